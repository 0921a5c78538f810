/*
 * Covers a page in one of three states chosen by its callers. showLoading shows the spinner,
 * showError swaps it for the error text, and hideLoading hides the whole view. Tapping the error
 * text returns to the loading state first and then calls the reload listener. A listener therefore
 * only needs to restart its request and call hideLoading or showError when the request ends.
 */
package com.lanlevio.camera.vw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.two.tom.cam.R;

/**
 * Covers a page while it loads; on error shows a message that reloads when tapped.
 */
public class LoadingView extends FrameLayout {

    public interface OnReloadListener {
        void onReload();
    }

    private final ProgressBar progressBar;
    private final TextView errorTv;
    private OnReloadListener reloadListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFFFFFFF);
        // Because it is clickable, the white cover consumes touches, so the page beneath cannot be
        // used while it is visible.
        setClickable(true);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorTv = new TextView(context);
        errorTv.setText(R.string.matting_load_error);
        errorTv.setGravity(Gravity.CENTER);
        errorTv.setOnClickListener(v -> {
            // The spinner is shown before the listener runs, so a listener that fails at once and
            // calls showError leaves the error visible.
            showLoading();
            if (reloadListener != null) {
                reloadListener.onReload();
            }
        });
        addView(errorTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The view starts in the loading state and stays visible until hideLoading.
        errorTv.setVisibility(GONE);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        reloadListener = listener;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        errorTv.setVisibility(GONE);
    }

    public void hideLoading() {
        // Only the outer view is hidden. The spinner and error text keep their state until the
        // next show call sets them.
        setVisibility(GONE);
    }

    public void showError() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        errorTv.setVisibility(VISIBLE);
    }
}
