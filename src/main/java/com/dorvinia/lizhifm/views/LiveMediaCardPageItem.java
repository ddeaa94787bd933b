package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;

/**
 * A list row that shows another page (by its id) inside the hosting page: the embedded page is a
 * child fragment of the hosting PageFragment, placed in this view.
 */
public class LiveMediaCardPageItem extends FrameLayout {

    private final PageFragment hostFragment;
    private PageFragment pageFragment;
    private int pageId = -1;

    public LiveMediaCardPageItem(Context context, PageFragment hostFragment) {
        super(context);
        this.hostFragment = hostFragment;
        setId(View.generateViewId());
    }

    /** Shows the page with this id; the same page is not loaded again. */
    public void setData(int pageId) {
        if (pageId == this.pageId && pageFragment != null) {
            return;
        }
        release();
        this.pageId = pageId;
        pageFragment = PageFragment.newInstance(pageId, false);
        if (hostFragment != null && hostFragment.isAdded()) {
            hostFragment.getChildFragmentManager().beginTransaction().replace(getId(), pageFragment).commitAllowingStateLoss();
        }
    }

    public void onViewAttached() {
        if (pageFragment != null && pageFragment.isAdded()) {
            pageFragment.setUserVisibleHint(true);
        }
    }

    public void onViewDetached() {
        if (pageFragment != null && pageFragment.isAdded()) {
            pageFragment.setUserVisibleHint(false);
        }
    }

    /** Removes the embedded page. */
    public void release() {
        if (pageFragment != null && hostFragment != null && hostFragment.isAdded()) {
            hostFragment.getChildFragmentManager().beginTransaction().remove(pageFragment).commitAllowingStateLoss();
        }
        pageFragment = null;
        pageId = -1;
    }
}
