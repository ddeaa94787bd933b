package com.dorvinia.lizhifm.common.base.views.activitys;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Template activity that fixes the setup order in onCreate: onPreInit, then the content view from
 * getLayoutId, then ButterKnife binding, then the hooks for views, data and listeners. The binding
 * is released in onDestroy.
 */
public abstract class BaseWrapperActivity extends BaseActivity {

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPreInit(savedInstanceState);

        // A layout id of zero or less skips setContentView, for example when a subclass builds its
        // content in onPreInit; binding still runs.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId(), shouldAttachToParent());
        }
        // Must come after setContentView so the bound views exist; onInitViews can then use them.
        unbinder = ButterKnife.bind(this);

        onInitViews(savedInstanceState);
        onInitData(savedInstanceState);
        onInitListeners(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected void onPreInit(Bundle savedInstanceState) {

    }

    protected boolean shouldAttachToParent() {
        return false;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected void onInitViews(Bundle savedInstanceState) {

    }

    protected void onInitData(Bundle savedInstanceState) {

    }

    protected void onInitListeners(Bundle savedInstanceState) {

    }

    /**
     * Generic lookup where the caller chooses the type, so a wrong type fails with a
     * ClassCastException at the assignment.
     */
    protected <T extends View> T findView(@IdRes int resId) {
        return ButterKnife.findById(this, resId);
    }

}
