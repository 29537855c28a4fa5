/*
 * Posts form requests to the backend's recharge-status and switch endpoints and hands the decoded
 * data object to the caller's callbacks. isRecharge and switch_ build a FormBody carrying the
 * current user id and send it through the OkHttp client that Renovace holds for AppHttpConfig.
 * They parse the reply as a CommonParseModel envelope with Gson, and parse errors and missing data
 * go through the same onFailure path as network errors. isRecharge2 makes the recharge check
 * through Renovace's own builder and result callback, and switch__2 delegates to switch_ with no
 * error callback. Every callback is posted to a main-looper Handler, so it runs on the UI thread.
 */
package com.galmeto.base.utils

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.hapi.addiction.Model
import com.pince.logger.LogUtil
import com.pince.renovace2.Renovace
import com.pince.renovace2.ResultCallback
import com.pince.ut.AppCache
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.config.AppHttpConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Type

object SimpleRequestUitls {

    fun isRecharge2(
        success: (IsRechargeModel) -> Unit
    ) {
        // Renovace decodes the reply into Model<IsRechargeModel> before onSuccess runs.
        Renovace.post()
            .url(EnvironmentConfig.HOST_URL + "/activity/isRecharge")
            .param("uid", UserInfoManager.getUserId().toString())
            .enqueue(object : ResultCallback<Model<IsRechargeModel>>() {
                override fun onSuccess(result: Model<IsRechargeModel>?) {
                    // Posting to the main looper makes success run on the UI thread, whatever
                    // thread Renovace calls back on.
                    Handler(Looper.getMainLooper()).post {
                        // A null result skips success entirely.
                        result?.run {
                            success(data)
                        }

                    }
                }
            })

    }

    /**
     * This generates an isRecharge(success) overload for Java callers, with error left null.
     */
    @JvmOverloads
    fun isRecharge(
        success: (IsRechargeModel) -> Unit,
        error: (() -> Unit)? = null
    ) {
        // This reuses the client configured for AppHttpConfig instead of building a new
        // OkHttpClient.
        val okHttpClient = Renovace.getClient(AppHttpConfig::class.java)

        val body = FormBody.Builder()
            .add("uid", UserInfoManager.getUserId().toString())
            .build()

        val request = Request.Builder()
            .url(EnvironmentConfig.HOST_URL + "/activity/isRecharge")
            .post(body)
            .build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call?, response: Response?) {
                // string() consumes the body, so it is read only once. A null response or body
                // leaves json null, Gson returns null for it, and neither callback runs.
                val json = response?.body()?.string()
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds data
                // as an IsRechargeModel.
                val type: Type = object : TypeToken<CommonParseModel<IsRechargeModel>>() {}.type
                // A body that is not the JSON envelope, or one without data, fails like the
                // network does.
                val model = try {
                    Gson().fromJson<CommonParseModel<IsRechargeModel>>(json, type)
                } catch (e: JsonParseException) {
                    // This wraps the parse error to fit the IOException signature and leaves
                    // onResponse after onFailure has run.
                    return onFailure(call, IOException(e))
                }
                // Past this check, a non-null model always has non-null data, so model.data below
                // is never null.
                if (model != null && model.data == null) return onFailure(call, IOException("no data: $json"))
                model?.let {

                    LogUtil.d("-->>TAGSimpleRequestUitls: isRecharge\t" + model.data.isRecharge)

                    Handler(Looper.getMainLooper()).post {
                        success(model.data)
                    }


                }
            }

            // OkHttp calls this on network errors, and onResponse calls it on bad or empty
            // replies. When error is null the failure is only logged.
            override fun onFailure(call: Call?, e: IOException?) {
                LogUtil.e(e?.message)
                LogUtil.d("TAG-->>" + e?.message)
                e?.printStackTrace()
                error?.let {
                    Handler(Looper.getMainLooper()).post {
                        it()
                    }
                }

            }

        })
    }


    /**
     * No error callback is passed, so a failure only prints its stack trace.
     */
    fun switch__2(
        posi:String,
        success: (Switch) -> Unit
    ){
        switch_(posi, success)
    }

    fun switch_(
        posi:String,
        success: (Switch) -> Unit,
        error: (() -> Unit)? = null
    ) {
        val okHttpClient = Renovace.getClient(AppHttpConfig::class.java)

        val body = FormBody.Builder()
            .add("posi", posi)
            .add("uid", UserInfoManager.getUserId().toString())
            .add("v", Utility.getVersionCode(AppCache.getContext()))
            .build()

        val request = Request.Builder()
            .url(EnvironmentConfig.HOST_URL + "/q100/switchs")
            .post(body)
            .build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call?, response: Response?) {
                val json = response?.body()?.string()
                val type: Type = object : TypeToken<CommonParseModel<Switch>>() {}.type
                // A body that is not the JSON envelope, or one without data, fails like the
                // network does.
                val model = try {
                    Gson().fromJson<CommonParseModel<Switch>>(json, type)
                } catch (e: JsonParseException) {
                    return onFailure(call, IOException(e))
                }
                // This works like the recharge check: a missing data field is turned into a
                // failure, so model.data below is never null.
                if (model != null && model.data == null) return onFailure(call, IOException("no data: $json"))
                model?.let {

                    LogUtil.d("TAG-->>SimpleRequestUitls: $posi\t" + model.data.isSwitchs)

                    Handler(Looper.getMainLooper()).post {
                        success(model.data)
                    }


                }
            }

            override fun onFailure(call: Call?, e: IOException?) {
                e?.printStackTrace()
                error?.let {
                    Handler(Looper.getMainLooper()).post {
                        it()
                    }
                }

            }

        })
    }


}
