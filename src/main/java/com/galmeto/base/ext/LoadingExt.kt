package com.galmeto.base.ext

import com.pince.frame.mvvm.architecture.BaseViewModel
import io.reactivex.Observable

/**
 * Marks a request that shows the screen's loading state. The view model base here has no loading
 * state for a screen to show, so the stream passes through unchanged.
 */
fun <T> Observable<T>.withShowLoading(vm: BaseViewModel): Observable<T> = this
