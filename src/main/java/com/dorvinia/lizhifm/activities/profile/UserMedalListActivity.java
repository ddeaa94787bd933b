/*
 * Shows a grid of a user's medals and a count of the ones obtained, with a bottom popup for the
 * details of a tapped medal. onCreate reads the user id, decides whether that id is the logged-in
 * user, builds the views, sends one medal-list request and registers for its reply. The reply
 * reaches end, which refills the shared medals list in place and refreshes both the count text and
 * the grid adapter. Tapping a cell hands that medal to a single reused detail view inside a lazily
 * created popup. The reply listener is removed in onDestroy.
 */
package com.dorvinia.lizhifm.activities.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.profile.views.DivideLineGridView;
import com.dorvinia.lizhifm.activities.profile.views.MedalListAdapter;
import com.dorvinia.lizhifm.activities.profile.views.UserMedalDetailView;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.utils.PopupUtils;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.UserMedalListScene;
import com.dorvinia.lizhifm.network.scene.GetUserMedalListScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that requests, filters and displays the medal list for one user id; it also acts as the
 * network callback for the medal-list command.
 */
@NBSInstrumented
public class UserMedalListActivity extends BaseActivity implements ITNetSceneEnd {

  public NBSTraceUnit _nbs_trace;

  @BindView(R.id.header) Header header;
  @BindView(R.id.user_medal_grid_view) DivideLineGridView userMedalGridView;
  @BindView(R.id.user_medal_count) TextView userMedalCount;

  private MedalListAdapter medalAdapter;
  private PopupWindow medalPopup;
  private GetUserMedalListScene medalListScene;
  private UserMedalDetailView medalDetailView;

  private long userId;
  /**
   * Sent with each GetUserMedalListScene and replaced by the timestamp of every successful reply,
   * so the first request carries an empty string.
   */
  private String timestamp = "";
  private boolean isSelf;

  /**
   * The same list instance is handed to MedalListAdapter, so it must be changed in place
   * (clear/add) and never reassigned, or the grid would keep showing the old list.
   */
  List<LZSNSModelsPtlbuf.userMedal> medals = new ArrayList<>();
  private int obtainedCount = 0;

  /**
   * Builds the launch intent; the id goes under "user_id", the key that onCreate and
   * onSaveInstanceState also use.
   */
  public static Intent intentFor(Context context, long userId) {
    IntentBuilder builder = new IntentBuilder(context, UserMedalListActivity.class);
    builder.putExtra("user_id", userId);
    return builder.getIntent();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT >= 21) {
      Window window = getWindow();
      // Translucent status bar
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      window.getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      // 设置状态条的颜色
      window.setStatusBarColor(Color.TRANSPARENT);
    }
    setContentView(R.layout.activity_user_medal_list, false);
    ButterKnife.bind(this);

    // After recreation the id comes from the saved bundle, otherwise from the intent; a missing
    // extra gives 0.
    if (savedInstanceState != null) {
      userId = savedInstanceState.getLong("user_id", 0);
    } else {
      userId = getIntent().getLongExtra("user_id", 0);
    }
    // True only when the session's uid equals the shown id; end uses it to decide whether
    // unobtained medals are listed.
    isSelf = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid() == userId;

