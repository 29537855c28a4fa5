// Stand-in for the private com.pince.imageloader library: its disk cache choice, mapped to Glide's.
package com.pince.imageloader.config

enum class DiskCacheStrategy(val glideStrategy: com.bumptech.glide.load.engine.DiskCacheStrategy) {
    AUTOMATIC(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
}
