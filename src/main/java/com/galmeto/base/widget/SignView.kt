package com.galmeto.base.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Daily sign-in entry: a tap opens the sign-in page; refresh() starts the countdown to the next
 * reward, whose end is reported by signOver().
 */
class SignView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    interface CallBackSign {
        fun openSignWeb()
        fun signOver()
    }

    private var callback: CallBackSign? = null
    private var timer: CountDownTimer? = null

    init {
        text = "签到"
        setOnClickListener { callback?.openSignWeb() }
    }

    fun setOnCallback(callback: CallBackSign) {
        this.callback = callback
    }

    fun refresh() {
        stopTimer()
        timer = object : CountDownTimer(60_000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                text = "签到 ${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                text = "签到"
                callback?.signOver()
            }
        }.start()
    }

    fun stopTimer() {
        timer?.cancel()
        timer = null
    }
}
