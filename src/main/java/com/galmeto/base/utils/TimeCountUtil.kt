/*
 * Wraps an Android CountDownTimer with a one-second interval and passes its ticks and its end to
 * one listener. cancel runs on ON_DESTROY only when the object has been added as an observer of a
 * Lifecycle.
 */
package com.galmeto.base.utils

import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/** A countdown ticking every second; cancelled when its lifecycle is destroyed. */
class TimeCountUtil(millisInFuture: Long) : LifecycleObserver {

    interface TimeCountUtilListener {
        fun onFinish()
        fun onTick(millisUntilFinished: Long)
    }

    /**
     * Stays null until set, and ticks or a finish before then are dropped. A later call replaces
     * the earlier listener.
     */
    private var listener: TimeCountUtilListener? = null

    /**
     * Built once from the constructor's duration, so each start counts down the full
     * millisInFuture again.
     */
    private val timer = object : CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            listener?.onTick(millisUntilFinished)
        }

        override fun onFinish() {
            listener?.onFinish()
        }
    }

    fun setTimeCountUtilListener(listener: TimeCountUtilListener) {
        this.listener = listener
    }

    fun start() {
        timer.start()
    }

    /**
     * Lifecycle only calls this after the caller has added the object as an observer. Otherwise
     * the caller has to call it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cancel() {
        timer.cancel()
    }
}
