package com.galmeto.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment base: view model from the type argument (arguments as its Bundle); once the view
 * exists: initData → initView → observeLiveData → setViewData. The observers live as long as the
 * fragment, so observeLiveData runs for its first view only (a view made again on the way back from
 * the back stack would add a second observer).
 */
public abstract class BaseFragment<VM extends ViewModel> extends Fragment {

    protected VM viewModel;
    protected Context mContext;
    protected LayoutInflater mInflater;
    private boolean observed;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = BaseActivity.createViewModel(this);
        BaseActivity.observeToast(this, viewModel);
    }

    /** View models this fragment gets from ViewModelProviders.of(this) show their toasts too. */
    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return BaseActivity.observingToasts(this, super.getDefaultViewModelProviderFactory());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        return inflater.inflate(requestLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(getArguments());
        initView(view);
        if (!observed) observeLiveData();
        observed = true;
        setViewData(savedInstanceState);
    }

    public abstract int requestLayoutId();

    public abstract void initData(@Nullable Bundle argments);

    public abstract void initView(View rootView);

    public abstract void setViewData(@Nullable Bundle savedInstanceState);

    public abstract void observeLiveData();

    public Context getActivityContext() {
        return mContext;
    }

    public FragmentManager getSupportFM() {
        return getChildFragmentManager();
    }

    public void registEventBus(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregisterEventBus(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
