/*
 * Retrofit declaration of config, pay, activity, statistics, box and login endpoints, each
 * returning an Observable of the server's envelope. A CommonParseModel result can be unwrapped
 * with filterHttpCode, which throws RenovaceException for any code other than 200. A
 * CommonListResult goes through listFilterHttpCode, which also turns a missing list into an empty
 * one. Every parameter is a non-null Kotlin type, so each declared field is always in the body; an
 * empty string is sent as an empty field.
 */
package com.galmeto.base.service.config

import com.galmeto.base.bean.AccountSwitchBean
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.ActiveTabModel
import com.galmeto.base.bean.AliPayActivity
import com.galmeto.base.bean.AliPayResultBean
import com.galmeto.base.bean.BootImg
import com.galmeto.base.bean.ConfigBean
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.JYShareBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.MaoTaiBagInformation
import com.galmeto.base.bean.MaoTaiGuideBean
import com.galmeto.base.bean.NewWxUserGetGiftBean
import com.galmeto.base.bean.RechargeBean
import com.galmeto.base.bean.RechargeListBean
import com.galmeto.base.bean.RemoteRes
import com.galmeto.base.bean.ResourcesModel
import com.galmeto.base.bean.SelfCameraBean
import com.galmeto.base.bean.SignBean
import com.galmeto.base.bean.SubmitorderBean
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.UnlockGoldAnchorBean
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.UserGiftBagBean
import com.galmeto.base.bean.WealthBoxBean
import com.galmeto.base.bean.WeiPayResultBean
import com.galmeto.base.bean.WxPayBean
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.config.FirstChangeConfig
import com.galmeto.base.bean.config.FirstChargeNewConfig
import com.galmeto.base.bean.config.ShowAdConf
import com.pince.renovace2.thread.RenovaceThread
import com.pince.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * One call per ConfigReposity method, same parameters, each a form field of the same name (getSwitchs
 * sends its first parameter as uid). Results are observed on the main thread.
 */
interface ConfigService {

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/config/bootImg")
    fun getBootImg(): Observable<CommonParseModel<BootImg>>

