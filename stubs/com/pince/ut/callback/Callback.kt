// Stand-in for the private com.pince.ut library: a one-method listener.
package com.pince.ut.callback

abstract class Callback {
    abstract fun onCall(o: Any?)
}
