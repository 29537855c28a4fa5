/*
 * Holds one configuration entry: id, type, integer cash and two image strings.
 */
package com.galmeto.base.bean.config

data class FirstChargeNewConfig(
        val button_img: String,
        val cash: Int,
        val id: String,
        val img_url: String,
        val type: String
)
