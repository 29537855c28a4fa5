package com.galmeto.biz.login

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * ARouter finds these injectors by class name when inject is called on the login screens.
 * A missing extra leaves the field unchanged.
 */
class `LoginActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as LoginActivity
        substitute.tipContent = substitute.intent.getStringExtra("tip") ?: substitute.tipContent
        substitute.loginType = substitute.intent.getIntExtra("type", substitute.loginType)
    }
}

class `LoginByPhoneActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as LoginByPhoneActivity
        substitute.loginType = substitute.intent.getIntExtra("type", substitute.loginType)
    }
}

class `LoginByCodeActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as LoginByCodeActivity
        substitute.loginType = substitute.intent.getIntExtra("type", substitute.loginType)
    }
}
