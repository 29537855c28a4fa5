// Stand-in for the private com.pince.widget library: a popup menu from a menu resource, shown at
// an offset from its anchor (appcompat's MenuBuilder + MenuPopupHelper).
@file:Suppress("RestrictedApi")

package com.pince.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper

@SuppressLint("RestrictedApi")
class PopMenuSupport(private val context: Context, private val anchor: View) {
    private val menu = MenuBuilder(context)
    private var offsetX = 0
    private var offsetY = 0

    fun inflate(menuRes: Int) = MenuInflater(context).inflate(menuRes, menu)

    fun setOnMenuItemClickListener(listener: (MenuItem) -> Boolean) {
        menu.setCallback(object : MenuBuilder.Callback {
            override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem) = listener(item)
            override fun onMenuModeChange(menu: MenuBuilder) {}
        })
    }

    fun setItemTitle(itemId: Int, title: String) {
        menu.findItem(itemId)?.title = title
    }

    fun setOffset(x: Int, y: Int) {
        offsetX = x
        offsetY = y
    }

    fun show() = MenuPopupHelper(context, menu, anchor).show(offsetX, offsetY)
}
