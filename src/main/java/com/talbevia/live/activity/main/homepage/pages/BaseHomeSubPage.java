package com.talbevia.live.activity.main.homepage.pages;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.dialog.CommonTipDialog;
import com.pince.prouter.PRouter;
import com.talbevia.live.R;
import com.talbevia.live.activity.main.homepage.HomeFragment;

/**
 * A list page of the home tab. Java, because its pages override initView with View and View?.
 * The adapter is made in onCreate, before the view; the page's list from the view model goes
 * into it; the first resume runs lazyFetcher; room entry goes through the view model's check.
 */
public abstract class BaseHomeSubPage<VM extends HomeSubPageViewModel> extends BaseFragment<VM> {

    /** Set by a Home-tab tap; the follow page scrolls to the top after its next load. */
    public static boolean needScrollToTop = false;
    /** The page a Home-tab tap refreshes while MainActivity shows the refresh state. */
    private static BaseHomeSubPage<?> refreshPage;

    private BaseQuickAdapter<LiveModel, BaseViewHolder> pageAdapter;
    private boolean fetched = false;

    public static void setClickHomeTabManual(boolean manual) {
        needScrollToTop = manual;
        if (manual && refreshPage != null) refreshPage.refresh();
    }

    public static void setRefreshPage(@Nullable BaseHomeSubPage<?> page) {
        refreshPage = page;
    }

    public abstract BaseQuickAdapter<LiveModel, BaseViewHolder> createAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageAdapter = createAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!fetched) {
            fetched = true;
            lazyFetcher(null);
        }
    }

    @Override
    public void onDestroy() {
        if (refreshPage == this) refreshPage = null;
        super.onDestroy();
    }

    public void lazyFetcher(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public int requestLayoutId() {
        return R.layout.layout_refresh_recyclerview;
    }

    @Override
    public void initData(@Nullable Bundle argments) {
    }

    @Override
    public void initView(View rootView) {
    }

    @Override
    public void observeLiveData() {
        viewModel.getPageListLiveData().observe(this, list -> pageAdapter.setNewData(list));
        viewModel.getEnterRoomLiveData().observe(this, wrap -> {
            if (wrap != null) gotoRoom(wrap);
        });
        viewModel.getProhibitEnterLiveData().observe(this, unit -> new CommonTipDialog.TipBuild()
                .setTittle(getString(R.string.dailog_prohibit_goin))
                .setContent(getString(R.string.dialog_content_prohibit_goin))
                .isNeedCancelBtn(false)
                .build()
                .show(getSupportFM()));
    }

    public void gotoRoom(HomeSubPageViewModel.EnterRoomWrap data) {
        PRouter.navigate(getContext(), ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                .withParcelable("liveModel", data.getLiveModel())
                .withSerializable("entenModel", data.getEnterModel())
                .withSerializable("fromType", getSourceType()));
    }

    /** The listener MainActivity gave the home tab: it turns scrolling away from the top into its refresh state. */
    @Nullable
    public HomeFragment.RefreshListener getRefreshListener() {
        return getParentFragment() instanceof HomeFragment ? ((HomeFragment) getParentFragment()).getRefreshListener() : null;
    }

    public void initSubPage() {
        View empty = getView() == null ? null : getView().findViewById(R.id.emptyView);
        if (empty != null) empty.setVisibility(View.GONE);
    }

    public void initPage() {
        initSubPage();
    }

    /** Back to the top of the list and load it again. */
    public void refresh() {
        RecyclerView list = getView() == null ? null : getView().findViewById(R.id.recycler_view);
        if (list != null) list.scrollToPosition(0);
        refreshData();
    }

    public void reload() {
        lazyFetcher(null);
    }

    public void refreshData() {
        lazyFetcher(null);
    }

    public String getPageType() {
        return "";
    }

    public void setPageType(String pageType) {
    }

    public void onPageSelected() {
    }

    public String getPageKey() {
        return getPageType();
    }

    public void setKeyword(String value) {
    }

    public String getSourceType() {
        return getPageType();
    }

    public void onValueReceived(String value) {
    }

    public void onEmptyResult() {
    }
}
