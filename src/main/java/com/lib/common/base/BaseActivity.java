/*
 * Gives every screen one creation order and one teardown. Subclasses supply the layout id and may
 * override initData, initView and getHeaderView. Butter Knife fields are already bound in both
 * init hooks. onDestroy disposes everything collected through addDisposable before clearing the
 * bindings.
 */
package com.lib.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lib.common.utils.StatusBarUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's screens. onCreate sets the layout, binds the views, then runs initData and
 * initView, and pads the header view below the status bar. Subscriptions handed to addDisposable
 * and the view binding end with the activity.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding needs the content view, so it must follow setContentView.
        unbinder = ButterKnife.bind(this);
        initData(savedInstanceState);
        // initData runs before initView, so state prepared in initData is ready when the views are
        // configured.
        initView(savedInstanceState);
        View headerView = getHeaderView();
        if (headerView != null) {
            // Runs after both init hooks, so the header returned then, even if one of them created
            // it, is the one that is padded.
            StatusBarUtils.applyStatusBarPadding(this, headerView);
        }
    }

    protected abstract int getLayoutId();

    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    protected void initView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * The view to pad below the status bar; null for none.
     */
    protected View getHeaderView() {
        return null;
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    public void addDisposable(Disposable disposable) {
        // An already disposed CompositeDisposable disposes anything added to it later at once.
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // Subscriptions end before the views are unbound, so their callbacks stop before the bound
        // fields become null.
        disposables.dispose();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
