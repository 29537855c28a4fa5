package com.galmeto.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

/**
 * Calls lazyFetcher once: at the first resume, or with needLazyLoad() at the first moment the
 * fragment is both resumed and visible (setUserVisibleHint(true)).
 */
public abstract class BaseLazyLoadFragment<VM extends ViewModel> extends BaseFragment<VM> {

    private boolean fetched;
    private Bundle savedState;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
    }

    public boolean needLazyLoad() {
        return false;
    }

    public abstract void lazyFetcher(@Nullable Bundle savedInstanceState);

    @Override
    public void onResume() {
        super.onResume();
        tryFetch();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryFetch();
    }

    private void tryFetch() {
        if (!fetched && isResumed() && getView() != null && (!needLazyLoad() || getUserVisibleHint())) {
            fetched = true;
            lazyFetcher(savedState);
        }
    }
}
