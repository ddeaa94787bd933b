/*
 * Shows a host's fan-medal ranking over a dimmed backdrop, for the jockey id taken from the launch
 * intent. onCreate binds the views, builds the list adapter, then gives the id to
 * MyLiveFansMedalPresenter and asks it for the ranking. Results come back through the IView
 * methods: onUpdateData fills the rows and onUpdateTittle stores and shows the medal name. The
 * stored name is passed to the edit page, and a RESULT_OK return from any started activity reloads
 * the ranking and title. One user-card dialog is built lazily and shared by all rows; its buttons
 * either dismiss it and navigate, or post an AtUserEvent and close this page.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.events.AtUserEvent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.FanMedalRank;
import com.dorvinia.lizhifm.livebusiness.common.views.UserInfoCardView;
import com.dorvinia.lizhifm.livebusiness.common.views.redpacket.UserCardDialog;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveStateManager;
import com.dorvinia.lizhifm.livebusiness.mylive.presenter.MyLiveFansMedalPresenter;
import com.dorvinia.lizhifm.livebusiness.mylive.component.MyLiveFansMedalComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.views.binders.FansMedalItemBinder;
import com.dorvinia.lizhifm.livebusiness.mylive.views.items.MyLiveFansMedalItemView;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的直播--- 粉丝榜Activity
 */

@NBSInstrumented
public class MyLiveFansMedalListActivity extends BaseActivity implements MyLiveFansMedalComponent.IView {

