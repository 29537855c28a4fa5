/*
 * Shows a web page described by a WebTransportModel carried in the intent under KEY_MODEL. The
 * screen puts the model's title in the toolbar and loads its URL. The companion builds the intent
 * so that CommonWebActivity starts the same way.
 */
package web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.widget.CompatWebView

/** A web page with the model's title in the toolbar. */
open class WebActivity : SimpleBaseActivity() {

    override fun requestLayoutId(): Int = R.layout.activity_base_web

    override fun setViewData(savedInstanceState: Bundle?) {
        // The extra is a precondition: if it is missing, the cast throws and the screen fails to
        // start.
        val model = intent.getSerializableExtra(KEY_MODEL) as WebTransportModel
        title = model.title ?: ""
        findViewById<CompatWebView>(R.id.webView).loadUrl(model.url ?: "")
    }

    companion object {
        const val KEY_MODEL = "webTransportModel"

        fun start(context: Context?, model: WebTransportModel) {
            // A null context starts nothing.
            context?.startActivity(intentFor(context, WebActivity::class.java, model))
        }

        fun intentFor(context: Context, cls: Class<*>, model: WebTransportModel) =
            Intent(context, cls).putExtra(KEY_MODEL, model).apply {
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, for example when starting from the application context.
                if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
    }
}