    /**
     * Sends app as its single form field; a reply code other than 200 fails filterHttpCode instead
     * of yielding a ShowAdConf.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/config/showAdConf")
    fun getShowAdConf(@Field("app") app: String): Observable<CommonParseModel<ShowAdConf>>

    /**
     * The reply is typed Any, so through filterHttpCode a success with no data emits Unit.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/statistics/device")
    fun deviceStatic(@Field("imei") imei: String): Observable<CommonParseModel<Any>>

    /**
     * A GET whose whole address comes from the url argument. Retrofit resolves it against the base
     * URL, so an absolute address such as EnvironmentConfig.HOST_CONFIG replaces the base
     * entirely.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET
    fun getHostConfig(@Url url: String): Observable<CommonParseModel<HostConfig>>

    /**
     * Sends three string fields named os, app and ative, under exactly those names.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/config/version")
    fun getVersion(@Field("os") os: String, @Field("app") app: String, @Field("ative") ative: String): Observable<CommonParseModel<UpDataModel>>

    /**
     * uid is an Int, written in the form as decimal text, so 1024 becomes uid=1024.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/activity/active")
    fun getActiveModel(@Field("uid") uid: Int): Observable<CommonParseModel<ActiveModel>>

    /**
     * Sends uid, posi and v; the reply is a single Switch, not a list.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/switchs")
    fun getSwitchs(@Field("uid") uid: Int, @Field("posi") posi: String, @Field("v") v: String): Observable<CommonParseModel<Switch>>

    /**
     * A list reply: through listFilterHttpCode, a 200 with no data becomes an empty list, so no
     * offers and missing data look the same to the caller.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/pay/rechargeList")
    fun getRechargeList(@Field("uid") uid: Int, @Field("rechargeLabel") rechargeLabel: Int): Observable<CommonListResult<RechargeListBean>>

    /**
     * amount is an Int, while uid and auid go as strings; all seven fields are sent, empty strings
     * included.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/pay/submitorder")
    fun submitorder(@Field("amount") amount: Int, @Field("uid") uid: String, @Field("auid") auid: String, @Field("category") category: String, @Field("paychannel") paychannel: String, @Field("type") type: String, @Field("bury_type") bury_type: String): Observable<CommonParseModel<SubmitorderBean>>

    /**
     * Shares paychannel, type and bury_type with submitorder, but its Int field is l instead of
     * amount, and it adds liverId and frm.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/pay/wxpaytradeapi")
    fun wxpaytradeapi(@Field("l") l: Int, @Field("uid") uid: String, @Field("liverId") liverId: String, @Field("frm") frm: String, @Field("paychannel") paychannel: String, @Field("type") type: String, @Field("bury_type") bury_type: String): Observable<CommonParseModel<WxPayBean>>

    /**
     * Sends a single uid field; the IsRechargeModel arrives inside the CommonParseModel envelope
     * with its code and msg.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/activity/isRecharge")
    fun isRecharge(@Field("uid") uid: Int): Observable<CommonParseModel<IsRechargeModel>>

    /**
     * Same shape as isRecharge, with a MaoTaiGuideBean as its data.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/activity/isMaotai")
    fun isMaotai(@Field("uid") uid: Int): Observable<CommonParseModel<MaoTaiGuideBean>>

    /**
     * Through listOnlyFilterHttpCode, a code other than 200 throws, while a good envelope is
     * passed on whole.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/activity/activeColumn")
    fun activeColumn(@Field("uid") uid: Int, @Field("cpi") cpi: String): Observable<CommonListResult<ActiveTabModel>>

    /**
     * Elements are typed Any, so callers get untyped items rather than a bean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/config/qyWeiXin")
    fun qyWeiXin(@Field("uid") uid: Int): Observable<CommonListResult<Any>>

    /**
     * One of five /box calls; the other four send further fields along with uid.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/box/myWealthBox")
    fun myWealthBox(@Field("uid") uid: Int): Observable<CommonParseModel<WealthBoxBean>>

    /**
     * pwd and re_pwd go as two separate fields; this declaration sends both as given without
     * comparing them.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/box/lockBox")
    fun lockBox(@Field("uid") uid: Int, @Field("pwd") pwd: String, @Field("re_pwd") re_pwd: String): Observable<CommonParseModel<Any>>

    /**
     * save_coin is a string, so the value is sent exactly as the caller formats it, for example
     * "100".
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/box/saveCoin")
    fun saveCoin(@Field("uid") uid: Int, @Field("save_coin") save_coin: String): Observable<CommonParseModel<Any>>

    /**
     * Reuses the field name save_coin from saveCoin and adds pwd.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/box/takeoutCoin")
    fun takeoutCoin(@Field("uid") uid: Int, @Field("save_coin") save_coin: String, @Field("pwd") pwd: String): Observable<CommonParseModel<Any>>

    /**
     * Five fields, all strings except uid; with Any data, a success without payload emits Unit
     * through filterHttpCode.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/box/findBoxPwd")
    fun findBoxPwd(@Field("uid") uid: Int, @Field("cellphone") cellphone: String, @Field("password") password: String, @Field("code") code: String, @Field("cid") cid: String): Observable<CommonParseModel<Any>>

    /**
     * Sends its Int argument under the field name id, not uid.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/config/commonUserConfig")
    fun commonUserConfig(@Field("id") id: Int): Observable<CommonParseModel<ConfigBean>>

    /**
     * uid goes here as a String, unlike the Int uid of the calls above; the form text is the same
     * either way.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/activity/luxurySignIn")
    fun luxurySignIn(@Field("uid") uid: String): Observable<CommonParseModel<SignBean>>

    /**
     * Also keyed by id; a reply code other than 200 surfaces as RenovaceException through
     * filterHttpCode.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/login/logout")
    fun logout(@Field("id") id: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/config/resources")
    fun getResources(): Observable<CommonParseModel<ResourcesModel>>

    /**
     * Sends resKey; the list of RemoteRes is empty after listFilterHttpCode when data is missing.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/config/newRemoteres")
    fun newRemoteres(@Field("resKey") resKey: String): Observable<CommonListResult<RemoteRes>>

    /**
     * Sends an Int uid to /pay/firstChangeConfig, unlike getFirstChargeConfigNew at the end, which
     * sends app and returns another data type.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/pay/firstChangeConfig")
    fun getFirstChangeConfig(@Field("uid") uid: Int): Observable<CommonParseModel<FirstChangeConfig>>

    /**
     * uid goes as a string, and the reply data is a SelfCameraBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/config/androidSelfUid")
    fun getAndroidSelfUid(@Field("uid") uid: String): Observable<CommonParseModel<SelfCameraBean>>

    /**
     * Mixes types: tn is an Int, while uid and action are strings.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/statistics/xrtjAndFirstEnter")
    fun xrtjAndFirstEnter(@Field("uid") uid: String, @Field("tn") tn: Int, @Field("action") action: String): Observable<CommonParseModel<Any>>

    /**
     * Sends uid and type as strings; the reply is typed Any.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/statistics/buytn")
    fun buytnStatistic(@Field("uid") uid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    /**
     * Same form as buytnStatistic, posted to /statistics/spree.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/statistics/spree")
    fun spreeStatistic(@Field("uid") uid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    /**
     * Takes no fields; the reply is a list of strings, empty after listFilterHttpCode when data is
     * missing.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/config/needRefreshLists")
    fun needRefreshLists(): Observable<CommonListResult<String>>

    /**
     * Sends uid and auid together as strings.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/activity/jyShare")
    fun jyShare(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<JYShareBean>>

    /**
     * cash is a string, sent as the caller writes it, for example "6" or "6.00", with no
     * formatting here.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/pay/rechargeQuota")
    fun rechargeQuota(@Field("uid") uid: String, @Field("cash") cash: String): Observable<CommonParseModel<RechargeBean>>

    /**
     * Takes no fields; the AliPayActivity comes back inside the usual envelope.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/pay/alipayActivity")
    fun getAlipayActivity(): Observable<CommonParseModel<AliPayActivity>>

    /**
     * Sends uid only and returns AccountSwitchBean data.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/login/accountRelationPage")
    fun accountRelationPage(@Field("uid") uid: String): Observable<CommonParseModel<AccountSwitchBean>>

    /**
     * Sends two ids, uid and del_uid, both as strings.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/login/delAccountRelation")
    fun delAccountRelation(@Field("uid") uid: String, @Field("del_uid") del_uid: String): Observable<CommonParseModel<Any>>

    /**
     * Replies with a LoginModel, the type that EnvironmentConfig.onLogin stores through
     * UserInfoManager.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/login/switchLogin")
    fun switchLogin(@Field("uid") uid: String): Observable<CommonParseModel<LoginModel>>

    /**
     * Sends uid as a string and returns a UserGiftBagBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/activity/userGiftBag")
    fun getUserGiftBag(@Field("uid") uid: String): Observable<CommonParseModel<UserGiftBagBean>>

    /**
     * Takes no fields and returns a MaoTaiBagInformation.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/activity/maoTaiInformation")
    fun getMaoTaiInformation(): Observable<CommonParseModel<MaoTaiBagInformation>>

    /**
     * Sends seven string fields.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/pay/aliPay")
    fun aliPay(@Field("uid") uid: String, @Field("pay_type") pay_type: String, @Field("buy_type") buy_type: String, @Field("paychannel") paychannel: String, @Field("app") app: String, @Field("tune") tune: String, @Field("auid") auid: String): Observable<CommonParseModel<AliPayResultBean>>

    /**
     * Sends the same fields as aliPay plus frm, eight strings in all.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/pay/weixPay")
    fun weixPay(@Field("uid") uid: String, @Field("pay_type") pay_type: String, @Field("buy_type") buy_type: String, @Field("frm") frm: String, @Field("paychannel") paychannel: String, @Field("app") app: String, @Field("tune") tune: String, @Field("auid") auid: String): Observable<CommonParseModel<WeiPayResultBean>>

    /**
     * id is an Int and uid is a string; the reply is typed Any.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/room/unlockGoldAnchor")
    fun unlockGoldAnchor(@Field("uid") uid: String, @Field("id") id: Int): Observable<CommonParseModel<Any>>

    /**
     * Sends a string uid and returns an UnlockGoldAnchorBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/room/unlockGoldAnchorInfo")
    fun getUnlockGoldAnchor(@Field("uid") uid: String): Observable<CommonParseModel<UnlockGoldAnchorBean>>

    /**
     * Same field and data type as getUnlockGoldAnchor, posted to another path.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/room/unlockGoldTimes")
    fun getUnlockGoldTimes(@Field("uid") uid: String): Observable<CommonParseModel<UnlockGoldAnchorBean>>

    /**
     * abRandomType is an Int, and uid a string.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/statistics/bury")
    fun buryStatistic(@Field("uid") uid: String, @Field("abRandomType") abRandomType: Int): Observable<CommonParseModel<Any>>

    /**
     * Sends a string uid and returns a LiveModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/room/fitRoom")
    fun getFitRoom(@Field("uid") uid: String): Observable<CommonParseModel<LiveModel>>

    /**
     * dextype is an Int, and uid a string.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/activity/wxUserGuideGift")
    fun getWxUserGuideGift(@Field("uid") uid: String, @Field("dextype") dextype: Int): Observable<CommonParseModel<NewWxUserGetGiftBean>>

    /**
     * Keyed by app rather than uid; FirstChargeDialog reads cash from the result it gets through
     * ConfigReposity with BaseApplication.appId.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/pay/firstChargeConfigNew")
    fun getFirstChargeConfigNew(@Field("app") app: String): Observable<CommonParseModel<FirstChargeNewConfig>>
}
