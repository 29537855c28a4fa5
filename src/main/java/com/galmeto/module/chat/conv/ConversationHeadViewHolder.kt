/*
 * Drives the fixed rows at the top of the conversation list: official notices, a book entry,
 * customer service, guild applications, the guild group chat and moment interactions. The init
 * block wires clicks for all six rows, applies the current guild role and registers for login and
 * role-change callbacks. bindGuildInfo stores the group id that the group-message listener, the
 * avatar loading and the chat click all read. Incoming messages for that group are turned into a
 * ConversationItem and passed to bindConversation, while the other bind methods take their data as
 * arguments and show placeholder text when given null. unregisterListeners releases the three
 * registrations once the header is no longer used.
 */
package com.galmeto.module.chat.conv

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.pince.logger.LogUtil
import com.pince.prouter.PRouter
import com.pince.ut.AppCache
import com.pince.ut.callback.Callback
import com.pince.widget.GlideImageView
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.bean.UnReadMomentMsg
import com.galmeto.base.constants.UserType
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.IMManager
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.IMMessage
import com.galmeto.module.chat.R
import com.galmeto.module.chat.bean.ConversationItem
import com.galmeto.module.chat.ext.TIMEXTConvert
import com.galmeto.module.chat.ext.fetchConversationItem
import com.galmeto.module.chat.ext.formatMessageTime
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo

import java.util.Collections

import kotlinx.android.extensions.LayoutContainer

