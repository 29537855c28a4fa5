// Stand-in for the private com.pince.renovace2 library: an HTTP config names the base URL of the
// services built on it. Implementations need a no-arg constructor.
package com.pince.renovace2.config

interface RenovaceConfig {
    fun baseUrl(): String
}
