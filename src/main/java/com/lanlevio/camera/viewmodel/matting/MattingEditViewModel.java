/*
 * Keeps the picked matting bean in LiveData and the picked cell as a tab and position pair, both
 * -1 until select runs, so at first isSelected is false for every real cell. select does not touch
 * selectedBean, so callers set both themselves.
 */
package com.lanlevio.camera.viewmodel.matting;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.camera.bean.matting.MattingBean;

/**
 * The matting item picked on the preview page, and where it sits (tab index and position).
 */
public class MattingEditViewModel extends ViewModel {
    public final MutableLiveData<MattingBean> selectedBean = new MutableLiveData<>();
    private int selectedTab = -1;
    private int selectedPosition = -1;

    public boolean isSelected(int tabIndex, int position) {
        return tabIndex == selectedTab && position == selectedPosition;
    }

    public void select(int tabIndex, int position) {
        selectedTab = tabIndex;
        selectedPosition = position;
    }
}
