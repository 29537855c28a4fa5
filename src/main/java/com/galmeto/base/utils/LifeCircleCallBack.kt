package com.galmeto.base.utils

import androidx.lifecycle.Lifecycle

/** A result callback that is dropped once the lifecycle is destroyed. */
class LifeCircleCallBack<T>(private val lifecycle: Lifecycle, private val callback: (T) -> Unit) {
    fun call(value: T) {
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) callback(value)
    }
}
