// Stand-in for the private com.pince.renovace2 library: where a service call delivers its results.
package com.pince.renovace2.thread

enum class ThreadStrategy {
    MAIN
}
