/*
 * Fixes the fragment setup order. onCreateView inflates getLayoutId and binds Butter Knife fields.
 * Then the framework's onViewCreated calls the subclass hook onViewCreated(View) and then
 * initData. onDestroyView releases the binding.
 */
package com.lib.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments. Inflates getLayoutId and binds its views, then calls
 * onViewCreated(View) and initData once the view exists. The binding ends with the view.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The concrete subclass's simple name, usable as a log tag.
     */
    protected String tag = getClass().getSimpleName();
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
        // Runs after the views are found, and again whenever the view is recreated, such as on
        // return from the back stack.
        initData();
    }

    protected void onViewCreated(View view) {
    }

    public void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Nulling the unbinder stops a later onDestroyView from unbinding twice, which the
            // binding would reject.
            unbinder = null;
        }
    }
}
