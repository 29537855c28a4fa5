/*
 * Exposes each ConfigService endpoint as an RxJava Observable, one thin wrapper method per
 * endpoint, grouped under a single repository that gets its apiService from BaseReposity. Data
 * moves one way: caller arguments go positionally into the matching apiService method, the result
 * passes through one of three filter extensions, the block is wrapped in a new SimpleDataSource,
 * and asObservable() produces the returned stream. The methods keep no state of their own beyond
 * the inherited apiService. None of them reads another's result, so the shown code needs no calls
 * in any order.
 */
package com.galmeto.base.service.config

import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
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
import com.galmeto.base.bean.config.FirstChangeConfig
import com.galmeto.base.bean.config.FirstChargeNewConfig
import com.galmeto.base.bean.config.ShowAdConf
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode

import io.reactivex.Observable

/**
 * Repository over ConfigService. Every method has the same shape: the apiService call runs inside
 * the block given to SimpleDataSource, and .asObservable() turns it into the Observable returned. No method
 * adds its own retry, caching or threading, so that behaviour is whatever SimpleDataSource and
 * .asObservable() supply.
 */
class ConfigReposity : BaseReposity<ConfigService>() {

    /**
     * 开机广告页
     */
    fun getBootImg(): Observable<BootImg> {
        // Every method builds a fresh SimpleDataSource on each call, and its type argument is
        // inferred from the filtered service result, BootImg here.
        return SimpleDataSource {
            apiService.getBootImg().filterHttpCode()
        }.asObservable()
    }
    /**
     * 开机广告页
     */
    fun getShowAdConf( app:String): Observable<ShowAdConf> {
        // This method shares the doc comment above getBootImg but calls a different endpoint,
        // takes an app key and yields ShowAdConf.
        return SimpleDataSource {
            apiService.getShowAdConf(app).filterHttpCode()
        }.asObservable()
    }

    /**
     * 设备统计
     */
    fun deviceStatic(imei: String): Observable<Any> {
        // The explicit <Any> here fixes the SimpleDataSource type. The other methods that return
        // Observable<Any> leave it to inference from the filtered service call.
        return SimpleDataSource<Any> {
            apiService.deviceStatic(imei).filterHttpCode()
        }.asObservable()
    }

    fun getHostConfig(url: String): Observable<HostConfig> {
        // url is passed as a plain argument to the service method. This method does not change the
        // repository's own base address.
        return SimpleDataSource {
            apiService.getHostConfig(url).filterHttpCode()
        }.asObservable()
    }

    /**
     * 版本更新
     */
    fun getVersion(os: String, app: String, ative: String): Observable<UpDataModel> {
        return SimpleDataSource {
            // os, app and ative are all String and go in strictly by position, so swapping two of
            // them would still compile but send the wrong values.
            apiService.getVersion(os, app, ative).filterHttpCode()
        }.asObservable()
    }

    /**
     * 活动页
     */
    fun getActiveModel(uid: Int): Observable<ActiveModel> {
        return SimpleDataSource {
            apiService.getActiveModel(uid).filterHttpCode()
        }.asObservable()
    }

    /**
     * uid, posi and v are passed straight through in this order, with no defaults.
     */
    fun getSwitchs(uid: Int, posi: String, v: String): Observable<Switch> {
        return SimpleDataSource {
            apiService.getSwitchs(uid, posi, v).filterHttpCode()
        }.asObservable()
    }

    fun getRechargeList(uid: Int, rechargeLabel: Int): Observable<List<RechargeListBean>> {
        // The filter is chosen by the shape of the result. filterHttpCode is used where one object
        // comes back, and listFilterHttpCode where the Observable carries a List, as with
        // RechargeListBean here.
        return SimpleDataSource {
            apiService.getRechargeList(uid, rechargeLabel).listFilterHttpCode()
        }.asObservable()
    }

