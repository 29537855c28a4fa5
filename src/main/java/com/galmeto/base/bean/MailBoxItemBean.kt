package com.galmeto.base.bean

/** One mail of the mailbox; status 0 = unclaimed, 1 = claimed. */
class MailBoxItemBean(val id: Int = 0, val status: Int = 0, val title: String? = null, val content: String? = null)
