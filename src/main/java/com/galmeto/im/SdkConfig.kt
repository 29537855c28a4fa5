package com.galmeto.im

/** Settings the app gives the IM layer. */
open class SdkConfig {
    /** Host of the image server, put in front of relative avatar paths. */
    open fun getStaticHost(): String = ""
}
