package testsupport

import android.os.Looper
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.config.AppHttpConfig
import com.galmeto.base.env.EnvironmentConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pince.renovace2.Renovace
import com.tencent.imsdk.StandInStore
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import standin.server.State

/**
 * Base of the tests that reach the server stand-in: it runs once per Robolectric sandbox (one per
 * graphics mode) on a free port named by the System property app.host (read by
 * EnvironmentConfig.initHost in the Application and again before each test); its state goes back
 * to the seed, and the IM stand-in's store is emptied, before each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {

    val server: State get() = StandInServer.state

    @Before
    fun resetServer() {
        StandInServer.reset()
        StandInStore.reset()
        // a test of the other graphics mode may have pointed app.host at its sandbox's server
        startServer()
        EnvironmentConfig.initHost(RuntimeEnvironment.getApplication())
    }

    /** Logs [uid] in through the server's auto login and stores the session as the app does. */
    fun login(uid: Int): LoginModel {
        val body = FormBody.Builder().add("uid", uid.toString()).build()
        val text = OkHttpClient().newCall(Request.Builder().url(EnvironmentConfig.HOST_URL + "/login/autoLogin").post(body).build())
            .execute().body()!!.string()
        val model = Gson().fromJson<CommonParseModel<LoginModel>>(text, object : TypeToken<CommonParseModel<LoginModel>>() {}.type).data
        EnvironmentConfig.onLogin(model)
        return model
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            System.setProperty("app.host", "http://127.0.0.1:" + StandInServer.start())
        }

        /** Runs the main looper's due tasks. */
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /** Idles the main looper until [done] holds (requests answer on real threads); fails after [timeoutMs]. */
        fun idleUntil(timeoutMs: Long = 20000, done: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                idle()
                if (done()) return
                if (System.currentTimeMillis() > end) throw AssertionError("timed out after $timeoutMs ms")
                Thread.sleep(10)
            }
        }

        /** Idles until no request of the app has been in flight for two checks 25 ms apart, and their answers have landed. */
        fun settle() {
            var quiet = 0
            idleUntil {
                Thread.sleep(25)
                quiet = if (Renovace.getClient(AppHttpConfig::class.java).dispatcher().runningCallsCount() == 0) quiet + 1 else 0
                quiet >= 2
            }
            idle()
        }

        /** Runs [block] and returns the Rx errors that no subscriber took (on a device they end the app). */
        fun undelivered(block: () -> Unit): List<Throwable> {
            val errors = ArrayList<Throwable>()
            RxJavaPlugins.setErrorHandler { errors += it }
            try { block() } finally { RxJavaPlugins.setErrorHandler(null) }
            return errors
        }

        /** Subscribes and idles until the first item (returned) or the error (thrown). */
        fun <T : Any> await(o: Observable<T>): T {
            var item: T? = null
            var error: Throwable? = null
            o.subscribe({ item = it }, { error = it })
            idleUntil { item != null || error != null }
            error?.let { throw it }
            return item!!
        }
    }
}
