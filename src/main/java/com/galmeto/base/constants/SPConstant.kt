package com.galmeto.base.constants

/** SP file names and keys. */
object SPConstant {
    object User {
        const val spName = "user"
    }

    object Protocol {
        const val spName = "protocol"
        const val KEY_PROTOCAL = "protocol_update_time"
    }

    object Config {
        const val spName = "config"
        const val KEY_SPLASH_AD_CONF = "splash_ad_conf"
        const val KEY_SP_SHOWADV = "sp_show_adv"
    }

    object AppConfig {
        const val spName = "appConfig"
        const val KEY_LAST_SHOW_ACTIVE_DIALOG = "last_show_active_dialog"
    }

    object MaoTai {
        const val spName = "maotai"
        const val KEY_HAS_SHOW = "has_show"
    }

    object NewAccount {
        const val spName = "newAccount"
        const val KEY_CONFIG_STEP = "config_step"
    }
}
