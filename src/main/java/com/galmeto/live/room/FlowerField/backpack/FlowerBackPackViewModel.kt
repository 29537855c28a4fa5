/*
 * Wraps three calls on the gift repository for the current user and publishes each result through
 * lazily created LiveData that the UI observes. loadBackpack posts the item list, or a Unit signal
 * on failure. useProp and buyRucksackGrab pair the response with the PackbackPropModel that
 * started the request, so an observer knows which item it belongs to. Their failures only show a
 * toast and post nothing.
 */
package com.galmeto.live.room.FlowerField.backpack

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache
import com.galmeto.base.bean.PackPropBean
import com.galmeto.base.bean.PackbackPropModel
import com.galmeto.base.bean.RucksackBuyGrabResult
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.gift.GiftReposity

class FlowerBackPackViewModel(application: Application) : BaseViewModel(application) {
    val backpackList by lazy {
        MutableLiveData<List<PackbackPropModel>>()
    }
    val backpackError by lazy {
        MutableLiveData<Unit>()
    }

    val backPackPropLiveData by lazy{
        MutableLiveData<UsePropGrabWrap>()
    }
    val rucksackBuyGrabWrapLiveData by lazy{
        MutableLiveData<RucksackBuyGrabWrap>()
    }
    /**
     * Loads the backpack; grab entries that come without a grab id are cleared.
     */
    fun loadBackpack() {
        getRepo(GiftReposity::class.java).rucksack(UserInfoManager.getUserId())
            .subscribe({
                // A null response skips the loop and null is posted to backpackList as is.
                it?.forEach {
                    if (it.rucksackGrab != null && it.rucksackGrab.grab_id == null) {
                        it.rucksackGrab = null
                    }
                }
                backpackList.value = it
            }, {
                it.printStackTrace()
                // Observers learn only that loading failed; the throwable itself is just printed.
                backpackError.value = Unit
            })
    }

    fun useProp(liverId:String,prid:String,model:PackbackPropModel){

        // prid must be a decimal integer string, otherwise toInt throws before any request is
        // made; the quantity sent is always 1.
        getRepo(GiftReposity::class.java).useprop(UserInfoManager.getUserId(),liverId,prid.toInt(),1)
                .subscribe({
                    // Posted on every success, whether or not a message is toasted afterwards.
                    backPackPropLiveData.value = UsePropGrabWrap(model,it.data)
                    if(!it.message.isNullOrEmpty()){
                        ToastUtil.show(AppCache.getContext(), it.message)
                    }

                },{
                    ToastUtil.show(AppCache.getContext(), it.message)
                })
    }
    inner class UsePropGrabWrap(val packbackPropModel: PackbackPropModel, val propResp: PackPropBean) {
    }


    inner class RucksackBuyGrabWrap(val packbackPropModel: PackbackPropModel, val rucksackBuyGrabResult: RucksackBuyGrabResult){

    }
    fun buyRucksackGrab(receiveUid:String,room_id:String,packbackPropModel:PackbackPropModel,giftType:Int,send_auids:String){
        // Expects rucksackGrab to be present with a grab_id that parses as an integer, which
        // loadBackpack does not check beyond dropping grabs with no id; the count sent is the
        // model's selectNum.
        getRepo(GiftReposity::class.java).rucksackBuyGrab(UserInfoManager.getUserId(),receiveUid,packbackPropModel.rucksackGrab.grab_id.toInt(),packbackPropModel.selectNum,room_id,giftType,send_auids,packbackPropModel.rucksackGrab.camp)
            .subscribe({
                rucksackBuyGrabWrapLiveData.value  = RucksackBuyGrabWrap(packbackPropModel,it)

            },{
                ToastUtil.show(AppCache.getContext(), it.message)
            })
    }
}
