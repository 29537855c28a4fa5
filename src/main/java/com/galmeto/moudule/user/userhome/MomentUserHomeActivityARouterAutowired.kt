/*
 * Copies the "uid" intent extra into MomentUserHomeActivity.userId when ARouter injection runs.
 */
package com.galmeto.moudule.user.userhome

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MomentUserHomeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MomentUserHomeActivity
        // A missing extra leaves userId at its current value.
        substitute.userId = substitute.intent.getIntExtra("uid", substitute.userId)
    }
}
