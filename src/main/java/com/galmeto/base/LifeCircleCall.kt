package com.galmeto.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** A result callback that is dropped once its owner is destroyed. */
class LifeCircleCall<T>(private val owner: LifecycleOwner, private val callback: (T) -> Unit) {
    fun call(value: T) {
        if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) callback(value)
    }
}
