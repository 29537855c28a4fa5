/*
 * Loads the URL of a WebTransportModel into a web view that sits at the bottom of the screen, with
 * a text button that closes it.
 */
package web

import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.widget.CompatWebView

/** A web page (the transport model's URL) in a bottom dialog. */
class WebDialogFragment : BaseDialogFragment() {
    private var model: WebTransportModel? = null

    init {
        // Set at construction, so the bottom gravity is in place before the dialog is shown.
        applyGravityStyle(GravityEnum.Bottom)
    }

    /**
     * Must be called before the dialog is shown, because init reads the model once; a null model
     * loads an empty URL string.
     */
    fun setWebTransportModel(model: WebTransportModel) {
        this.model = model
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_base_web

    override fun init() {
        requireView().findViewById<CompatWebView>(R.id.webDialogView).loadUrl(model?.url ?: "")
        requireView().findViewById<TextView>(R.id.tvWebClose).setOnClickListener { dismiss() }
    }

    companion object {
        fun newInstance() = WebDialogFragment()
    }
}
