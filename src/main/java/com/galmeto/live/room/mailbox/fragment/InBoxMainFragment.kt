package com.galmeto.live.room.mailbox.fragment

import android.os.Bundle
import android.view.View

import com.galmeto.base.SimpleBaseFragment
import com.galmeto.live.R

class InBoxMainFragment : SimpleBaseFragment() {

    /**
     * Lazy, so navigation and triggerRefresh always act on the same list instance.
     */
    private val listFragment by lazy {
        InBoxListFragment().apply {
            itemActionListener = { id: Int, status: Int, emailType: Int ->
                replace(R.id.fl_root, SkipDetailFragment().also { skipFragment ->
                    skipFragment.itemId = id.toString()
                    skipFragment.skipType = status
                    skipFragment.skipCallback = { triggerRefresh() }
                }, "SkipDetailFragment")
            }

        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_mail_inbox_main
    }

    override fun initView(rootView: View?) {
        // The list itself goes on the back stack, so the count is one while only the list is
        // shown.
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_root, listFragment)
            .addToBackStack(null)
            .commit()
    }

    override fun onBackPressed(): Boolean {
        // While entries above the list remain, one is popped and false is returned. With only the
        // list left, this defers to the parent.
        return if (childFragmentManager.backStackEntryCount > 1) {
            childFragmentManager.popBackStack()
            false
        } else {
            super.onBackPressed()
        }
    }

    override fun initData(arguments: Bundle?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    private fun triggerRefresh() {
        listFragment.refresh()
    }
}