    /**
     * Only amount is an Int. The six String parameters after it are forwarded to the service in
     * exactly the declared order.
     */
    fun submitorder(
        amount: Int,
        uid: String,
        auid: String,
        category: String,
        paychannel: String,
        type: String,
        bury_type: String
    ): Observable<SubmitorderBean> {
        return SimpleDataSource {
            // type and bury_type are adjacent Strings passed by position, so a mix-up between them
            // is not caught by the compiler.
            apiService.submitorder(
                amount,
                uid,
                auid,
                category,
                paychannel,
                type, bury_type
            ).filterHttpCode()
        }.asObservable()
    }

    /**
     * This method has the same seven-argument layout as submitorder, with l, liverId and frm in
     * the first, third and fourth positions, and it yields WxPayBean instead of SubmitorderBean.
     */
    fun wxpaytradeapi(
        l: Int,
        uid: String,
        liverId: String,
        frm: String,
        paychannel: String,
        type: String,
        bury_type: String
    ): Observable<WxPayBean> {
        return SimpleDataSource {
            apiService.wxpaytradeapi(
                l,
                uid,
                liverId,
                frm,
                paychannel,
                type, bury_type
            ).filterHttpCode()
        }.asObservable()
    }

    fun isRecharge(uid: Int): Observable<IsRechargeModel> {
        return SimpleDataSource {
            apiService.isRecharge(uid).filterHttpCode()
        }.asObservable()
    }

    fun isMaotai(uid: Int): Observable<MaoTaiGuideBean> {
        return SimpleDataSource {
            apiService.isMaotai(uid).filterHttpCode()
        }.asObservable()
    }

    /**
     * cpi is forwarded with uid, and the list result goes through listFilterHttpCode like the
     * other List-returning methods.
     */
    fun activeColumn(uid: Int, cpi: String): Observable<List<ActiveTabModel>> {
        return SimpleDataSource {
            apiService.activeColumn(uid, cpi).listFilterHttpCode()
        }.asObservable()
    }

    fun qyWeiXin(uid: Int): Observable<CommonListResult<Any>> {
        return SimpleDataSource {
            // This is the only method here that uses listOnlyFilterHttpCode. Its result type is
            // the CommonListResult<Any> wrapper, not a bare List, so callers must unwrap it
            // themselves.
            apiService.qyWeiXin(uid).listOnlyFilterHttpCode()
        }.asObservable()
    }

    fun myWealthBox(uid: Int): Observable<WealthBoxBean> {
        return SimpleDataSource {
            apiService.myWealthBox(uid).filterHttpCode()
        }.asObservable()
    }

    /**
     * pwd and re_pwd are forwarded as given. The repository does not compare them or check them
     * before the call.
     */
    fun lockBox(uid: Int, pwd: String, re_pwd: String): Observable<Any> {
        return SimpleDataSource {
            apiService.lockBox(uid, pwd, re_pwd).filterHttpCode()
        }.asObservable()
    }
    /**
     * save_coin is a String and is forwarded without being parsed or checked as a number.
     */
    fun saveCoin(uid: Int, save_coin: String): Observable<Any> {
        return SimpleDataSource {
            apiService.saveCoin(uid, save_coin).filterHttpCode()
        }.asObservable()
    }

    /**
     * This method takes the same uid and save_coin as saveCoin and adds pwd as the third argument.
     */
    fun takeoutCoin(uid: Int, save_coin: String, pwd: String): Observable<Any> {
        return SimpleDataSource {
            apiService.takeoutCoin(uid, save_coin, pwd).filterHttpCode()
        }.asObservable()
    }

    /**
     * All five arguments go straight to the service in this order, and code and cid come last.
     */
    fun findBoxPwd(uid: Int, cellphone: String, password: String,code:String,cid:String): Observable<Any> {
        return SimpleDataSource {
            apiService.findBoxPwd(uid, cellphone, password,code,cid).filterHttpCode()
        }.asObservable()
    }


    fun commonUserConfig(id:Int): Observable<ConfigBean> {
        return SimpleDataSource {
            apiService.commonUserConfig(id).filterHttpCode()
        }.asObservable()
    }

    /**
     * uid is a String here, but in earlier methods such as isRecharge and lockBox it is an Int.
     * Callers must match the type each method declares.
     */
    fun luxurySignIn(uid: String): Observable<SignBean> {

        return SimpleDataSource {
            apiService.luxurySignIn(uid).filterHttpCode()
        }.asObservable()
    }

