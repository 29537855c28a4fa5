/*
 * Lists mail rows from item_mail_inbox, each showing its title and a claim status.
 */
package com.galmeto.live.room.mailbox.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.MailBoxItemBean
import com.galmeto.live.R

class InBoxListAdapter : BaseQuickAdapter<MailBoxItemBean, BaseViewHolder>(R.layout.item_mail_inbox, null) {
    override fun convert(helper: BaseViewHolder, item: MailBoxItemBean) {
        // status 0 picks the first label, and any other value picks the second.
        helper.setText(R.id.tv_mail_title, item.title)
                .setText(R.id.tv_mail_status, if (item.status == 0) "未领取" else "已领取")
    }
}
