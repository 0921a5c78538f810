/*
 * Base class of the report fragments. Each subclass passes its function number and exposes the
 * view to capture, and all share the activity's FaceResultViewModel, obtained in onCreate.
 */
package com.lanlevio.camera.vw.fra.camera;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.camera.viewmodel.face.FaceResultViewModel;
import com.lib.common.base.BaseFragment;

/**
 * Base of the report pages on a face result page. The view model is the page's own, so the report
 * sees the page's detect info and results.
 */
public abstract class BaseReportFragment extends BaseFragment {
    protected final int aiFunction;
    protected FaceResultViewModel viewModel;

    public BaseReportFragment(int aiFunction) {
        this.aiFunction = aiFunction;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so every report on the page sees the same instance. It is set in
        // onCreate, before subclasses use it once their view is made.
        viewModel = new ViewModelProvider(requireActivity()).get(FaceResultViewModel.class);
    }

    /** The view that holds the whole report; saved and shared as the result picture. */
    public abstract View getRootView();
}