    /**
     * logout takes an Int id and gives back an untyped Any result.
     */
    fun logout(id: Int): Observable<Any> {
        return SimpleDataSource {
            apiService.logout(id).filterHttpCode()
        }.asObservable()
    }


    /**
     * 资源列表
     */
    fun getResources(): Observable<ResourcesModel> {
        return SimpleDataSource {
            apiService.getResources().filterHttpCode()
        }.asObservable()
    }

    /**
     * 拉取远程资源
     */
    fun newRemoteres(resKey: String): Observable<List<RemoteRes>> {
        // resKey is forwarded unchanged, and the RemoteRes list comes through listFilterHttpCode.
        return SimpleDataSource {
            apiService.newRemoteres(resKey).listFilterHttpCode()
        }.asObservable()
    }

    /**
     * This method is keyed by an Int uid and yields FirstChangeConfig. getFirstChargeConfigNew at
     * the end of the class is keyed by an app String and yields a different type,
     * FirstChargeNewConfig.
     */
    fun getFirstChangeConfig(uid:Int): Observable<FirstChangeConfig> {
        return SimpleDataSource {
            apiService.getFirstChangeConfig(uid).filterHttpCode()
        }.asObservable()
    }

    /**
     * uid is a String here, and the result is typed SelfCameraBean.
     */
    fun getAndroidSelfUid(uid:String): Observable<SelfCameraBean> {
        return SimpleDataSource {
            apiService.getAndroidSelfUid(uid).filterHttpCode()
        }.asObservable()
    }

    /**
     * 统计类接口合并
     */
    fun xrtjAndFirstEnter(uid: String,tn:Int,action:String): Observable<Any> {
        // tn is the only Int among the three arguments. All three are forwarded positionally.
        return SimpleDataSource {
            apiService.xrtjAndFirstEnter(uid, tn, action).filterHttpCode()
        }.asObservable()
    }

    /**
     * 统计类接口合并
     */
    fun buytnStatistic(uid: String,type:String): Observable<Any> {
        return SimpleDataSource {
            apiService.buytnStatistic(uid, type).filterHttpCode()
        }.asObservable()
    }

    /**
     * This method has the same (uid, type) String signature as buytnStatistic but calls a separate
     * service method.
     */
    fun spreeStatistic(uid: String,type:String): Observable<Any> {
        return SimpleDataSource {
            apiService.spreeStatistic(uid, type).filterHttpCode()
        }.asObservable()
    }

    /**
     * 需要刷新数据的接口列表
     *
     */
    fun needRefreshLists(): Observable<List<String>> {
        // This method takes no arguments and yields a plain List<String> through
        // listFilterHttpCode.
        return SimpleDataSource {
            apiService.needRefreshLists().listFilterHttpCode()
        }.asObservable()
    }

    fun jyShare(uid: String ,auid: String): Observable<JYShareBean> {
        return SimpleDataSource {
            apiService.jyShare(uid, auid).filterHttpCode()
        }.asObservable()
    }

    /**
     * cash is a String and is forwarded without being parsed.
     */
    fun rechargeQuota(uid: String ,cash: String): Observable<RechargeBean> {
        return SimpleDataSource {
            apiService.rechargeQuota(uid, cash).filterHttpCode()
        }.asObservable()
    }

    /**
     * 获取支付宝启动接口
     */
    fun getAlipayActivity(): Observable<AliPayActivity> {
        // Like getBootImg and getResources, this method takes no arguments, so every call reaches
        // the same endpoint.
        return SimpleDataSource {
            apiService.getAlipayActivity().filterHttpCode()
        }.asObservable()
    }
    /**
     * 账号切换
     *
     */
    fun accountRelationPage(uid: String): Observable<AccountSwitchBean> {
        return SimpleDataSource {
            apiService.accountRelationPage(uid).filterHttpCode()
        }.asObservable()
    }
    /**
     * 删除账号
     *
     */
    fun delAccountRelation(uid: String,del_uid:String): Observable<Any> {
        // uid comes first and del_uid second. Both are Strings, so swapping them would still
        // compile.
        return SimpleDataSource {
            apiService.delAccountRelation(uid, del_uid).filterHttpCode()
        }.asObservable()
    }

