/*
 * Hosts the conversation list. It supplies a container layout and, only when first created, places
 * a new ConversationListFragment in it.
 */
package com.galmeto.module.chat.conv

import android.os.Bundle

import com.galmeto.base.SimpleBaseActivity
import com.galmeto.module.chat.R

class ConversationListActivity : SimpleBaseActivity() {

    override fun requestLayoutId(): Int {
        return R.layout.chat_activity_container
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // After a recreation the system has already restored the fragment with its state.
        if (savedInstanceState != null) return
        val fm = supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        // Replace keeps a single list fragment in the container.
        fragmentTransaction.replace(R.id.messageUiContainer, ConversationListFragment())
        fragmentTransaction.commit()
    }

}
