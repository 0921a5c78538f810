package com.lanlevio.camera.vw.fra.main;

import com.lib.common.base.BaseFragment;

/**
 * Base of the main screen's tab pages.
 */
public abstract class BaseMainFragment extends BaseFragment {
}