    /**
     * 账号切换
     *
     */
    fun switchLogin(uid: String): Observable<LoginModel> {
        // This method shares the doc comment with accountRelationPage but yields a LoginModel
        // instead of an AccountSwitchBean.
        return SimpleDataSource {
            apiService.switchLogin(uid).filterHttpCode()
        }.asObservable()
    }

    /**
     * 礼包信息
     *
     */
    fun getUserGiftBag(uid: String): Observable<UserGiftBagBean> {
        return SimpleDataSource {
            apiService.getUserGiftBag(uid).filterHttpCode()
        }.asObservable()
    }

    /**
     * 礼包信息
     *
     */
    fun getMaoTaiInformation(): Observable<MaoTaiBagInformation> {
        // This method takes no arguments, unlike getUserGiftBag above it, which needs a uid
        // despite the shared comment.
        return SimpleDataSource {
            apiService.getMaoTaiInformation().filterHttpCode()
        }.asObservable()
    }

    /**
     * All seven parameters are Strings and are forwarded by position. Reordering any of them would
     * compile but send the wrong values.
     */
    fun aliPay(uid: String,pay_type: String,buy_type: String,paychannel: String,app: String,tune: String,auid: String): Observable<AliPayResultBean> {
        return SimpleDataSource {
            apiService.aliPay(uid, pay_type, buy_type, paychannel, app, tune, auid).filterHttpCode()

        }.asObservable()
    }
    /**
     * This method takes the same arguments as aliPay, with frm inserted third after buy_type, so
     * the two parameter lists are not interchangeable.
     */
    fun weixPay(uid: String,pay_type: String,buy_type: String,frm: String,paychannel: String,app: String,tune: String,auid: String): Observable<WeiPayResultBean> {
        return SimpleDataSource {
            apiService.weixPay(uid, pay_type, buy_type, frm, paychannel, app, tune, auid).filterHttpCode()

        }.asObservable()
    }

    /**
     * id is the only Int argument, and the result is untyped Any.
     */
    fun unlockGoldAnchor(uid: String,id:Int): Observable<Any> {
        return SimpleDataSource {
            apiService.unlockGoldAnchor(uid, id).filterHttpCode()
        }.asObservable()
    }
    /**
     * This method and getUnlockGoldTimes below both yield UnlockGoldAnchorBean, but they call
     * separate service methods.
     */
    fun getUnlockGoldAnchor(uid: String): Observable<UnlockGoldAnchorBean> {
        return SimpleDataSource {
            apiService.getUnlockGoldAnchor(uid).filterHttpCode()
        }.asObservable()
    }
    fun getUnlockGoldTimes(uid: String): Observable<UnlockGoldAnchorBean> {
        return SimpleDataSource {
            apiService.getUnlockGoldTimes(uid).filterHttpCode()
        }.asObservable()
    }
    /**
     * abRandomType is an Int and is forwarded as the second argument.
     */
    fun buryStatistic(uid: String,abRandomType:Int): Observable<Any> {
        return SimpleDataSource {
            apiService.buryStatistic(uid, abRandomType).filterHttpCode()
        }.asObservable()
    }

    /**
     * uid is forwarded alone, and the result is typed LiveModel.
     */
    fun getFitRoom(uid: String): Observable<LiveModel> {
        return SimpleDataSource {
            apiService.getFitRoom(uid).filterHttpCode()
        }.asObservable()
    }
    /**
     * dextype is an Int and is forwarded after uid.
     */
    fun getWxUserGuideGift(uid: String,dextype:Int): Observable<NewWxUserGetGiftBean> {
        return SimpleDataSource {
            apiService.getWxUserGuideGift(uid, dextype).filterHttpCode()
        }.asObservable()
    }
    /**
     * app is the only key. See getFirstChangeConfig for the uid-keyed counterpart.
     */
    fun getFirstChargeConfigNew(app:String): Observable<FirstChargeNewConfig> {
        return SimpleDataSource {
            apiService.getFirstChargeConfigNew(app).filterHttpCode()
        }.asObservable()
    }
}