    /**
     * Intent extra key for the jockey id; intentFor writes it as a long and onCreate reads it back
     * with a default of 0.
     */
    public static final String KEY_JOCKEY_ID = "key_jockey_id";

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.tv_title)
    TextView mTittleView;

    @BindView(R.id.rl_fans_medal_empty)
    RelativeLayout mRelativeLayout;

    @BindView(R.id.rv_fans_medal_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.constraintLayout)
    ConstraintLayout mConstraintLayout;

    private MyLiveFansMedalPresenter presenter;

    /**
     * Rows backing the adapter; onUpdateData replaces its contents in place and then notifies the
     * adapter.
     */
    private List<FanMedalRank> fanMedalList = new ArrayList<>();

    private ProviderAdapter adapter;

    /**
     * Stays 0 when the intent carries no id; it is passed to the presenter as is.
     */
    private long jockeyId = 0L;

    /**
     * Empty until onUpdateTittle runs; editClick passes the current value to the edit page.
     */
    private String medalName = "";

    /**
     * 用户卡片dialog
     */
    private CommonDialogBuilder userInfoCardDialog;

    /**
     * 打开粉丝勋章列表页面
     * @param context  上下文
     * @param jockeyId 主播Id
     */
    public static Intent intentFor(Context context, long jockeyId) {
        IntentBuilder builder = new IntentBuilder(context, MyLiveFansMedalListActivity.class);
        builder.putExtra(KEY_JOCKEY_ID, jockeyId);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // The same enter and exit animations are applied again in finish, so opening and closing
        // share one transition style.
        overridePendingTransition(R.anim.enter_bottomtotop, R.anim.exit_toptobottom);
        super.onCreate(savedInstanceState);
        // On Lollipop and later the content is laid out behind the status and navigation bars, and
        // both bars are made transparent so the backdrop shows through them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_live_my_fans_medal, false);
        // Read before loadFanMedalRank, which builds the presenter from this id.
        jockeyId = getIntent().getLongExtra(KEY_JOCKEY_ID, 0);
        // Binding must come before setupList, which uses mRecyclerView and mConstraintLayout
        // directly.
        ButterKnife.bind(this);
        setupList();
        loadFanMedalRank();
        NBSTraceEngine.exitMethod();
    }


    private void setupList(){
        adapter = new ProviderAdapter(fanMedalList);
        // The binder reuses the one card dialog from getUserInfoCardDialog and shows it only when
        // that builder wraps a UserCardDialog. It passes the fan's user id with the live id and
        // prompt id from LiveStateManager.
        FansMedalItemBinder itemBinder = new FansMedalItemBinder() {
            @Override
            protected void bindItem(MyLiveFansMedalItemView itemView, int position,
                                    FanMedalRank fanMedalRank) {
                super.bindItem(itemView, position, fanMedalRank);
                CommonDialogBuilder commonDialogBuilder = getUserInfoCardDialog();
                if (commonDialogBuilder != null) {
                    Dialog cardDialog = commonDialogBuilder.getDialog();
                    if (cardDialog != null && cardDialog instanceof UserCardDialog) {
                        // 显示用户卡片
                        UserCardDialog userCardDialog = (UserCardDialog) cardDialog;
                        userCardDialog.show(fanMedalRank.userId, //用户id
                                LiveStateManager.getInstance().getLiveId(),
                                LiveStateManager.getInstance().getPromptId()
                        );
                    }
                }
                //点击用户卡片计数次数
                UmsAgent.b(MyLiveFansMedalListActivity.this, "EVENT_ANCHOR_FANSMEDAL_POPUP_USERCARD");

            }
        };
        adapter.register(FanMedalRank.class, itemBinder);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(adapter);
        // The backdrop starts transparent and switches to the dim colour 400 ms later on the main
        // handler; the null check skips the change if the view field is no longer set.
        mConstraintLayout.setBackgroundResource(R.color.transparent);
        ThreadUtils.MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mConstraintLayout != null){
                    mConstraintLayout.setBackgroundResource(R.color.color_30_000000);
                }

            }
        },400);
        // 进入粉丝勋章弹框入口次数
        UmsAgent.b(this, "EVENT_ANCHOR_FANSMEDAL_POPUP_ENTRANCE");
    }

    /**
     * 加载粉丝勋章排行榜
     */
    private void loadFanMedalRank() {
        // This activity is both the context for init and the view for setView, so the presenter
        // can call back into onUpdateData and onUpdateTittle; init and setView come before the
        // first request.
        presenter = new MyLiveFansMedalPresenter(jockeyId);
        presenter.init(this);
        presenter.setView(this);
        presenter.requestFanMedalRank();
    }

    @OnClick(R.id.tv_edit)
    public void editClick() {
        // Request code 0 is not checked in onActivityResult; only the result code decides whether
        // to reload.
        startActivityForResult(EditMyFanMedalNameActivity.intentFor(this, medalName), 0);
        // 点击修改粉丝勋章名称次数
        UmsAgent.b(this, "EVENT_ANCHOR_FANSMEDAL_POPUP_CHANGENAME");
    }

    /**
     * Tapping the backdrop layout or the close image both close the page through the overridden
     * finish.
     */
    @OnClick({R.id.constraintLayout, R.id.img_close})
    public void onfinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released first, then the shared card dialog is dismissed and dropped so
        // no dialog outlives the activity.
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (userInfoCardDialog != null) {
            userInfoCardDialog.dismiss();
            userInfoCardDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK counts here, including the 4098 login request from the
        // card, so the ranking is reloaded in either case. The title is updated only when the
        // result carries an intent.
        if (resultCode == RESULT_OK) {
        if(presenter != null){
            presenter.requestFanMedalRank();
        }
        if(data != null){
            onUpdateTittle(data.getStringExtra("EDIT_MY_FAN_MEDAL_NAME"));
        }
       }
    }

    @Override
    public void finish() {
        super.finish();
        // After super.finish the backdrop goes transparent so the dim colour does not show during
        // the exit animation.
        mConstraintLayout.setBackgroundResource(R.color.transparent);
        overridePendingTransition(R.anim.enter_bottomtotop, R.anim.exit_toptobottom);
    }

    @Override
    public void onUpdateData(List<FanMedalRank> fanList) {
        // A null or empty list shows the empty layout and hides the list; fanMedalList is left as
        // it was in that case.
        if (fanList != null && fanList.size() > 0) {
            //勋章排行列表
            fanMedalList.clear();
            fanMedalList.addAll(fanList);
            adapter.notifyDataSetChanged();
            mRelativeLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRelativeLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUpdateTittle(String tittle) {
        // Saved even when the title view is not bound, so editClick still sends the latest name.
        medalName = tittle;
        if( mTittleView != null){
            mTittleView.setText(tittle);
        }
    }

    /**
     * 获取用户信息卡片Dialog
     */
    private CommonDialogBuilder getUserInfoCardDialog() {
        // Built once and cached; later calls, including the dismiss calls inside the listener,
        // return the same builder.
        if (userInfoCardDialog != null) {
            return userInfoCardDialog;
        } else {
            final UserCardDialog userCardDialog = new UserCardDialog(this);
            userInfoCardDialog = new CommonDialogBuilder(this, userCardDialog);
            userCardDialog.setCardListener(new UserInfoCardView.OnUserInfoCardListener() {
                @Override
                public void onDismiss() {

                }

                @Override
                public void onAtClick(LiveUser user) {
                    // The null check matters because getUserInfoCardDialog would build a fresh
                    // dialog if the field had been cleared in onDestroy.
                    if (userInfoCardDialog != null) {
                        getUserInfoCardDialog().dismiss();
                    }
                    EventBus.getDefault().post(new AtUserEvent(user));
                    finish();
                }

                @Override
                public void onSendMessageClick(long userId) {
                    // Without a login the card stays open and the login screen starts with request
                    // code 4098; its RESULT_OK also triggers a reload in onActivityResult.
                    if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
                        // 如果没有登录
                        ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(
                                MyLiveFansMedalListActivity.this,
                                4098);
                    } else {
                        if (userInfoCardDialog != null) {
                            getUserInfoCardDialog().dismiss();
                        }
                        RouteLauncher.openPrivateChat(MyLiveFansMedalListActivity.this, userId);
                    }
                }

                @Override
                public void onGotoHomePageClick(final long userId) {
                    if (userInfoCardDialog != null) {
                        getUserInfoCardDialog().dismiss();
                    }
                    ServiceLocator.HostServices.hostModule.startUserPlusActivity(MyLiveFansMedalListActivity.this, userId);
                }
            });
            return userInfoCardDialog;
        }
    }

    /**
     * These lifecycle overrides only wrap the super calls with tracing hooks and add no behaviour
     * of their own.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
