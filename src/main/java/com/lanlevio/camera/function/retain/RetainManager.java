/*
 * Keeps in memory the function types already offered. show adds the type and opens the dialog only
 * when the add is new.
 */
package com.lanlevio.camera.function.retain;

import androidx.fragment.app.FragmentManager;

import com.lanlevio.camera.bean.camera.CameraImage;
import com.lanlevio.camera.vw.dialog.FuncRetainDialogFragment;

import java.util.HashSet;
import java.util.Set;

/**
 * Decides whether leaving a result page offers another function first: once per function type
 * while the app runs. The offer is the next function of 101 to 107, round.
 */
public class RetainManager {

    private static final RetainManager INSTANCE = new RetainManager();

    /**
     * Lives as long as the process and is never cleared here, so each type is offered at most once
     * per run.
     */
    private final Set<Integer> shownFuncTypes = new HashSet<>();

    public static RetainManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns whether the dialog was shown.
     */
    public boolean show(FragmentManager fm, int funcType, CameraImage image, FuncRetainDialogFragment.OnRetainListener listener) {
        if (!shownFuncTypes.add(funcType)) {
            return false;
        }
        // For example, 103 offers 104 and 106 offers 107, while 107 and any type outside 101 to
        // 106 offer 101.
        int offered = funcType >= 101 && funcType < 107 ? funcType + 1 : 101;
        FuncRetainDialogFragment.show(fm, offered, image, listener);
        return true;
    }
}
