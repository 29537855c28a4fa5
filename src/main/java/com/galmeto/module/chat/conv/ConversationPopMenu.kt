/*
 * Wraps a PopMenuSupport for a single conversation. The init block inflates the menu, titles the
 * pin entry from the item's current topType and routes every click to handleMenuItem. Each action
 * first changes the item or the IM SDK's stored state, then calls the matching optional callback,
 * so callers receive the already-updated item.
 */
package com.galmeto.module.chat.conv

import android.content.Context
import android.view.MenuItem
import android.view.View

import com.pince.widget.PopMenuSupport
import com.galmeto.module.chat.R
import com.galmeto.module.chat.bean.ConversationItem
import com.tencent.imsdk.ext.message.TIMManagerExt

class ConversationPopMenu(
    mContext: Context, anchorView: View, private val convItem: ConversationItem,
    private val topFun: ((conv: ConversationItem) -> Unit)? = null,
    private val markReadFun: ((conv: ConversationItem) -> Unit)? = null,
    private val delFun: ((conv: ConversationItem) -> Unit)? = null
) {
    private val context = mContext
    private val anchorView = anchorView
    var popMenu: PopMenuSupport

    init {
        popMenu = PopMenuSupport(context, anchorView)
        popMenu.inflate(R.menu.chat_menu_conversation)
        popMenu.setOnMenuItemClickListener {
            handleMenuItem(this, it)
        }
        // Only a topType of exactly 1 gets the unpin title. Any other value shows the pin title.
        if (convItem.topType == 1) {
            popMenu.setItemTitle(R.id.topMenu, "取消置顶")
        } else {
            popMenu.setItemTitle(R.id.topMenu, "置顶聊天")
        }
    }

    /**
     * topType flips only between 0 and 1. Any other value is left as it is, but topFun is still
     * called. Every id, including unknown ones, returns true, so each click counts as handled.
     */
    private fun handleMenuItem(menu: ConversationPopMenu, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.topMenu -> {
                if (menu.convItem.topType == 1) {
                    menu.convItem.topType = 0
                } else if (menu.convItem.topType == 0) {
                    menu.convItem.topType = 1
                }
                menu.topFun?.invoke(menu.convItem)
            }
            R.id.markRedMenu -> {
                menu.convItem.setReadMessage()
                menu.markReadFun?.invoke(menu.convItem)
            }
            // Removes the conversation and its local messages from the IM SDK by type and peer
            // before delFun runs. This class never touches the list adapter.
            R.id.deleteMenu -> {
                TIMManagerExt.getInstance()
                    .deleteConversationAndLocalMsgs(menu.convItem.convType, menu.convItem.peer)
                menu.delFun?.invoke(menu.convItem)
            }
        }
        return true
    }

    fun show() {
        popMenu.show()
    }

    fun setOffset(offsetX: Int, offsetY: Int) {
        popMenu.setOffset(offsetX, offsetY)
    }
}
