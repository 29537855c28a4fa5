/*
 * Records the current user in the shared-preferences list of accounts that have seen the maotai
 * guide as soon as the dialog is set up, before any button is pressed, and then lets its one
 * button close it.
 */
package com.talbevia.live.dialog

import android.widget.Button
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.galmeto.base.bean.InLocalAccountBean
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.pince.ut.SpUtil
import com.talbevia.live.R

/** The maotai guide; once shown, the account joins the list MainActivity checks, so it is shown once per account. */
class GuideMaotaiDialog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.dialog_guide_maotai

    override fun init() {
        val sp = SpUtil.getSp(SPConstant.MaoTai.spName)
        // Reads the stored JSON array of accounts, or starts a new list when parsing gives null;
        // nothing looks for the user already being there, so each showing appends another entry.
        val shown = JSONArray.parseArray(sp.getString(SPConstant.MaoTai.KEY_HAS_SHOW), InLocalAccountBean::class.java) ?: ArrayList()
        shown.add(InLocalAccountBean().apply { account = UserInfoManager.getUserId().toString() })
        sp.put(SPConstant.MaoTai.KEY_HAS_SHOW, JSON.toJSONString(shown))
        view?.findViewById<Button>(R.id.btnGuideMaotai)?.setOnClickListener { dismiss() }
    }
}