class ConversationHeadViewHolder(override val containerView: View) : View.OnClickListener,
    LayoutContainer {

    /**
     * Group id of the guild chat row. bindGuildInfo in the init block sets it, and the message
     * filter, the avatar request and the chat navigation read it.
     */
    private var currentGroupId: String? = null

    /**
     * Last item passed to bindConversation, stored even when it is null.
     */
    private var conversationItem: ConversationItem? = null

    /**
     * The untyped payload is cast to OrganizeUserTypeBean, so a value of any other type throws
     * here. A null bean leaves the rows as they are.
     */
    private val userTypeChangeListener = object : Callback() {
        override fun onCall(o: Any?) {
            onUserTypeChanged(o as OrganizeUserTypeBean?)
        }

        fun onUserTypeChanged(bean: OrganizeUserTypeBean?) {
            if (bean != null) {
                bindGuildInfo(bean.organize_user_type, bean.group_id)
            }
        }
    }

    /**
     * Fetches the group's name and avatar again each time the IM login succeeds. A login error is
     * ignored and leaves the row unchanged.
     */
    private val loginCallback = object : TIMCallBack {
        override fun onError(code: Int, desc: String?) {
            //nothing to do
        }

        override fun onSuccess() {
            loadGroupAvatar()
        }

    }
    /**
     * Only non-null messages whose group id equals currentGroupId are handled; TextUtils.equals
     * also treats two nulls as equal. The message's conversation is converted through a callback,
     * and a non-null result refreshes the guild row's text, time and unread badge.
     */
    private val groupMsgListener = object : MessageReceiver.GroupMsgListener {
        override fun receiveGroupMsg(message: IMMessage<*>?, groupId: String?) {
            if (TextUtils.equals(
                    currentGroupId,
                    groupId
                ) && message != null
            ) {
                val conversation = message.timMessage.conversation

                conversation.fetchConversationItem(object : TIMEXTConvert {
                    override fun onResult(item: ConversationItem?) {
                        if (item != null) {
                            bindConversation(item)
                        }
                    }

                })
            }
        }
    }

    /**
     * Each of the six rows sends its clicks to onClick. The layout must contain every id here, or
     * the call on the missing view throws.
     */
    init {
        containerView.findViewById<ConstraintLayout>(R.id.noticeView).setOnClickListener(this)
        containerView.findViewById<ConstraintLayout>(R.id.clBook).setOnClickListener(this)
        containerView.findViewById<ConstraintLayout>(R.id.serverView).setOnClickListener(this)
        containerView.findViewById<ConstraintLayout>(R.id.guildApplyView).setOnClickListener(this)
        containerView.findViewById<ConstraintLayout>(R.id.guildMsgView).setOnClickListener(this)
        containerView.findViewById<ConstraintLayout>(R.id.clInteraction).setOnClickListener(this)
        // Applies the stored role and group at once, so the rows are right before any role-change
        // callback arrives.
        bindGuildInfo(GuildInfoManager.getUserType(), GuildInfoManager.getGroupId())
        // The boolean registers with true and removes with false; unregisterListeners makes the
        // same calls with false.
        IMManager.getInstance().registerLoginCallback(loginCallback, true)
        GuildInfoManager.registUserTypeListener(userTypeChangeListener, true)
    }

    /**
     * Removes the login, group-message and role callbacks so that this holder stops rebinding
     * views after its screen is gone.
     */
    fun unregisterListeners() {
        IMManager.getInstance().registerLoginCallback(loginCallback, false)
        MessageReceiver.getInstance().removeGroupMsgListener(groupMsgListener)
        GuildInfoManager.registUserTypeListener(userTypeChangeListener, false)

    }

    /**
     * Roles compare by their numeric type. A type at or above GuildPresident shows the
     * applications row, and any type above Normal shows the guild chat row, loads its avatar and
     * listens for that group. Lower types hide the rows and stop listening.
     */
    fun bindGuildInfo(userType: Int, groupId: String) {
        // Set first because loadGroupAvatar and the group-message filter read this field.
        currentGroupId = groupId
        if (userType >= UserType.GuildPresident.type) {
            containerView.findViewById<ConstraintLayout>(R.id.guildApplyView).visibility =
                View.VISIBLE
        } else {
            containerView.findViewById<ConstraintLayout>(R.id.guildApplyView).visibility = View.GONE
        }
        if (userType > UserType.Normal.type) {
            containerView.findViewById<ConstraintLayout>(R.id.guildMsgView).visibility =
                View.VISIBLE
            loadGroupAvatar()
            // The listener is limited to this one group id, so messages from other groups never
            // reach bindConversation.
            MessageReceiver.getInstance()
                .addGroupMsgListener(groupMsgListener, Collections.singletonList(groupId))

        } else {
            containerView.findViewById<ConstraintLayout>(R.id.guildMsgView).visibility = View.GONE
            // Stops message updates too, so a group the user no longer belongs to cannot rebind
            // the hidden row.
            MessageReceiver.getInstance().removeGroupMsgListener(groupMsgListener)
        }
    }

    /**
     * A null bean shows placeholder text and hides the time and badge. Times are multiplied by
     * 1000 before formatting; for example 1500 becomes 1500000. The badge appears only for a count
     * above zero.
     */
    fun bindOfficialMsg(bean: OfficialMsgBean?) {
        if (bean != null) {
            containerView.findViewById<TextView>(R.id.noticeContentTv).text = bean.getTitle()
            containerView.findViewById<TextView>(R.id.noticeTimeTv).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.noticeTimeTv)
                .text = formatMessageTime((bean.getInit_time() * 1000))
            if (bean.getUnreadCount() <= 0) {
                containerView.findViewById<TextView>(R.id.noticeUnreadCountTv).visibility = View.GONE
            } else {
                containerView.findViewById<TextView>(R.id.noticeUnreadCountTv).visibility =
                    View.VISIBLE
                containerView.findViewById<TextView>(R.id.noticeUnreadCountTv)
                    .text = bean.getUnreadCount().toString()
            }
        } else {
            containerView.findViewById<TextView>(R.id.noticeContentTv).text = "还没收到过官方公告"
            containerView.findViewById<TextView>(R.id.noticeTimeTv).visibility = View.GONE
            containerView.findViewById<TextView>(R.id.noticeUnreadCountTv).visibility = View.GONE
        }
    }

    /**
     * Both the message and its info must be non-null to show data; otherwise placeholder text
     * replaces the content and the time and badge are hidden.
     */
    fun bindInteractionMsg(msg: UnReadMomentMsg?) {
        if (msg != null && msg.getInfo() != null) {
            containerView.findViewById<TextView>(R.id.interactionTimeTv).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.interactionTimeTv)
                .text = msg.getInfo().getTime_desc()
            val num = msg.getNum()
            // The count arrives as a string and is parsed here. "0" or a negative value hides the
            // badge, "3" shows it, and a string that is not a number throws NumberFormatException.
            if (Integer.parseInt(num) <= 0) {
                containerView.findViewById<TextView>(R.id.interactionUnreadCountTv).visibility =
                    View.GONE
            } else {
                containerView.findViewById<TextView>(R.id.interactionUnreadCountTv).visibility =
                    View.VISIBLE
                containerView.findViewById<TextView>(R.id.interactionUnreadCountTv)
                    .text = msg.getNum().toString()
            }

            // An empty or missing display text falls back to the same placeholder as having no
            // message.
            if (TextUtils.isEmpty(msg.getInfo()?.getShowMsg())) {
                containerView.findViewById<TextView>(R.id.interactionContentTv).text =
                    "还没收到过互动消息"
            } else {
                containerView.findViewById<TextView>(R.id.interactionContentTv).text =
                    msg.getInfo().getShowMsg()
            }
        } else {
            containerView.findViewById<TextView>(R.id.interactionContentTv).text = "还没收到过互动消息"
            containerView.findViewById<TextView>(R.id.interactionTimeTv).visibility = View.GONE
            containerView.findViewById<TextView>(R.id.interactionUnreadCountTv).visibility =
                View.GONE
        }
    }

    /**
     * Shows the applicant's nickname as the row text. The time is multiplied by 1000 before
     * formatting, and the badge appears only for an unread count above zero.
     */
    fun bindGuildApply(model: ApplyMemberModel?) {
        if (model != null) {
            containerView.findViewById<TextView>(R.id.guildApplyContentTv).text = model.nickname
            containerView.findViewById<TextView>(R.id.guildApplyTimeTv).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.guildApplyTimeTv)
                .text = formatMessageTime((model.init_time * 1000))
            if (model.getUnreadCount() <= 0) {
                containerView.findViewById<TextView>(R.id.guildApplyUnreadCountTv).visibility =
                    View.GONE
            } else {
                containerView.findViewById<TextView>(R.id.guildApplyUnreadCountTv).visibility =
                    View.VISIBLE
                containerView.findViewById<TextView>(R.id.guildApplyUnreadCountTv)
                    .text = model.getUnreadCount().toString()
            }
        } else {
            containerView.findViewById<TextView>(R.id.guildApplyContentTv).text = "还没收到公会申请"
            containerView.findViewById<TextView>(R.id.guildApplyTimeTv).visibility = View.GONE
            containerView.findViewById<TextView>(R.id.guildApplyUnreadCountTv).visibility = View.GONE
        }
    }

    /**
     * Does nothing without a group id. The result arrives through a callback, and errors are
     * ignored so the previous name and avatar stay.
     */
    private fun loadGroupAvatar() {
        if (TextUtils.isEmpty(currentGroupId)) {
            return
        }
        LogUtil.log("im--去获取群头像")
        GuildInfoManager.getGroupDetailInfo(currentGroupId!!,object :TIMValueCallBack<TIMGroupDetailInfo>{
            override fun onSuccess(info: TIMGroupDetailInfo?) {
                applyGroupInfo(info)
            }

            override fun onError(code: Int, desc: String?) {
                //nothing to do
            }

        })
    }

    /**
     * The default group avatar serves as both placeholder and error image, so an empty or failing
     * URL still shows it, cropped to a circle.
     */
    private fun applyGroupInfo(info: TIMGroupDetailInfo?) {
        if (info != null) {
            LogUtil.log("im--群头像${info.faceUrl}")
            containerView.findViewById<TextView>(R.id.guildMsgNameTv).text = info.groupName
            containerView.findViewById<GlideImageView>(R.id.guildMsgHeadIv).loadImage(
                info.faceUrl,
                RequestOptions()
                    .placeholder(R.drawable.chat_avatar_group)
                    .error(R.drawable.chat_avatar_group)
                    .circleCrop()
            )
        }
    }

    /**
     * A non-empty draft takes precedence over the last message. Emoji markup is parsed before the
     * draft label is prepended, so the label is never treated as emoji text.
     */
    fun bindConversation(item: ConversationItem?) {
        conversationItem = item
        if (item != null) {
            val contentBuilder = if (item.hasDraft && item.draftStr.isNotEmpty()) {
                SpannableStringBuilder(item.draftStr)
            } else {
                SpannableStringBuilder(item.message)
            }

            val emotionText = EmotionHelper.parseEmojiText(getContext(), contentBuilder)
            val builder = if (item.hasDraft && item.draftStr!!.isNotEmpty()) {

                // The label is five characters including its trailing space. The span from 0 to 4
                // colours only the bracketed part, so changing this text also needs a new end
                // index.
                val draftWrapper = "[草稿] "
                val spannableStringBuilder = SpannableStringBuilder(draftWrapper)
                spannableStringBuilder.append(emotionText)
                // Colour the draft label in front of the text
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            getContext(),
                            R.color.color_ff4444
                        )
                    ), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                spannableStringBuilder


            } else {
                emotionText
            }
            containerView.findViewById<TextView>(R.id.guildMsgContentTv).text = builder

            containerView.findViewById<TextView>(R.id.guildMsgTimeTv).visibility = View.VISIBLE
            // The item's time is multiplied by 1000 before formatting, the same as the other rows.
            containerView.findViewById<TextView>(R.id.guildMsgTimeTv)
                .text = formatMessageTime((item.time * 1000))
            // A muted group never shows a badge, even when it has unread messages.
            if (item.getUnreadMessageNum() <= 0 || IMManager.isMuted(item.peer)) {
                containerView.findViewById<TextView>(R.id.guildMsgUnreadCountTv).visibility =
                    View.GONE
            } else {
                containerView.findViewById<TextView>(R.id.guildMsgUnreadCountTv).visibility =
                    View.VISIBLE
                containerView.findViewById<TextView>(R.id.guildMsgUnreadCountTv)
                    .text = item.getUnreadMessageNum().toString()
            }
        }
    }

    private fun getContext(): Context {
        return containerView.context
    }

    /**
     * Each check compares identity with the row looked up again by id. Clicks from any other view
     * fall through with no effect.
     */
    override fun onClick(v: View?) {
        if (v === containerView.findViewById<View>(R.id.noticeView)) {

            PRouter.route(getContext(), "/message/official")

        } else if (v === containerView.findViewById<View>(R.id.clBook)) {
            PRouter.route(getContext(), "/message/bookTaskActivity")
        } else if (v === containerView.findViewById<View>(R.id.serverView)) {
            // The service chat opens only when user info is loaded. Device brand plus build
            // version, and app id plus channel, are passed as extra fields.
            if (UserInfoManager.getUserInfo() != null) {
                CustomerserviceManager.getInstance().openChat(
                    AppCache.getContext(),
                    UserInfoManager.getUserId().toString(),
                    UserInfoManager.getUserName(),
                    UserInfoManager.getUserInfo()?.getAvatar(),
                    "",
                    "官方客服",
                    Utility.getPhoneBrand() + Utility.getBuildVersion(),
                    "平台 " + BaseApplication.appId + "渠道 " + BaseApplication.chanic
                )
            }
        } else if (v === containerView.findViewById<View>(R.id.guildApplyView)) {
            PRouter.route(getContext(), "/message/guild_apply")
        } else if (v === containerView.findViewById<View>(R.id.guildMsgView)) {
            // The chat opens as a group conversation with currentGroupId as its peer.
            val postcard = ARouter.getInstance().build("/message/group_chat")
                .withSerializable("conv_type", TIMConversationType.Group)
                .withString("conv_peer", currentGroupId)
            PRouter.navigate(getContext(), postcard)
        } else if (v === containerView.findViewById<View>(R.id.clInteraction)) {
            PRouter.route(getContext(), "/Moment/MomentMsgActivity")
        }

    }

}
