/*
 * Carries a message body, sender information and an integer user action code.
 */
package com.galmeto.base.bean

data class ThrankUserBean(val msgBodyContent: String, val senderUserInfo: SenderUserInfo, val userAction: Int)
