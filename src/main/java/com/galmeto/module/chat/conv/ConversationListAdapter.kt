/*
 * Shows the chat conversation list. setNewData and refreshSorted first reorder the backing list so
 * pinned rows (higher topType) lead and newer times follow, and the base adapter then binds each
 * row through convert, bindConversation and ViewHolder.bindData. A row is filled from the item
 * itself, then from an intimacy record stored as JSON under the peer id in the taskConfig
 * preferences, and last from an asynchronous user-info lookup that may replace the avatar and
 * name. The row view's tag holds the peer bound last, and the lookup callback checks it before
 * writing. Taps on the intimacy area and the avatar go to the base adapter's child-click listener.
 */
package com.galmeto.module.chat.conv

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.pince.logger.LogUtil
import com.pince.ut.SpUtil
import com.galmeto.base.bean.IntimacyModel
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.TCUserInfoMgr
import com.galmeto.im.UserinfoBean
import com.galmeto.module.chat.R
import com.galmeto.module.chat.bean.ConversationItem
import com.galmeto.module.chat.ext.formatMessageTime
import com.tencent.imsdk.TIMValueCallBack

import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.chat_conversation_list_item.view.*

class ConversationListAdapter :
    BaseQuickAdapter<ConversationItem, ConversationListAdapter.ViewHolder>(
        R.layout.chat_conversation_list_item,
        ArrayList()
    ) {

    override fun convert(holder: ViewHolder?, item: ConversationItem?) {
        bindConversation(holder, item)
    }

    // A null item returns early, so the row keeps whatever it showed from its previous bind.
    protected fun bindConversation(holder: ViewHolder?, conv: ConversationItem?) {
        conv ?: return
        holder?.bindData(conv)
        holder?.addOnClickListener(R.id.llIntimacy, R.id.headIv)
    }

    // Pinned conversations first, then newest first
    @Synchronized
    private fun sortItems(list: MutableList<ConversationItem>?) {
        // Sorts in place, descending on both keys. A topType of 1 against 0 puts the pinned item
        // first. Equal topType falls back to time: comparing an item at time 200 with one at 100
        // gives 100 - 200 = -100, so the newer item comes first. A null on either side compares as
        // equal.
        Collections.sort(list, object : Comparator<ConversationItem> {
            override fun compare(item: ConversationItem?, t1: ConversationItem?): Int {
                return compareItems(item, t1)
            }

            fun compareItems(item: ConversationItem?, item1: ConversationItem?): Int {
                if (item != null && item1 != null) {
                    var res = item1.topType - item.topType
                    if (res == 0) {
                        res = (item1.time - item.time).toInt()
                    }
                    return res
                }
                return 0
            }
        })
    }

    // Sorting runs before the base class receives the list, so the caller's own list is reordered
    // in place and becomes the displayed data.
    override fun setNewData(list: MutableList<ConversationItem>?) {
        sortItems(list)
        super.setNewData(list)
    }

    // Reorders mData after items change in place, such as a toggled topType or a new time.
    // Positions can shift, so every row is redrawn.
    fun refreshSorted() {
        sortItems(mData)
        super.notifyDataSetChanged()
    }

    inner class ViewHolder(override val containerView: View) :
        BaseViewHolder(containerView), LayoutContainer {
        fun bindData(convBean: ConversationItem) {
            LogUtil.d("setViewData-->" + convBean.peer)

            // An empty string means no intimacy record is stored for this peer, and the section is
            // hidden.
            var intimacyJson = SpUtil.getInstance("taskConfig").getString(convBean.peer, "")

            var gson: Gson = Gson()
            if (intimacyJson != "") {
                var intimacyModel: IntimacyModel = gson.fromJson(intimacyJson, IntimacyModel::class.java)

                var intimacyNum = intimacyModel.intimacy_num

                // intimacy_num is used as the progress value directly, so 35 sets the bar to 35.
                // Zero or a negative value hides the section.
                if (intimacyNum.toInt() > 0) {
                    containerView.llIntimacy.visibility = View.VISIBLE
                    containerView.intimacyProgress.progress = intimacyNum.toInt()
                } else {
                    containerView.llIntimacy.visibility = View.GONE
                }

            } else {
                containerView.llIntimacy.visibility = View.GONE
            }



            // The else branch matters because recycled rows may still carry the tint from a pinned
            // conversation they showed before.
            if (convBean.topType > 0) {
                itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_11_back
                    )
                )
            } else {
                itemView.background = null
            }
            // A non-empty draft replaces the last message as the preview. If hasDraft is set but
            // the draft is empty, the message is shown instead.
            var text = if (convBean.hasDraft) {
                if (convBean.draftStr.isNotEmpty())
                    SpannableStringBuilder(convBean.draftStr)
                else
                    SpannableStringBuilder(convBean.message)
            } else {
                SpannableStringBuilder(convBean.message)
            }
            var content = EmotionHelper.parseEmojiText(
                mContext,
                text
            )
            // The label is added after emoji parsing. The span 0 to 4 colours the four characters
            // of "[草稿]" but not the space that follows.
            if (convBean.hasDraft) {

                if (convBean.draftStr.isNotEmpty()) {
                    val draft = SpannableStringBuilder("[草稿] ")
                    draft.append(content)
                    var colorSpan = ForegroundColorSpan(
                        ContextCompat.getColor(
                            mContext,
                            R.color.color_ff4444
                        )
                    )
                    draft.setSpan(colorSpan, 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    content = draft
                }
            }
            containerView.contentTv.text = content
            if (convBean.time > 0) {
                // time is in seconds and is multiplied by 1000 for the formatter, so 1700000000
                // becomes 1700000000000. Zero or a negative value shows no time.
                containerView.timeTv.text = formatMessageTime(convBean.time * 1000)
            } else {
                containerView.timeTv.text = ""
            }
            if (convBean.unreadMessageNum > 0) {
                containerView.unreadCountTv.visibility = View.VISIBLE
                containerView.unreadCountTv.text = convBean.unreadMessageNum.toString()
            } else {
                containerView.unreadCountTv.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(convBean.userName)) {
                containerView.nameTv.text = convBean.userName
            } else {
                containerView.nameTv.text = ""
            }

            // Each branch sets an image, so a recycled row never keeps the previous peer's avatar
            // while the lookup is pending.
            if (!TextUtils.isEmpty(convBean.faceUrl)) {
                containerView.headIv.loadImage(
                    convBean.faceUrl, RequestOptions()
                        .placeholder(R.drawable.default_circle_small)
                        .error(R.drawable.default_circle_small)
                )
            } else {
                containerView.headIv.setImageResource(R.drawable.default_circle_small)
            }

            // This is hidden on each bind, and only applyUserInfo shows it again, when the
            // looked-up user has a titleUrl.
            containerView.webTitle.visibility = View.GONE

            // The asynchronous lookup later overwrites the avatar and name set above, unless the
            // row has been bound to another peer by then; on error the locally stored values stay.
            containerView.tag = convBean.peer
            TCUserInfoMgr.getUserInfo(convBean.peer, object : TIMValueCallBack<UserinfoBean> {
                override fun onSuccess(userInfo: UserinfoBean) {
                    if (containerView.tag == convBean.peer) applyUserInfo(userInfo)
                }

                override fun onError(p0: Int, p1: String?) {
                }
            })
        }

        fun release() {
        }

        /**
         * The shown name prefers nickName and falls back to userName. When titleUrl is empty,
         * webTitle stays hidden as bindData left it.
         */
        private fun applyUserInfo(userInfo: UserinfoBean?) {
            containerView.headIv.loadImage(
                userInfo!!.faceUrl, RequestOptions()
                    .placeholder(R.drawable.default_circle_small)
                    .error(R.drawable.default_circle_small)
            )

            containerView.nameTv.text =
                if (!TextUtils.isEmpty(userInfo!!.nickName)) userInfo!!.nickName else userInfo!!.userName

            if (!TextUtils.isEmpty(userInfo!!.titleUrl)) {
                containerView.webTitle.visibility = View.VISIBLE
                containerView.webTitle.loadNet(userInfo!!.titleUrl)
                containerView.webTitle.setAutoPlay(true)
            }
        }
    }
}
