package com.galmeto.base.utils

import androidx.fragment.app.FragmentActivity
import com.galmeto.base.dialog.GoldChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.pince.ut.helper.ActivityManager

/** On the Baidu channel a user who never recharged gets the gold recharge offer instead. */
object GoldAnchorHelper {
    fun checkBaiduShowRechargeDialog(next: () -> Unit) {
        val activity = ActivityManager.getInstance().currentActivity()
        if (ChannelUtil.isBaiduChannel() && !ConstantCacha.isReCharge && activity is FragmentActivity) {
            GoldChargeDialog().show(activity.supportFragmentManager, "GoldChargeDialog")
        } else {
            next()
        }
    }
}
