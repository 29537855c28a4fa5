package com.galmeto.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** Fragment without a view model: initData → initView → setViewData once the view exists. */
public abstract class SimpleBaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(requestLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(getArguments());
        initView(view);
        setViewData(savedInstanceState);
    }

    public abstract int requestLayoutId();

    public abstract void initData(@Nullable Bundle arguments);

    public abstract void initView(View rootView);

    public abstract void setViewData(@Nullable Bundle savedInstanceState);

    /** @return true when the back press was used up here. */
    public boolean onBackPressed() {
        return false;
    }

    public void replace(int containerId, Fragment fragment, String tag) {
        getChildFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }
}
