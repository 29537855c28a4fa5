/*
 * Factory functions that create the nullable and non-null fragment-argument property delegates
 * defined in this package.
 */
package com.galmeto.base.utils.delegates

object CommonDelegates {

    fun <V> fragmentArgument(): FragmentArgumentDelegate<V> {
        return FragmentArgumentDelegate()
    }

    fun <V : Any> fragmentArgumentNotNull(): FragmentNotNullArgumentDelegate<V> {
        return FragmentNotNullArgumentDelegate()
    }


}
