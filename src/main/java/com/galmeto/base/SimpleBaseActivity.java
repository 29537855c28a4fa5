package com.galmeto.base;

import androidx.lifecycle.ViewModel;

/** A BaseActivity without a view model of its own. */
public abstract class SimpleBaseActivity extends BaseActivity<ViewModel> {

    @Override
    public void observeLiveData() {
    }
}
