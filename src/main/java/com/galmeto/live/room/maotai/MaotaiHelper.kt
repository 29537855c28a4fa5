package com.galmeto.live.room.maotai

/** Maotai gift draw: each gift wins with chance 1 / rate divisor. */
object MaotaiHelper {
    private const val DEFAULT_DIVISOR = 10f
    private var rateDivisor = DEFAULT_DIVISOR

    fun getRateDivisor(): Float = rateDivisor

    /** Back to the first-gift odds (a new account). */
    fun reset() {
        rateDivisor = DEFAULT_DIVISOR
    }
}
