package com.galmeto.emoji

import android.content.Context
import android.text.SpannableStringBuilder

/** The emoji table: "[name]" codes in message text become the emoji characters. */
class EmotionHelper private constructor() {
    private val table = HashMap<String, String>()

    fun init() {
        if (table.isEmpty()) {
            table.putAll(mapOf("[微笑]" to "\uD83D\uDE42", "[大笑]" to "\uD83D\uDE00", "[爱心]" to "\u2764\uFE0F",
                "[哭]" to "\uD83D\uDE22", "[生气]" to "\uD83D\uDE20", "[赞]" to "\uD83D\uDC4D", "[玫瑰]" to "\uD83C\uDF39"))
        }
    }

    companion object {
        private val instance = EmotionHelper()
        private val code = Regex("\\[[^\\[\\]]{1,4}]")

        fun getInstance() = instance

        /** Replaces known codes in place and returns the same builder. */
        fun parseEmojiText(context: Context, text: SpannableStringBuilder): SpannableStringBuilder {
            code.findAll(text.toString()).toList().asReversed().forEach { m ->
                instance.table[m.value]?.let { text.replace(m.range.first, m.range.last + 1, it) }
            }
            return text
        }
    }
}
