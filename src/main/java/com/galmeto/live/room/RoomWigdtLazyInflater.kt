/*
 * Looks up each ViewStub of a room layout from rootView once, at construction, and keeps the
 * references so a caller can inflate each widget only when it is first needed.
 */
package com.galmeto.live.room

import android.view.View
import android.view.ViewStub

import com.galmeto.live.R

class RoomWigdtLazyInflater {
    lateinit var stub_redpackView: ViewStub
    lateinit var stub_fragment_grand_prix_new: ViewStub
    lateinit var stub_view_big_gift: ViewStub
    lateinit var stub_gift: ViewStub
    lateinit var stub_danmu_chuansong: ViewStub
    lateinit var stub_danmu_quanzhan: ViewStub
    lateinit var stub_top_danmu_one: ViewStub
    lateinit var stub_top_danmu_two: ViewStub
    val rootView: View

    /**
     * Every stub id must exist in rootView's layout. A ViewStub can inflate only once and removes
     * itself from its parent when it does, so a stored reference is used up after its first
     * inflate.
     */
    constructor(rootView: View) {
        this.rootView = rootView
        stub_redpackView = rootView.findViewById(R.id.stub_redpackView)
        stub_fragment_grand_prix_new = rootView.findViewById(R.id.stub_fragment_grand_prix_new)
        stub_view_big_gift = rootView.findViewById(R.id.stub_view_big_gift)
        stub_gift = rootView.findViewById(R.id.stub_gift)
        stub_danmu_chuansong = rootView.findViewById(R.id.stub_danmu_chuansong)
        stub_danmu_quanzhan = rootView.findViewById(R.id.stub_danmu_quanzhan)
        stub_top_danmu_one = rootView.findViewById(R.id.stub_top_danmu_one)
        stub_top_danmu_two = rootView.findViewById(R.id.stub_top_danmu_two)
    }
}
