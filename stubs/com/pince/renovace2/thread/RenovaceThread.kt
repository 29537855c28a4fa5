// Stand-in for the private com.pince.renovace2 library: marks a service method whose results are
// observed on the given thread (honoured by Renovace's call adapter).
package com.pince.renovace2.thread

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class RenovaceThread(val observeThread: ThreadStrategy)
