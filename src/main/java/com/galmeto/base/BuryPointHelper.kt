package com.galmeto.base

import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.pince.frame.mvvm.architecture.ReposityManager

/** Sends one statistics point (an event id) to the server; the reply is not used. */
object BuryPointHelper {
    fun buryStatistic(id: Int) {
        ReposityManager.getInstance().getRepo(ConfigReposity::class.java)
            .buryStatistic(UserInfoManager.getUserId().toString(), id)
            .subscribe({}, {})
    }
}
