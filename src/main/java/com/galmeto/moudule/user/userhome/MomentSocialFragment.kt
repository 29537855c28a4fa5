/*
 * Shows a user's photos, videos and moments as three horizontal lists with counts, and sends taps
 * on them to album, media viewer and moment-detail screens. initView creates the three adapters,
 * wires item and header click listeners, attaches the adapters to their RecyclerViews and then
 * draws once through refreshViews. Every listener reads the shared userInfo when tapped rather
 * than when registered, so taps follow the latest model. While userInfo is null, item taps do
 * nothing and header taps show a toast instead of navigating. setUserInfo and setUserInfoSilently
 * only store a model, and updateUserInfo stores it and redraws.
 */
package com.galmeto.moudule.user.userhome

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.pince.prouter.PRouter
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.moudule.user.MeViewModel
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.MomentAdapter
import com.galmeto.moudule.user.adapter.PhotoAdapter
import com.galmeto.moudule.user.adapter.VideoAdapter

class MomentSocialFragment : BaseFragment<MeViewModel>() {

    private lateinit var photoAdapter: PhotoAdapter
    private lateinit var videoAdapter: VideoAdapter
    private lateinit var momentAdapter: MomentAdapter

    private var userInfo: UserHomePageModel? = null //拿不到数据就当做空处理

    override fun requestLayoutId(): Int {
        return R.layout.fragment_moment_social;
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun initData(argments: Bundle?) {

    }

    override fun observeLiveData() {

    }

    override fun initView(rootView: View) {
        photoAdapter = PhotoAdapter()
        videoAdapter = VideoAdapter()
        momentAdapter = MomentAdapter()

        momentAdapter.setOnItemClickListener { adapter, view, position ->
            if (userInfo != null) {
                openMomentDetails()
            }
        }
        // position indexes the full photo list, including items whose status is "1", and those
        // only show a toast. Otherwise the viewer receives only the items whose status is not "1",
        // so its start index is recomputed. For example, with statuses [1, 0, 0] and a tap at 2,
        // the filtered list has two items and the viewer opens at 1. indexOf returns the first
        // equal element.
        photoAdapter.setOnItemClickListener { adapter, view, position ->
            if (userInfo != null) {
                if (userInfo!!.photo.get(position).status == "1") {
                    ToastUtil.show(AppCache.getContext(), "相片审核中")
                } else {
                    var mShowPhotos: ArrayList<PhotoOrVideoBeen> = arrayListOf()
                    userInfo!!.photo.forEach {
                        if (it.status != "1") {
                            mShowPhotos.add(it)
                        }
                    }

                    PRouter.navigate(
                        context,
                        ARouter.getInstance().build("/ImgList/albumPhotoList")
                            .withSerializable("img_lists", mShowPhotos)
                            .withInt(
                                "position",
                                mShowPhotos.indexOf(userInfo!!.photo.get(position))
                            )
                    )
                }
            }
        }
        // Same filtering and index remapping as for photos, applied to the video list and the
        // video viewer route.
        videoAdapter.setOnItemClickListener { adapter, view, position ->
            if (userInfo != null) {

                if (userInfo!!.video.get(position).status == "1") {
                    ToastUtil.show(AppCache.getContext(), "视频审核中")
                } else {
                    var mShowVideos: ArrayList<PhotoOrVideoBeen> = arrayListOf()
                    userInfo!!.video.forEach {
                        if (it.status != "1") {
                            mShowVideos.add(it)
                        }
                    }
                    PRouter.navigate(
                        context,
                        ARouter.getInstance().build("/VideoWatch/SmallVideoList")
                            .withSerializable("video_lists", mShowVideos)
                            .withInt("position", mShowVideos.indexOf(userInfo!!.video.get(position)))
                    )
                }
            }
        }

        // All three lists scroll horizontally, and their item listeners are already set before the
        // adapters are attached here.
        requireView().findViewById<RecyclerView>(R.id.rcvPhoto).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rcvPhoto).adapter = photoAdapter

        requireView().findViewById<RecyclerView>(R.id.icvVideo).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.icvVideo).adapter = videoAdapter

