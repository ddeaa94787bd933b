/*
 * Frame layout that hosts one PageFragment inside its inflated view_page layout. loadPage creates
 * and attaches the fragment on the first call and reloads it on later calls. A repeated non-empty
 * page key skips the load.
 */
package com.dorvinia.lizhifm.voicebusiness.common.base.models.page;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.voicebusiness.R;

public class PageView extends FrameLayout {
    private PageFragment fragment;
    private String pageKey = "";

    public PageView(@NonNull Context context) {
        this(context, null);
    }

    public PageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_page, this);
    }

    public void loadPage(int pageType, boolean showHeader, boolean showFooter, boolean showBackButton, boolean animationShowTitle, String pageKey,
                         @ColorRes int backgroundColor) {
        // the same non-empty key means the page is already loaded
        if (!TextUtils.isEmpty(pageKey)) {
            if (pageKey.equals(this.pageKey)) {
                return;
            }
        } else {
            // A null or empty key is stored as empty, and an empty key never reaches the equality
            // check above, so keyless loads always go to the fragment.
            pageKey = "";
        }
        this.pageKey = pageKey;
        if (fragment == null) {
            // The background color is read only here; later calls use reloadPage, which takes no
            // color, so a changed color never reaches an existing fragment.
            fragment = PageFragment.newInstance(pageType, showHeader, showFooter, showBackButton, animationShowTitle, backgroundColor);
            // The fragment is added only when the context is a FragmentActivity, otherwise it is
            // kept unattached. commitAllowingStateLoss lets the add run even after the activity
            // has saved its state.
            if (getContext() instanceof FragmentActivity) {
                ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                                                 .add(R.id.view_page_fragment, fragment)
                                                 .commitAllowingStateLoss();
            }
        } else {
            fragment.reloadPage(pageType, showHeader, showFooter, showBackButton, animationShowTitle);
        }

    }

    public PageFragment getPageFragment() {
        return fragment;
    }
}
