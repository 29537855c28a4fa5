// Stand-in for the private com.pince.widget library: turns taps and long presses on the rows of a
// RecyclerView with a BaseQuickAdapter into item / item-child callbacks. Child clicks fire only
// for the view ids registered with BaseViewHolder.addOnClickListener.
package com.pince.widget.util

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class OnItemClickListener : RecyclerView.OnItemTouchListener {
    private var detector: GestureDetector? = null
    private var recyclerView: RecyclerView? = null

    abstract fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int)

    open fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}

    open fun onItemLongPress(adapter: BaseQuickAdapter<*, *>?, view: View?, event: MotionEvent, position: Int) {}

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (recyclerView !== rv) {
            recyclerView = rv
            detector = GestureDetector(rv.context, Gestures(rv))
        }
        detector?.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        detector?.onTouchEvent(e)
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    private inner class Gestures(private val rv: RecyclerView) : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val row = rv.findChildViewUnder(e.x, e.y) ?: return false
            val holder = rv.getChildViewHolder(row) as? BaseViewHolder ?: return false
            val adapter = rv.adapter as? BaseQuickAdapter<*, *>
            val position = holder.layoutPosition - (adapter?.headerLayoutCount ?: 0)
            if (position < 0) return false
            for (id in holder.childClickViewIds) {
                val child = row.findViewById<View>(id) ?: continue
                if (child.isShown && hit(child, e)) {
                    onItemChildClick(adapter, child, position)
                    return true
                }
            }
            onItemClick(adapter, row, position)
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val row = rv.findChildViewUnder(e.x, e.y) ?: return
            val adapter = rv.adapter as? BaseQuickAdapter<*, *>
            val position = rv.getChildViewHolder(row).layoutPosition - (adapter?.headerLayoutCount ?: 0)
            if (position >= 0) onItemLongPress(adapter, row, e, position)
        }

        private fun hit(view: View, e: MotionEvent): Boolean {
            val c = IntArray(2)
            view.getLocationInWindow(c)
            val p = IntArray(2)
            rv.getLocationInWindow(p)
            val x = e.x + p[0]
            val y = e.y + p[1]
            return x >= c[0] && x < c[0] + view.width && y >= c[1] && y < c[1] + view.height
        }
    }
}
