// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, JCenter only): a layout around
// its content child; pulling the content down from its top (or autoRefresh) starts a refresh and
// calls the OnRefreshListener until finishRefresh. No header is drawn; the content follows the pull.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

open class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var refreshListener: OnRefreshListener? = null
    private var enableRefresh = true
    private var enableOverScrollDrag = false
    private var refreshing = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val triggerDistance = 60 * resources.displayMetrics.density
    private var downY = 0f
    private var dragging = false

    fun setOnRefreshListener(listener: OnRefreshListener?): SmartRefreshLayout {
        refreshListener = listener
        return this
    }

    fun setEnableRefresh(enabled: Boolean): SmartRefreshLayout {
        enableRefresh = enabled
        return this
    }

    /** This stand-in has no load-more footer; paging is done by the list adapter. */
    fun setEnableLoadMore(enabled: Boolean): SmartRefreshLayout = this

    fun setEnableOverScrollDrag(enabled: Boolean): SmartRefreshLayout {
        enableOverScrollDrag = enabled
        return this
    }

    /**
     * Here onRefresh runs synchronously inside this call, before it returns. The real library
     * first animates the header open and calls the listener afterwards.
     */
    fun autoRefresh(): Boolean {
        if (!enableRefresh || refreshing) return false
        refreshing = true
        refreshListener?.onRefresh(this)
        return true
    }

    fun finishRefresh(): SmartRefreshLayout = finishRefresh(true)

    /**
     * The success flag is ignored. The real library passes it to the header, which can then show
     * that the refresh failed.
     */
    fun finishRefresh(success: Boolean): SmartRefreshLayout {
        refreshing = false
        getChildAt(0)?.translationY = 0f
        return this
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (!dragging && (enableRefresh || enableOverScrollDrag) && !refreshing &&
                ev.y - downY > touchSlop && getChildAt(0)?.canScrollVertically(-1) == false
            ) dragging = true
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val content = getChildAt(0) ?: return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                return enableRefresh || enableOverScrollDrag
            }
            MotionEvent.ACTION_MOVE -> content.translationY = ((ev.y - downY) / 2).coerceAtLeast(0f)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val pulled = content.translationY
                content.translationY = 0f
                dragging = false
                if (ev.actionMasked == MotionEvent.ACTION_UP && pulled >= triggerDistance) autoRefresh()
            }
        }
        return true
    }
}
