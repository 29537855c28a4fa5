// Stand-in for the private com.pince.prouter library: starts ARouter postcards; a lost route goes
// to the caller's PRouterCallBack (or the default one, which logs it).
package com.pince.prouter

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter

object PRouter {
    private val defaultCallBack = object : PRouterCallBack {}

    @JvmStatic
    @JvmOverloads
    fun navigate(context: Context?, postcard: Postcard?, callBack: PRouterCallBack? = null) {
        val cb = callBack ?: defaultCallBack
        postcard?.navigation(context, object : NavigationCallback {
            override fun onLost(postcard: Postcard) = cb.onLost(postcard)
            override fun onFound(postcard: Postcard) {}
            override fun onArrival(postcard: Postcard) {}
            override fun onInterrupt(postcard: Postcard) {}
        })
    }

    @JvmStatic
    fun navigate(context: Context?, path: String) = navigate(context, ARouter.getInstance().build(path))

    @JvmStatic
    @JvmOverloads
    fun navigation(context: Context?, postcard: Postcard?, callBack: PRouterCallBack? = null) =
        navigate(context, postcard, callBack)

    @JvmStatic
    fun navigation(context: Context?, path: String) = navigate(context, path)

    @JvmStatic
    fun navigateWithCallback(context: Context?, postcard: Postcard?, callBack: PRouterCallBack?) =
        navigate(context, postcard, callBack)

    @JvmStatic
    fun route(context: Context?, path: String) = navigate(context, path)

    @JvmStatic
    fun route(context: Context?, postcard: Postcard?, callBack: PRouterCallBack?) = navigate(context, postcard, callBack)

    @JvmStatic
    fun openRoute(context: Context?, path: String) = navigate(context, path)
}
