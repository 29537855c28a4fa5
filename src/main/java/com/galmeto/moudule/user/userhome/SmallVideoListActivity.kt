/*
 * Feeds the shared video-list screen from its launch intent: initAdapter builds the adapter from
 * the serialized video list, and getStartPosition picks the entry shown first.
 */
package com.galmeto.moudule.user.userhome

import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.base.videolsit.AbsVideoListActivity
import com.galmeto.base.videolsit.CommonVideoAdapter

/** "/VideoWatch/SmallVideoList": a user's videos ("video_lists"), one a page, opened at "position". */
class SmallVideoListActivity : AbsVideoListActivity<PhotoOrVideoBeen>() {

    override lateinit var mCommonVideoAdapter: CommonVideoAdapter<PhotoOrVideoBeen>

    @Suppress("UNCHECKED_CAST")
    override fun initAdapter() {
        // as? yields null when the extra is missing or is not an ArrayList, and that null is
        // passed to the adapter as it is. The element type cannot be checked at run time, hence
        // the suppression.
        mCommonVideoAdapter = CommonVideoAdapter(intent.getSerializableExtra("video_lists") as? ArrayList<PhotoOrVideoBeen>)
    }

    /**
     * Without a "position" extra the screen opens at index 0.
     */
    override fun getStartPosition(): Int = intent.getIntExtra("position", 0)
}
