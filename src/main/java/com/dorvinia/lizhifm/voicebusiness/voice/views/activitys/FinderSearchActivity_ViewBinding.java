/*
 * Binds the views of FinderSearchActivity's layout to that activity's fields and releases them
 * again, in the Butter Knife binding style. The constructor looks up each view by id under the
 * given root and assigns it to the matching field on the target, and it fails if a view is absent
 * or of the wrong type. unbind clears those same fields and drops the target. Binding happens once
 * in the constructor, and unbind may succeed only once after it.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.common.base.views.widget.LizhiCoordinatorLayout;
import com.dorvinia.lizhifm.common.base.views.widget.ad.WeMediaAdImageView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.SearchResultView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.HotSearchKeyView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.RecentlyVisitedView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.SearchBarView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.SearchHistoryView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.SearchThinkWordsView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class FinderSearchActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null after unbind, which is how a second
   * unbind is detected.
   */
  private FinderSearchActivity target;

  /**
   * Runs on the UI thread, and source is the root searched for every id. Each
   * Utils.findRequiredViewAsType call throws if the id is missing under source or the view cannot
   * be cast, naming the quoted field in the message. A single bad id therefore stops binding
   * partway through and leaves the earlier fields already set.
   */
  @UiThread
  public FinderSearchActivity_ViewBinding(FinderSearchActivity target, View source) {
    this.target = target;

    // Ids map to fields one to one, so renaming a layout id or a field means changing both this
    // block and the matching reset in unbind.
    target.mWeMediaAdImageView = Utils.findRequiredViewAsType(source, R.id.search_we_media_view, "field 'mWeMediaAdImageView'", WeMediaAdImageView.class);
    target.mWeMediaLayout = Utils.findRequiredViewAsType(source, R.id.search_header_big_layout, "field 'mWeMediaLayout'", FrameLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.collapseToolbar = Utils.findRequiredViewAsType(source, R.id.collapse_toolbar, "field 'collapseToolbar'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mSearchResultView = Utils.findRequiredViewAsType(source, R.id.search_result_layout, "field 'mSearchResultView'", SearchResultView.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", LizhiCoordinatorLayout.class);
    target.mSearchHeader = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mSearchHeader'", SearchBarView.class);
    target.mHistoryLayout = Utils.findRequiredViewAsType(source, R.id.search_history_view, "field 'mHistoryLayout'", SearchHistoryView.class);
    target.mHotWordView = Utils.findRequiredViewAsType(source, R.id.search_hot_key, "field 'mHotWordView'", HotSearchKeyView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", LinearLayout.class);
    target.mSearchThinkView = Utils.findRequiredViewAsType(source, R.id.search_think_layout, "field 'mSearchThinkView'", SearchThinkWordsView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", LinearLayout.class);
    target.viewRecently = Utils.findRequiredViewAsType(source, R.id.view_recently, "field 'viewRecently'", RecentlyVisitedView.class);
    target.searchViewWrapper = Utils.findRequiredViewAsType(source, R.id.search_view_wrapper, "field 'searchViewWrapper'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field before anything else means a second call
    // throws instead of touching the activity again.
    FinderSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is reset here, releasing the activity's references to
    // those views.
    target.mWeMediaAdImageView = null;
    target.mWeMediaLayout = null;
    target.mTabLayout = null;
    target.collapseToolbar = null;
    target.mAppBarLayout = null;
    target.mSearchResultView = null;
    target.mCoordinatorLayout = null;
    target.mSearchHeader = null;
    target.mHistoryLayout = null;
    target.mHotWordView = null;
    target.mSearchLayout = null;
    target.mSearchThinkView = null;
    target.mSearchView = null;
    target.viewRecently = null;
    target.searchViewWrapper = null;
  }
}
