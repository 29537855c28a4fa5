// Stand-in for the private com.pince.readerAds library: a banner ad that never fills. Each load
// times out after timeoutMs: the handler gets loadFail, then the timeout and reload listeners run.
// Pending timeouts are dropped when the lifecycle is destroyed.
package com.pince.readerAds.banner

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.pince.readerAds.AdsHelper

class BannerAdHelper(
    context: Context,
    private val timeoutMs: Int,
    lifecycle: Lifecycle,
    codeId: String,
    autoRefresh: Boolean = false,
    private val handler: AdsHelper.OnLoadAdSimpleHandler? = null
) {
    constructor(
        context: Context, timeoutMs: Int, lifecycle: Lifecycle, codeId: String,
        onLoadAdSimpleHandler: AdsHelper.OnLoadAdSimpleHandler
    ) : this(context, timeoutMs, lifecycle, codeId, false, onLoadAdSimpleHandler)

    private val mainHandler = Handler(Looper.getMainLooper())
    private var onTimeOut: (() -> Unit)? = null
    private var onReload: (() -> Unit)? = null
    private val timeout = Runnable {
        handler?.loadFail()
        onTimeOut?.invoke()
        onReload?.invoke()
    }

    init {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) mainHandler.removeCallbacks(timeout)
        })
    }

    fun setOnTimeOutListener(listener: () -> Unit) {
        onTimeOut = listener
    }

    fun setOnReloadListener(listener: () -> Unit) {
        onReload = listener
    }

    fun setBindLifeKey(listener: () -> Unit) = setOnReloadListener(listener)

    fun loadBanner(widthDp: Float, ratio: Double, container: ViewGroup, activity: Activity) {
        mainHandler.removeCallbacks(timeout)
        mainHandler.postDelayed(timeout, timeoutMs.toLong())
    }

    fun loadBannerAd(widthDp: Float, ratio: Double, container: ViewGroup, activity: Activity) =
        loadBanner(widthDp, ratio, container, activity)
}
