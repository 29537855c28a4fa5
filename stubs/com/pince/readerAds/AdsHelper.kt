// Stand-in for the private com.pince.readerAds library (ad SDK wrapper): the ad event listener.
package com.pince.readerAds

class AdsHelper {
    interface OnLoadAdSimpleHandler {
        fun onAdReady() {}
        fun onAdClicked() {}
        fun onShow() {}
        fun onShowed() {}
        fun onClick() {}
        fun onDismissed() {}
        fun loadSuccess() {}
        fun loadFail() {}
    }
}