    initViews();
    addSceneListener();
    NBSTraceEngine.exitMethod();
  }

  private void initViews() {
    header.setLeftBtnTextColor(R.color.white);
    header.setTitleColor(R.color.white);
    header.setLeftButtonOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        finish();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    medalAdapter = new MedalListAdapter(this, medals);
    userMedalGridView.setAdapter(medalAdapter);
    requestMedalList();
    userMedalGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // The position indexes medals directly because the adapter is backed by that same list.
        LZSNSModelsPtlbuf.userMedal medal = medals.get(position);
        showMedalDetail(medal);
        NBSActionInstrumentation.onItemClickExit();
      }
    });
    // One detail view is created and reused for every tapped medal; its close button only
    // dismisses the popup if one has been created.
    medalDetailView = new UserMedalDetailView(this);
    medalDetailView.setOnCloseClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (medalPopup != null) {
          medalPopup.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  private void addSceneListener() {
    // Listens for command id 1560, the same id end switches on; the matching removal happens in
    // onDestroy.
    NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(1560, this);
  }

  private void removeSceneListener() {
    NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(1560, this);
  }

  private void requestMedalList() {
    medalListScene = new GetUserMedalListScene(userId, timestamp);
    NetworkManager.getInstance().getNetworkClient().send(medalListScene);
  }

  private void updateCountText() {
    String text = getString(R.string.got_medal_count);
    // The resource string loses its first and last characters before it is used as a format
    // pattern for obtainedCount.
    userMedalCount.setText(String.format(text.substring(1, text.length() - 1), obtainedCount));
  }

  private void showMedalDetail(LZSNSModelsPtlbuf.userMedal medal) {
    // The popup is built once, sized to the full screen and anchored at the bottom, then reused
    // for later taps.
    if (medalPopup == null) {
      medalPopup = PopupUtils.createPopup(this, medalDetailView, ScreenUtils.getScreenWidth(this),
          ScreenUtils.getScreenHeight(this), Gravity.BOTTOM);
    }
    // The view is updated before the isShowing check, so tapping another medal while the popup is
    // open just swaps the content.
    medalDetailView.setMedal(medal);

    if (!medalPopup.isShowing()) {
      PopupUtils.showPopup(this, medalPopup, Gravity.BOTTOM);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    removeSceneListener();
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the id under the same key onCreate reads, so a recreated activity shows the same user.
    outState.putLong("user_id", userId);
  }

  /**
   * Network callback for finished scenes; only command 1560 is handled, and other commands fall
   * through the switch with no effect.
   */
  @Override public void end(int errType, int errCode, String errMsg, NetScene scene) {
    switch (scene.getCmdId()) {
      case 1560:
        // Replies are processed only when errType is 0 or 4 and errCode is below 246; anything
        // else is ignored without feedback.
        if ((errType == 0 || errType == 4) && errCode < 246) {
          GetUserMedalListScene cast = (GetUserMedalListScene) scene;
          UserMedalListScene listScene = (UserMedalListScene) cast.request.getResponse();
          LZSNSBusinessPtlbuf.ResponseGetUserMedalList response = listScene.responseGetUserMedalList;
          if (response != null && response.hasRcode()) {
            switch (response.getRcode()) {
              case 0:
                // A reply for a different user id than this screen's is discarded, although its
                // rcode was still 0.
                if (cast.userId == userId) {
                  timestamp = response.getTimestamp();
                  List<LZSNSModelsPtlbuf.userMedal> tem = response.getUserMedalsList();

                  // The list and the counter are reset before refilling, so a repeated reply
                  // replaces the previous data instead of appending to it.
                  medals.clear();
                  obtainedCount = 0;
                  for (int i = 0; i < tem.size(); i++) {
                    LZSNSModelsPtlbuf.userMedal medal = tem.get(i);
                    // obtainedCount counts every obtained medal whatever isSelf is. For example, 5
                    // medals with 2 obtained give a grid of 5 for the user's own page but only 2
                    // for someone else, and the count reads 2 in both cases.
                    if (medal.hasHasObtained() && medal.getHasObtained()) {
                      obtainedCount++;
                    }
                    // Other users only show the medals they have obtained
                    if (isSelf) {
                      medals.add(medal);
                    } else {
                      if (medal.getHasObtained()) {
                        medals.add(medal);
                      }
                    }
                  }
                  // The count text and the grid are refreshed only after the whole list has been
                  // rebuilt.
                  updateCountText();
                  medalAdapter.notifyDataSetChanged();
                }
                break;
              default:
                // For a nonzero rcode the server's reason is shown as a long toast, but only if it
                // is non-empty.
                if (!StringUtils2.isEmpty(response.getReason())) {
                  ToastUtils.showLongToast(this, response.getReason());
                }
                break;
            }
          }
          break;
        }
    }
  }

  @Override protected void onPostCreate(Bundle savedInstanceState) {
    NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
    super.onPostCreate(savedInstanceState);
  }

  @Override protected void onPostResume() {
    NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
    super.onPostResume();
  }

  @Override protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }

  @Override protected void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
    super.onResume();
  }

  @Override protected void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
  }

  @Override protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
  }
}
