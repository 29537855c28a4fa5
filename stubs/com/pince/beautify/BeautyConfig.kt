// Stand-in for the private com.pince.beautify library (beauty camera SDK): its settings.
package com.pince.beautify

class BeautyConfig {
    internal var licensePath = ""
    internal var previewResolution = ""
    internal var outputResolution = ""

    fun setLicensePath(path: String) {
        licensePath = path
    }

    fun setPreviewResolution(resolution: String) {
        previewResolution = resolution
    }

    fun setOutputResolution(resolution: String) {
        outputResolution = resolution
    }
}
