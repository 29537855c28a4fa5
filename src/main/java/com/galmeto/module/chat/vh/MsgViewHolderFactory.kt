/*
 * Every message maps to MsgViewHolderText, whatever its type, and that is the only holder class
 * listed.
 */
package com.galmeto.module.chat.vh

import com.galmeto.im.msg.IMMessage

object MsgViewHolderFactory {
    fun getViewHolderClasses(): List<Class<out MsgViewHolderBase<*>>> = listOf(MsgViewHolderText::class.java)

    @Suppress("UNUSED_PARAMETER")
    fun getViewHolderByType(message: IMMessage<*>?): Class<out MsgViewHolderBase<*>> = MsgViewHolderText::class.java
}
