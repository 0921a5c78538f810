// Replacement for the media picker library, under the names its callers use: makes a picker for an activity.
package com.cgfay.picker;

import androidx.fragment.app.FragmentActivity;

public class uada4_2 {

    public static ub23c_2 궤(FragmentActivity activity) {
        return new ub23c_2(activity);
    }
}
