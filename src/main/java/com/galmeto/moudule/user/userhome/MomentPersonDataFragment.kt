/*
 * Shows one user's profile details (signature, online status, constellation, sex and age) from a
 * UserHomePageModel kept in userInfo. The model arrives through setUserInfo or
 * setUserInfoSilently, which only store it, or through updateUserInfo, which stores it and
 * redraws. setViewData calls refreshView once the view is set up, so a model stored before then is
 * drawn at that point. refreshView does nothing until both a model and the inflated layout exist.
 */
package com.galmeto.moudule.user.userhome

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.ext.birthDayAgeFormat
import com.galmeto.base.utils.getConstellationStr
import com.galmeto.moudule.user.MeViewModel
import com.galmeto.moudule.user.R

class MomentPersonDataFragment : BaseFragment<MeViewModel>() {


    private var userInfo: UserHomePageModel? = null

    override fun requestLayoutId(): Int {
        return R.layout.fragment_moment_person_data;
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        refreshView()
    }

    override fun initData(argments: Bundle?) {
    }

    override fun observeLiveData() {
    }

    override fun initView(rootView: View) {

    }

    fun getUserInfo(): UserHomePageModel? {
        return userInfo
    }

    fun setUserInfo(userInfo: UserHomePageModel?) {
        this.userInfo = userInfo
    }


    fun updateUserInfo(uInfo: UserHomePageModel) {
        this.userInfo = uInfo
        refreshView()
    }

    fun setUserInfoSilently(uInfo: UserHomePageModel) {
        this.userInfo = uInfo
    }

    /**
     * Looking up tvSign through the nullable view makes the method return quietly before the
     * layout exists or after it is gone, where the requireView calls below would throw.
     */
    fun refreshView() {
        userInfo?.let {
            view?.findViewById<View>(R.id.tvSign)?.let {
                requireView().findViewById<TextView>(R.id.tvSign).text = userInfo?.sign
                // A null online_status falls back to a fixed placeholder string.
                requireView().findViewById<TextView>(R.id.tvStatus).text =
                    userInfo?.online_status ?: "未在线"
                // age is split on dashes as a date; for example "1995-08-21" gives three parts,
                // and "08" and "21" go to getConstellationStr, while any other part count leaves
                // the constellation text as it was.
                var mAgeList = userInfo?.age?.split("-")
                if (mAgeList != null) {
                    if (mAgeList!!.size == 3) {
                        var mConstellation = getConstellationStr(mAgeList!![1], mAgeList!![2])
                        requireView().findViewById<TextView>(R.id.tvConstellation).setText(
                            mConstellation
                        )
                    }
                }
                requireView().findViewById<TextView>(R.id.tvSex).text = userInfo?.sex

                // An empty or null age leaves the previous age text in place.
                if (!TextUtils.isEmpty(userInfo?.age)) {
                    requireView().findViewById<TextView>(R.id.tvOld).text =
                        userInfo?.age?.let {
                            birthDayAgeFormat(
                                it
                            )
                        }.toString()
                }

            }
        }
    }
}
