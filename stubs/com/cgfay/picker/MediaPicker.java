// Replacement for the media picker library: makes a picker for an activity.
package com.cgfay.picker;

import androidx.fragment.app.FragmentActivity;

public class MediaPicker {

    public static MediaPickerBuilder from(FragmentActivity activity) {
        return new MediaPickerBuilder(activity);
    }
}
