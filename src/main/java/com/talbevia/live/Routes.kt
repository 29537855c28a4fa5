/*
 * Registers the app's screens with ARouter by hand. register first adds ARouter's own group, then
 * calls ARouter.init, then adds one group object per first path segment. Each group's loadInto
 * calls activity, which stores an activity RouteMeta under the full path and takes the group from
 * that path. Several paths can share one activity, as the user-home and chat paths do.
 */
package com.talbevia.live

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.galmeto.biz.login.LoginActivity
import com.galmeto.biz.login.LoginByCodeActivity
import com.galmeto.biz.login.LoginByPhoneActivity
import com.galmeto.module.chat.BookTaskActivity
import com.galmeto.module.chat.ChatActivity
import com.galmeto.moudule.user.userhome.MomentUserHomeActivity
import com.galmeto.moudule.user.userhome.SmallVideoListActivity
import com.talbevia.live.activity.Youth.YouthStartActivity
import com.talbevia.live.activity.main.MainActivity

/**
 * ARouter's route groups, written by hand because its annotation processor does not run here.
 * Paths not listed end at the lost-route callback.
 */
object Routes {
    fun register(app: Application) {
        // ARouter's own group (its interceptor and autowired services) must be in place when
        // init looks the interceptor service up; getInstance() only works after init.
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        ARouter.init(app)
        // These groups are added only after init, because getInstance needs it. Each group fills
        // only its own paths, so their order in this list does not matter.
        listOf(`ARouter$$Group$$main`(), `ARouter$$Group$$login`(),
                `ARouter$$Group$$userCenter`(), `ARouter$$Group$$message`(), `ARouter$$Group$$Youth`(),
                `ARouter$$Group$$VideoWatch`())
                .forEach { ARouter.getInstance().addRouteGroup(it) }
    }

    private fun activity(map: MutableMap<String, RouteMeta>, path: String, cls: Class<*>) {
        // split("/")[1] is the first segment: "/login/loginbyphone" splits into "", "login" and
        // "loginbyphone", so the group is "login". A path without a leading slash would yield the
        // wrong segment, and a path with no slash at all would throw. -1 and Int.MIN_VALUE fill
        // the priority and extra fields.
        map[path] = RouteMeta.build(RouteType.ACTIVITY, cls, path, path.split("/")[1], -1, Int.MIN_VALUE)
    }

    class `ARouter$$Group$$main` : IRouteGroup {
        override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
            activity(atlas, "/main/main", MainActivity::class.java)
        }
    }

    class `ARouter$$Group$$login` : IRouteGroup {
        override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
            activity(atlas, "/login/login", LoginActivity::class.java)
            activity(atlas, "/login/loginbyphone", LoginByPhoneActivity::class.java)
            activity(atlas, "/login/loginbycode", LoginByCodeActivity::class.java)
        }
    }

    class `ARouter$$Group$$userCenter` : IRouteGroup {
        override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
            // Both user-center paths map to MomentUserHomeActivity, so either route opens the same
            // screen.
            activity(atlas, "/userCenter/userHome", MomentUserHomeActivity::class.java)
            activity(atlas, "/userCenter/userMomentHome", MomentUserHomeActivity::class.java)
        }
    }

    class `ARouter$$Group$$message` : IRouteGroup {
        override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
            activity(atlas, "/message/bookTaskActivity", BookTaskActivity::class.java)
            // Private chat and group chat both open ChatActivity.
            activity(atlas, "/message/private_chat", ChatActivity::class.java)
            activity(atlas, "/message/group_chat", ChatActivity::class.java)
        }
    }

    class `ARouter$$Group$$VideoWatch` : IRouteGroup {
        override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
            activity(atlas, "/VideoWatch/SmallVideoList", SmallVideoListActivity::class.java)
        }
    }

    /** The youth-mode screen of this program. */
    class `ARouter$$Group$$Youth` : IRouteGroup {
        override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
            // The path says YouthModeActivity but the destination is YouthStartActivity; callers
            // navigate by the path.
            activity(atlas, "/Youth/YouthModeActivity", YouthStartActivity::class.java)
        }
    }
}
