// Stand-in for the private com.kding.spider library: fetches a page with OkHttp and hands back the
// text after the key (to the end of its line), or the error, on the main thread.
package com.kding.spider

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

class SpiderBuilder {
    interface SpiderCallback {
        fun onSuccess(rsp: String?, result: SpiderDoc?)
        fun onError(error: Exception?)
    }

    private var timeoutMs = 10_000
    private var callback: SpiderCallback? = null
    private var key = ""
    private var url = ""

    fun setTimeout(timeoutMs: Int) = apply { this.timeoutMs = timeoutMs }
    fun setCallback(callback: SpiderCallback) = apply { this.callback = callback }
    fun setKey(key: String) = apply { this.key = key }
    fun setUrl(url: String) = apply { this.url = url }

    fun start() {
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            return deliver { callback?.onError(e) }
        }
        OkHttpClient.Builder().callTimeout(timeoutMs.toLong(), TimeUnit.MILLISECONDS).build()
            .newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = deliver { callback?.onError(e) }

                override fun onResponse(call: Call, response: Response) {
                    val page = response.use { if (it.isSuccessful) it.body()?.string() else null }
                    val at = if (page == null || key.isEmpty()) -1 else page.indexOf(key)
                    if (page == null || at < 0) {
                        val reason = if (page == null) "HTTP ${response.code()}" else "key not found"
                        return deliver { callback?.onError(IOException("$reason: $url")) }
                    }
                    val value = page.substring(at + key.length).lineSequence().first().trim()
                    deliver { callback?.onSuccess(value, SpiderDoc(page)) }
                }
            })
    }

    private fun deliver(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }
}
