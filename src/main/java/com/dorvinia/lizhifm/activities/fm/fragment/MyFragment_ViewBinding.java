/*
 * Connects MyFragment's view fields and click handlers to the views of its layout, and undoes that
 * connection. The constructor looks up each required view by id in source and casts it into a
 * field of target. For each clickable item it keeps the view in a private field and installs a
 * debounced listener that calls a method on target. unbind is meant to be called once when the
 * view is finished: it clears target's view fields, removes each installed listener and drops the
 * kept views, and a second call throws.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.MyGeneralItemView;
import com.dorvinia.lizhifm.mine.views.MyInfoHeaderView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value marks the bindings as cleared.
   */
  private MyFragment target;

  /**
   * Each of these ten fields holds a view that was given a click listener, and is kept only so
   * unbind can remove that listener.
   */
  private View groupItemView;

  private View downloadItemView;

  private View draftItemView;

  private View njCenterItemView;

  private View scanItemView;

  private View onlineServiceItemView;

  private View feedBackItemView;

  private View likeVoicesItemView;

  private View favoriteItemView;

  private View historyItemView;

  /**
   * Must run on the main thread with source holding every id used below. findRequiredView and
   * castView throw IllegalStateException, using the description text, when an id is missing or has
   * the wrong type, so one missing view stops the whole binding.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // Views that only need a field are fetched and cast in one step with findRequiredViewAsType.
    target.mMyWealthLevelView = Utils.findRequiredViewAsType(source, R.id.my_wealth_level_item, "field 'mMyWealthLevelView'", MyGeneralItemView.class);
    target.mMyMessagesView = Utils.findRequiredViewAsType(source, R.id.my_messages_item, "field 'mMyMessagesView'", MyGeneralItemView.class);
    target.mInfoHeaderView = Utils.findRequiredViewAsType(source, R.id.my_info_header, "field 'mInfoHeaderView'", MyInfoHeaderView.class);
    // Views that have both a field and a handler are found once, cast into the field, stored for
    // unbind and then given a listener; the description names both uses for the error text.
    view = Utils.findRequiredView(source, R.id.my_group_item, "field 'mGroupItem' and method 'enterMyGroup'");
    target.mGroupItem = Utils.castView(view, R.id.my_group_item, "field 'mGroupItem'", MyGeneralItemView.class);
    groupItemView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs on the
    // main thread, so a quick double tap reaches enterMyGroup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterMyGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_download_item, "field 'mDownloadItem' and method 'enterMyDownload'");
    target.mDownloadItem = Utils.castView(view, R.id.my_download_item, "field 'mDownloadItem'", MyGeneralItemView.class);
    downloadItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterMyDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_draft_item, "field 'mMyDraftView' and method 'enterMyDraft'");
    target.mMyDraftView = Utils.castView(view, R.id.my_draft_item, "field 'mMyDraftView'", MyGeneralItemView.class);
    draftItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterMyDraft();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_nj_center, "field 'mNjCenterView' and method 'enterNjCenter'");
    target.mNjCenterView = Utils.castView(view, R.id.my_nj_center, "field 'mNjCenterView'", MyGeneralItemView.class);
    njCenterItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterNjCenter();
      }
    });
    target.mMyCoinView = Utils.findRequiredViewAsType(source, R.id.my_coin_item, "field 'mMyCoinView'", MyGeneralItemView.class);
    target.mMyLizhiView = Utils.findRequiredViewAsType(source, R.id.my_lizhi_item, "field 'mMyLizhiView'", MyGeneralItemView.class);
    target.mMyPackageView = Utils.findRequiredViewAsType(source, R.id.my_package_item, "field 'mMyPackageView'", MyGeneralItemView.class);
    view = Utils.findRequiredView(source, R.id.my_scan_item, "field 'mMyScanView' and method 'enterScan'");
    target.mMyScanView = Utils.castView(view, R.id.my_scan_item, "field 'mMyScanView'", MyGeneralItemView.class);
    scanItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterScan();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_online_service_item, "field 'mOnlineSerivec' and method 'enterOnlineSerivce'");
    target.mOnlineSerivec = Utils.castView(view, R.id.my_online_service_item, "field 'mOnlineSerivec'", MyGeneralItemView.class);
    onlineServiceItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterOnlineSerivce();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_feed_back_item, "field 'mFeedBackView' and method 'enterFeedBack'");
    target.mFeedBackView = Utils.castView(view, R.id.my_feed_back_item, "field 'mFeedBackView'", MyGeneralItemView.class);
    feedBackItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterFeedBack();
      }
    });
    target.mVoicePaymentHistory = Utils.findRequiredViewAsType(source, R.id.my_voice_payment_history, "field 'mVoicePaymentHistory'", MyGeneralItemView.class);
    view = Utils.findRequiredView(source, R.id.my_like_voices_item, "field 'mMyLikeVoiceView' and method 'enterMyLikeVoiceActivity'");
    target.mMyLikeVoiceView = Utils.castView(view, R.id.my_like_voices_item, "field 'mMyLikeVoiceView'", MyGeneralItemView.class);
    likeVoicesItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterMyLikeVoiceActivity();
      }
    });
    // mBtnRecord and mBtnLive are bound as plain View, with no cast and no listener here.
    target.mBtnRecord = Utils.findRequiredView(source, R.id.my_fragment_record, "field 'mBtnRecord'");
    target.mBtnLive = Utils.findRequiredView(source, R.id.my_fragment_live, "field 'mBtnLive'");
    target.mTableCellItemsView = Utils.findRequiredViewAsType(source, R.id.my_set_table_cell_items, "field 'mTableCellItemsView'", LinearLayout.class);
    // The favorite and play-history items have handlers but no field on target, so they are only
    // stored here for unbind.
    view = Utils.findRequiredView(source, R.id.my_favorite_item, "method 'enterFavorite'");
    favoriteItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterFavorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_play_history_item, "method 'enterPlayHistory'");
    historyItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterPlayHistory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // Nulling target before anything else makes a repeated call hit this check and throw instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing target's view fields leaves the fragment with no references into the released
    // layout.
    target.mMyWealthLevelView = null;
    target.mMyMessagesView = null;
    target.mInfoHeaderView = null;
    target.mGroupItem = null;
    target.mDownloadItem = null;
    target.mMyDraftView = null;
    target.mNjCenterView = null;
    target.mMyCoinView = null;
    target.mMyLizhiView = null;
    target.mMyPackageView = null;
    target.mMyScanView = null;
    target.mOnlineSerivec = null;
    target.mFeedBackView = null;
    target.mVoicePaymentHistory = null;
    target.mMyLikeVoiceView = null;
    target.mBtnRecord = null;
    target.mBtnLive = null;
    target.mTableCellItemsView = null;

    // Setting each kept view's listener to null drops that listener's reference to target, and
    // then the view itself is released.
    groupItemView.setOnClickListener(null);
    groupItemView = null;
    downloadItemView.setOnClickListener(null);
    downloadItemView = null;
    draftItemView.setOnClickListener(null);
    draftItemView = null;
    njCenterItemView.setOnClickListener(null);
    njCenterItemView = null;
    scanItemView.setOnClickListener(null);
    scanItemView = null;
    onlineServiceItemView.setOnClickListener(null);
    onlineServiceItemView = null;
    feedBackItemView.setOnClickListener(null);
    feedBackItemView = null;
    likeVoicesItemView.setOnClickListener(null);
    likeVoicesItemView = null;
    favoriteItemView.setOnClickListener(null);
    favoriteItemView = null;
    historyItemView.setOnClickListener(null);
    historyItemView = null;
  }
}
