package com.galmeto.base.utils.dsl

/**
 * Receiver of startGlideLoad's block; singleTransform applies the options recorded on
 * SingleTransform.
 */
interface GlideDSL {
    fun mutiTransform()

    fun singleTransform(singleTransform: ((SingleTransform) -> Unit)? = null)

}
