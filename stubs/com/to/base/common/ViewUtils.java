// Stand-in for the ad SDK's view helper.
package com.to.base.common;

import android.view.View;

public class ViewUtils {

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }
}
