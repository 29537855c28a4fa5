/*
 * Both functions show the string as a short toast through the application context from AppCache;
 * asCenterToast also centers it on screen.
 */
package com.galmeto.base.ext

import android.view.Gravity
import android.widget.Toast
import com.pince.ut.AppCache

fun String.asToast() {
    Toast.makeText(AppCache.getContext(), this, Toast.LENGTH_SHORT).show()
}

fun String.asCenterToast() {
    Toast.makeText(AppCache.getContext(), this, Toast.LENGTH_SHORT).apply {
        setGravity(Gravity.CENTER, 0, 0)
    }.show()
}
