package web

import android.content.Context
import com.galmeto.base.bean.WebTransportModel

/** The web screen used for pay pages. */
class CommonWebActivity : WebActivity() {
    companion object {
        fun start(context: Context, model: WebTransportModel) {
            context.startActivity(intentFor(context, CommonWebActivity::class.java, model))
        }
    }
}
