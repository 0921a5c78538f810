/*
 * Adds nothing to FrameLayout. The two constructors let it be made in code or inflated from XML,
 * where its children are declared.
 */
package com.lanlevio.camera.vw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The header bar of a main-screen tab; its content comes from the layout that declares it.
 */
public class MainHeaderView extends FrameLayout {

    public MainHeaderView(Context context) {
        super(context);
    }

    public MainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
