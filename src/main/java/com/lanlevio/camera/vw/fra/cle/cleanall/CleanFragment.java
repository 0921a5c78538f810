/*
 * Runs the clean-up screen. It reads from its arguments whether to clean everything and starts the
 * clean on an activity-scoped CleanViewModel. Each progress step is shown with the running cleaned
 * size. When the result arrives it shows the final size, which showResult then passes to the
 * result screen before closing the activity.
 */
package com.lanlevio.camera.vw.fra.cle.cleanall;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.camera.flavor.AdScene;
import com.lanlevio.camera.cleaner.model.CleanItem;
import com.lanlevio.camera.cleaner.model.CleanProgress;
import com.lanlevio.camera.viewmodel.cleaner.CleanViewModel;
import com.lanlevio.camera.vw.aty.cle.CommonCleResultActivity;
import com.lanlevio.camera.vw.fra.cle.CommonCleanFragment;
import com.two.tom.cam.R;

import java.util.List;

/**
 * 全面清理空间 清理中界面
 */
public class CleanFragment extends CommonCleanFragment {

    private CleanViewModel cleanViewModel;
    private boolean cleanAll = true;
    private long cleanedSize;

    @Override
    public void startClean() {
        Bundle arguments = getArguments();
        // The flag defaults to false when the argument is absent, so only newInstance(true) cleans
        // everything; getArguments must not be null here.
        cleanAll = arguments.getBoolean("args_clean_all", false);
        // Scoped to the activity, so the view model and its clean state outlive this fragment and
        // are shared with other fragments of that activity.
        cleanViewModel = new ViewModelProvider(getActivity()).get(CleanViewModel.class);
        cleanViewModel.progressLiveData.observe(this, new Observer<CleanProgress>() {
            @Override
            public void onChanged(CleanProgress cleanProgress) {
                showProgress(getString(R.string.main_cleaner_cleaning, cleanProgress.getName()), cleanViewModel.cleanedSize);
            }
        });

        // Holds the expected total until the result arrives, then is replaced by the size actually
        // cleaned.
        cleanedSize = cleanViewModel.getTotalSize(cleanAll);
        cleanViewModel.clean(cleanAll);
        // Registered after clean starts; LiveData still hands an active observer its latest value,
        // so a result posted in between is delivered.
        cleanViewModel.resultLiveData.observe(this, new Observer<List<CleanItem>>() {
            @Override
            public void onChanged(List<CleanItem> cleanItems) {
                cleanedSize = cleanViewModel.cleanedSize;
                showCleaned(cleanedSize);
            }
        });
    }

    @Override
    public AdScene getInterstitialAdScene() {
        return AdScene.INTERSTITIAL_VIDEO_IN_APP;
    }

    @Override
    public AdScene getResultAdScene() {
        return AdScene.NATIVE_FUNC_RESULT;
    }

    @Override
    public void showResult() {
        if (getActivity() != null) {
            // Passes the last cleaned size on to the result screen; nothing happens once the
            // fragment has no activity.
            CommonCleResultActivity.start(getActivity(), 203, cleanedSize, AdScene.NATIVE_FUNC_RESULT.getAdSceneDesc());
            getActivity().finish();
        }
    }

    public static CleanFragment newInstance(boolean cleanAll) {
        Bundle args = new Bundle();
        args.putBoolean("args_clean_all", cleanAll);
        CleanFragment fragment = new CleanFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
