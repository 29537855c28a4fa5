/*
 * Shows a centered dialog that cannot be cancelled, so only the close icon or tvGet ends it. Along
 * with the message, it shows the bonus rate each further gift adds. tvGet also posts a
 * MessageEvent on the default EventBus after dismissing. init() computes 1 divided by
 * MaotaiHelper.getRateDivisor() through divide() and writes that ratio into tv2 as a percentage
 * with two decimals.
 */
package com.galmeto.base.dialog

import android.widget.ImageView
import android.widget.TextView

import com.galmeto.base.R
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.room.maotai.MaotaiHelper

import java.math.BigDecimal
import java.math.RoundingMode

import org.greenrobot.eventbus.EventBus

class SendMaoTaiSuccessDailog:BaseDialogFragment() {
    init {

        applyGravityStyle(GravityEnum.Center)
        applyCancelable(false)
    }
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_sendmaotaisuccess
    }

    override fun init() {
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener{
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvGet).setOnClickListener {
            dismiss()
            EventBus.getDefault().post(MessageEvent("MAOTAI_SELECT_BAG_GIFT"))
        }
        //增加x%的中奖率
        var result:Float = divide(1f,MaotaiHelper.getRateDivisor())
        var percentText:String = "%.2f".format(result * 100f)
        requireView().findViewById<TextView>(R.id.tv2).setText("每送出一个干杯礼物就可增加${percentText}%的赢茅机率哦！")
    }



    /**
     * 提供（相对）精确的除法运算，结果保留4位小数，以后的数字四舍五入。
     *
     * * @param a 被除数
     *
     * * @param num 除数
     *
     * * @return 两个参数的商，出错时返回0
     */
    fun divide(a: Float, num: Float): Float {
        // Going through toString() gives BigDecimal the float's short decimal form, so 0.1f
        // becomes exactly 0.1 rather than the long binary expansion of the float.
        val v1 = BigDecimal(a.toString())
        val v2 = BigDecimal(num.toString())
        return try {
            // Rounds half up at 4 decimals. A divisor of 3 gives 0.3333, shown as
            // "33.33". A zero divisor throws, which yields 0 and shows "0.00".
            v1.divide(v2, 4, RoundingMode.HALF_UP).toFloat()
        } catch (e: Exception) {
            0f
        }
    }
}