        requireView().findViewById<RecyclerView>(R.id.rcvRelease).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rcvRelease).adapter = momentAdapter

        // The photo and video headers open the same album route, told apart only by the albumType
        // string, with uid passed as text.
        requireView().findViewById<RelativeLayout>(R.id.rlPhoto).setOnClickListener {
            if (userInfo != null) {
                PRouter.navigate(
                    context,
                    ARouter.getInstance().build("/ImgList/albumActivity").withString("albumType", "photo")
                        .withString("uid", userInfo!!.uid.toString())
                )
            } else {
                ToastUtil.show(context, "正在获取数据")
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rlVideo).setOnClickListener {
            if (userInfo != null) {
                PRouter.navigate(
                    context,
                    ARouter.getInstance().build("/ImgList/albumActivity").withString("albumType", "video")
                        .withString("uid", userInfo!!.uid.toString())
                )
            } else {
                ToastUtil.show(context, "正在获取数据")
            }
        }
        // The moments header and every moment item both lead to openMomentDetails.
        requireView().findViewById<RelativeLayout>(R.id.rlRelease).setOnClickListener {
            if (userInfo != null) {
                openMomentDetails()
            } else {
                ToastUtil.show(context, "正在获取数据")
            }
        }
        refreshViews()
    }

    /**
     * Does nothing while userInfo is null. Otherwise it opens the moment detail screen with the
     * user's uid as a string and the nickname.
     */
    fun openMomentDetails(): Unit {
        userInfo?.let {
            PRouter.navigate(
                mContext,
                ARouter.getInstance().build("/Moment/MomentDetailsActivity")
                    .withString("uid", userInfo!!.uid.toString())
                    .withString("name", userInfo!!.nickname)
            )
        }

    }

    /**
     * Stores the model without redrawing, so the views keep old data until updateUserInfo or
     * initView runs refreshViews.
     */
    fun setUserInfo(userInfo: UserHomePageModel?) {
        this.userInfo = userInfo
    }

    fun getUserInfo(): UserHomePageModel? {
        return userInfo
    }

    fun setUserInfoSilently(uInfo: UserHomePageModel) {
        userInfo = uInfo
    }

    fun updateUserInfo(uInfo: UserHomePageModel) {
        userInfo = uInfo
        refreshViews()
    }

    /**
     * Returns without work until both a model is set and the layout holds tvReleaseNum, because
     * the lookup goes through the nullable view.
     */
    private fun refreshViews() {
        userInfo?.let {
            view?.findViewById<View>(R.id.tvReleaseNum)?.let {
                // The empty state appears only when all three counts are exactly 0. A null moment
                // makes its count null rather than 0, so that case takes the content branch.
                // llContent is made INVISIBLE here, so it still keeps its space in the layout.
                if (userInfo?.photo_num == 0 && userInfo?.video_num == 0 && userInfo?.moment?.count == 0) {
                    requireView().findViewById<LinearLayout>(R.id.llBack).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llContent).visibility =
                        View.INVISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tvReleaseNum).text =
                        userInfo?.moment?.count.toString()
                    requireView().findViewById<TextView>(R.id.tvPhotoNum).text =
                        userInfo?.photo_num.toString()
                    requireView().findViewById<TextView>(R.id.tvVideoNum).text =
                        userInfo?.video_num.toString()

                    requireView().findViewById<LinearLayout>(R.id.llBack).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.llContent).visibility =
                        View.VISIBLE
                    // Every section is shown again first, so a later update with a non-zero count
                    // brings back one hidden before; a zero count then hides it.
                    listOf(R.id.rlPhoto, R.id.rcvPhoto, R.id.rlVideo, R.id.icvVideo, R.id.rlRelease, R.id.rcvRelease)
                        .forEach { requireView().findViewById<View>(it).visibility = View.VISIBLE }
                    // Sections are hidden by the reported counts photo_num, video_num and
                    // moment.count, not by the sizes of the lists given to the adapters.
                    if (userInfo?.photo_num == 0) {
                        requireView().findViewById<RelativeLayout>(R.id.rlPhoto).visibility =
                            View.GONE;
                        requireView().findViewById<RecyclerView>(R.id.rcvPhoto).visibility =
                            View.GONE;
                    }
                    if (userInfo?.video_num == 0) {
                        requireView().findViewById<RelativeLayout>(R.id.rlVideo).visibility =
                            View.GONE;
                        requireView().findViewById<RecyclerView>(R.id.icvVideo).visibility =
                            View.GONE;
                    }
                    if (userInfo?.moment?.count == 0) {
                        requireView().findViewById<RelativeLayout>(R.id.rlRelease).visibility =
                            View.GONE;
                        requireView().findViewById<RecyclerView>(R.id.rcvRelease).visibility =
                            View.GONE;
                    }
                }
                // The adapters are refilled in both branches, even when the content is hidden. A
                // null list is skipped, so that adapter keeps its previous data.
                userInfo?.photo?.let {
                    photoAdapter.setNewData(userInfo?.photo)
                }
                userInfo?.video?.let {
                    videoAdapter.setNewData(userInfo?.video)
                }
                // Moments need both moment and its list to be non-null before the adapter is
                // refilled.
                userInfo?.moment?.let {
                    var list = userInfo?.moment?.list
                    list?.let {
                        momentAdapter.setNewData(list)
                    }
                }
            }
        }
    }

}
