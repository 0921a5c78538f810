/*
 * A FrameLayout whose only content is a ProgressBar, added at its centre when it is constructed.
 * Showing and hiding it is left to the code that holds it.
 */
package com.lanlevio.camera.vw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner centred over the area it covers; shown while a result loads.
 */
public class CommonLoadingView extends FrameLayout {

    public CommonLoadingView(Context context) {
        this(context, null);
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses the plain ProgressBar style, with no attributes passed.
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
