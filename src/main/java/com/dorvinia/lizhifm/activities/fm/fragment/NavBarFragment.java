/*
 * Runs a three-tab bottom navigation bar and the badge on the my-show tab. The hosting activity
 * must implement NavBarSelectedListner; a tab tap clears the back stack, highlights that tab,
 * records selectedTabId and reports the tab's view id to the activity. The badge depends on login
 * state, the selected tab, a stored preference flag and a session value. It is re-evaluated when
 * the view is created, in onStart and on updateTotalMessageState notifications, through observers
 * registered in onCreate and removed in onDestroy.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

public class NavBarFragment extends BaseFragment implements NotificationObserver {
  private LinearLayout rootView;
  private LinearLayout finderTab;
  private RelativeLayout myShowTab;
  private ImageView myShowBadge;
  private LinearLayout recordTab;
  /**
   * The attached activity, set in onAttach; selectTab calls it after updating the backgrounds.
   */
  private NavBarSelectedListner selectedListener;
  /**
   * View id of the last tab passed to updateTabBackground; it is 0 until the first tap, so before
   * then no tab counts as selected for the badge.
   */
  private int selectedTabId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    NotificationCenter.getInstance().addObserver("updateTotalMessageState", this);
    NotificationCenter.getInstance().addObserver("show_download_badge", this);
  }

  @Override
  public void onStart() {
    super.onStart();
    updateBadgeVisibility();
  }

  @Override
  public void onDestroy() {
    NotificationCenter.getInstance().removeObserver("updateTotalMessageState", this);
    NotificationCenter.getInstance().removeObserver("show_download_badge", this);
    super.onDestroy();
  }

  /**
   * Receives the view id of the tapped tab: R.id.navigation_finder, navigation_myshow or
   * navigation_record.
   */
  public interface NavBarSelectedListner {
    void onItemSelected(int itemId);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Attaching to any other activity fails at once with IllegalStateException, so selectTab can
    // call selectedListener without a null check.
    if (activity instanceof NavBarSelectedListner) {
      selectedListener = (NavBarSelectedListner) activity;
    } else {
      throw new IllegalStateException("Activity must implements fragment's NavBarSelectedListner !");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = (LinearLayout) inflater.inflate(R.layout.fragment_navbar, container, false);
    finderTab = (LinearLayout) rootView.findViewById(R.id.navigation_finder);
    myShowTab = (RelativeLayout) rootView.findViewById(R.id.navigation_myshow);
    myShowBadge = (ImageView) rootView.findViewById(R.id.myshow_img_badge);
    recordTab = (LinearLayout) rootView.findViewById(R.id.navigation_record);
    finderTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        UmsAgent.b(getActivity(), "EVENT_NAVBAR_FINDER");
        selectTab(R.id.navigation_finder);
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    myShowTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        UmsAgent.b(getActivity(), "EVENT_NAVBAR_MY");
        selectTab(R.id.navigation_myshow);
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    recordTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        UmsAgent.b(getActivity(), "EVENT_NAVBAR_RECORD");
        selectTab(R.id.navigation_record);
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    updateBadgeVisibility();
    return rootView;
  }

  private void selectTab(int itemId) {
    FragmentManager fragmentManager = getFragmentManager();
    // popBackStack is asynchronous, so the entry count does not drop during the loop, and one pop
    // is queued for each entry present when the loop starts.
    for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
      fragmentManager.popBackStack();
    }
    updateTabBackground(itemId);
    selectedListener.onItemSelected(itemId);
  }

  private void updateTabBackground(int itemId) {
    this.selectedTabId = itemId;
    // The chosen tab gets the pressed drawable and the other two get background color 0, which is
    // fully transparent; an id that matches no tab changes no background but is still stored.
    if (itemId == R.id.navigation_finder) {
      finderTab.setBackgroundResource(R.drawable.tabbar_press);
      myShowTab.setBackgroundColor(0);
      recordTab.setBackgroundColor(0);
    } else if (itemId == R.id.navigation_myshow) {
      // Opening the my-show tab clears the stored flag and hides the badge; commit writes the
      // preference synchronously, so the next badge check reads false.
      AppPrefs.defaultPrefs().edit().putBoolean("show_my_fragment_badge", false).commit();
      myShowBadge.setVisibility(View.GONE);
      finderTab.setBackgroundColor(0);
      myShowTab.setBackgroundResource(R.drawable.tabbar_press);
      recordTab.setBackgroundColor(0);
    } else if (itemId == R.id.navigation_record) {
      finderTab.setBackgroundColor(0);
      myShowTab.setBackgroundColor(0);
      recordTab.setBackgroundResource(R.drawable.tabbar_press);
    }
  }

  @Override
  public Context getObserverContext() {
    return getActivity();
  }

  @Override
  public void onNotify(String key, Object obj) {
    if ("updateTotalMessageState".equals(key)) {
      updateBadgeVisibility();
    }
  }

  /**
   * Called from onCreateView and onStart, both after myShowBadge has been looked up.
   */
  private void updateBadgeVisibility() {
    SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();

    // Checks run in order: a logged-out session hides the badge, a selected my-show tab hides it,
    // and otherwise either the preference flag or a value above 0 under key 34 shows it. E.g.
    // logged in, finder tab selected, flag false and value 3 shows the badge, while value 0 hides
    // it.
    if (!sessionDBHelper.isLoggedIn()) {
      myShowBadge.setVisibility(View.GONE);
    } else if (selectedTabId == R.id.navigation_myshow) {
        myShowBadge.setVisibility(View.GONE);
    } else {
      boolean showMyFragmentBadge =
          AppPrefs.defaultPrefs().getBoolean("show_my_fragment_badge", false);
      boolean showMyBadge = sessionDBHelper.getValueOrDefault(34, 0) > 0;
      if (showMyFragmentBadge || showMyBadge) {
        myShowBadge.setVisibility(View.VISIBLE);
      } else {
        myShowBadge.setVisibility(View.GONE);
      }
    }
  }
}
