// Stand-in for the private com.pince.renovace2 library: Retrofit (OkHttp, Gson, RxJava2) services on
// the base URL of the config registered by init; calls run on the io scheduler and a method marked
// @RenovaceThread(observeThread = MAIN) delivers on the main thread. Also a form-POST builder.
package com.pince.renovace2

import com.google.gson.Gson
import com.pince.renovace2.config.RenovaceConfig
import com.pince.renovace2.thread.RenovaceThread
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.lang.reflect.Type

object Renovace {
    private val client = OkHttpClient()
    private val gson = Gson()
    private lateinit var config: RenovaceConfig
    private val retrofits = HashMap<String, Retrofit>()

    @JvmStatic
    fun init(config: RenovaceConfig) {
        this.config = config
    }

    @JvmStatic
    fun baseUrl(): String = config.baseUrl()

    @JvmStatic
    fun getClient(configClass: Class<out RenovaceConfig>): OkHttpClient = client

    @JvmStatic
    fun <S> create(service: Class<S>): S {
        val url = baseUrl()
        val retrofit = synchronized(retrofits) {
            retrofits.getOrPut(url) {
                Retrofit.Builder().baseUrl(url).client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(ThreadAdapterFactory)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build()
            }
        }
        return retrofit.create(service)
    }

    @JvmStatic
    fun post() = PostRequest()

    class PostRequest internal constructor() {
        private var url = ""
        private val form = FormBody.Builder()

        fun url(url: String) = apply { this.url = url }

        fun param(key: String, value: String) = apply { form.add(key, value) }

        fun <T> enqueue(callback: ResultCallback<T>) {
            val request = Request.Builder().url(url).post(form.build()).build()
            client.newCall(request).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    val result: T? = try {
                        if (!response.isSuccessful) throw RenovaceException(response.code(), response.message())
                        gson.fromJson<T>(response.body()?.string(), callback.resultType)
                    } catch (e: Exception) {
                        callback.onError(e)
                        return
                    }
                    callback.onSuccess(result)
                }

                override fun onFailure(call: Call, e: IOException) = callback.onError(e)
            })
        }
    }

    private object ThreadAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            annotations.filterIsInstance<RenovaceThread>().firstOrNull() ?: return null
            @Suppress("UNCHECKED_CAST")
            val delegate = retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any, Any>
            return object : CallAdapter<Any, Any> {
                override fun responseType(): Type = delegate.responseType()

                override fun adapt(call: retrofit2.Call<Any>): Any = when (val adapted = delegate.adapt(call)) {
                    is Observable<*> -> adapted.observeOn(AndroidSchedulers.mainThread())
                    is Single<*> -> adapted.observeOn(AndroidSchedulers.mainThread())
                    else -> adapted
                }
            }
        }
    }
}
