/*
 * Shows a follow or followed state for one user and toggles it on click. updateSubscribeState
 * stores the target user and the subscribed flag and restyles the text and background. A click
 * needs a login session and network, then sends a follow or unfollow request, and an unfollow is
 * confirmed by a dialog when hosted in a BaseActivity. The view does not restyle itself after a
 * request; it follows TimedValueHolder events on EventBus and login or logout notifications from
 * NotificationCenter. EventBus registration happens on attach and observer registration when the
 * view becomes visible, and both are dropped on detach.
 */
package com.dorvinia.lizhifm.voicebusiness.common.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.holder.TimedValueHolder;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.managers.network.NetworkSceneManager;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.events.LoginEntranceEvent;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribeButton extends LinearLayout implements NotificationObserver {

    private long userId;

    private TextView subscribeText;

    private View.OnClickListener outerClickListener;

    private boolean subscribed;

    /**
     * Only the attribute constructor inflates the layout and wires clicks; with this one,
     * subscribeText stays null.
     */
    public SubscribeButton(Context context) {
        super(context);
    }

    public SubscribeButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context)
                .inflate(R.layout.voice_common_subscribe_button, this);

        findViews();
        setupClickListener();
    }

    /**
     * Must be called to set userId before clicks or events can target a user. userId starts at 0,
     * which refreshSubscribeState skips.
     */
    public void updateSubscribeState(long userId, boolean isVisitorSubscribe) {
        this.userId = userId;
        subscribed = isVisitorSubscribe;
        if (isVisitorSubscribe) {
            subscribeText.setText(R.string.has_followed);
            subscribeText.setTextColor(Color.parseColor("#4C000000"));
            subscribeText.setPadding(ScreenUtils.dpToPx(10), 0, 0, 0);

            setBackgroundResource(R.drawable.voice_corner_11dp_stroke_33000000_shape);
        } else {
            subscribeText.setText(R.string.voice_card_subscribe_count);
            subscribeText.setTextColor(Color.parseColor("#FE5353"));
            subscribeText.setPadding(ScreenUtils.dpToPx(6), 0, 0, 0);

            setBackgroundResource(R.drawable.voice_corner_11dp_stroke_fe5353_shape);
        }
    }

    public void setOuterOnClickListener(OnClickListener clickListener) {
        this.outerClickListener = clickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check comes first because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .register(this);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Observers are added each time the view becomes visible and removed only on detach.
        if (visibility == VISIBLE) {
            NotificationCenter.getInstance()
                    .addObserver("notifiLoginOk", this);
            NotificationCenter.getInstance()
                    .addObserver("notifiLogOutOk", this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NotificationCenter.getInstance()
                .removeObserver("notifiLoginOk", this);
        NotificationCenter.getInstance()
                .removeObserver("notifiLogOutOk", this);

        if (EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .unregister(this);
        }
    }

    private void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //点击关注的时候判断是否登录
                if (SystemUtils.isLoginSession()) {
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        //如果登陆了就判断是否已关注
                        if (subscribed) {
                            //已经关注则是取消关注，弹出提示对话框
                            toggleFollow(userId, false);
                        } else {
                            //未关注则关注
                            toggleFollow(userId, true);
                        }
                        // The outer listener runs only after a request or confirmation dialog has
                        // started, never when offline or logged out.
                        if (outerClickListener != null) {
                            outerClickListener.onClick(v);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    } else {
                        ToastUtil.showShortToast(getContext(), getContext().getString(R.string.network_unconnected));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                } else {
                    //如果没有登陆，进入login页面进行登陆
                    ServiceLocator.HostServices.hostModule
                            .loginEntranceUtilStartActivity((Activity) getContext());
                    EventBus.getDefault().post(new LoginEntranceEvent());
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        });
    }

    private void findViews() {
        subscribeText = findViewById(R.id.tv_subscribe);
    }

    private void refreshSubscribeState() {
        long jockeyId = SessionDbHolder.getSessionDb().getUid();
        // Needs both a logged-in uid and a set target user; otherwise no request is made and the
        // display is unchanged.
        if (jockeyId > 0 && userId > 0) {
            long targetUserId = userId;
            NetworkSceneManager.getInstance().requestUserRelations(jockeyId, 1L, targetUserId)
                    .execute()
                    .subscribe(new SceneObserver<SceneResult<LZCommonBusinessPtlbuf.ResponseUserRelations>>() {
                        @Override
                        public void onSucceed(SceneResult<LZCommonBusinessPtlbuf.ResponseUserRelations> result) {
                            // After the relations request succeeds, the followed state is read
                            // from UserUtils rather than from the response object.
                            boolean hasSub = UserUtils.isFollowed(targetUserId);
                            LogUtils.debug("hasSub = %s", hasSub ? "true" : "false");
                            updateSubscribeState(userId, hasSub);
                        }
                    });
        }
    }

    //点击修改关注状态
    private void toggleFollow(final long followId, boolean needFollow) {
        // Unfollow asks for confirmation only when the context is a BaseActivity, and the request
        // is then sent from the dialog's confirm action. Follows, and unfollows in other contexts,
        // go straight to the request.
        if (!needFollow && getContext() instanceof BaseActivity) {
            new CommonDialogBuilder((BaseActivity) getContext(), CommonDialog.showSimpleDialog(getContext(),
                    AppResources.getString(R.string.cancel_follow, new Object[0]),
                    AppResources.getString(R.string.cancel_follow_msg, new Object[0]),
                    () -> sendFollowRequest(followId, needFollow))).show();
        } else {
            sendFollowRequest(followId, needFollow);
        }
    }

    private void sendFollowRequest(long followId, boolean toFollow) {
        // Method 1 follows and 2 unfollows. The result is not observed here, so the label changes
        // only when a matching follow event arrives.
        int method = toFollow ? 1 : 2;
        NetworkSceneManager.getInstance().requestFollowUser(method, followId)
                .execute()
                .subscribe();
    }


    @Override
    public Context getObserverContext() {
        return getContext();
    }

    @Override
    public void onNotify(String s, Object o) {
        // Login triggers a server check of the relation, and logout shows the unfollowed state for
        // the same user.
        if ("notifiLoginOk".equals(s)) {
            //登录，则检查该用户是否已关注
            refreshSubscribeState();
        } else if ("notifiLogOutOk".equals(s)) {
            //退出登录时，显示为未关注
            updateSubscribeState(userId, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(TimedValueHolder event) {
        // Only events whose timeMillis equals this button's userId apply, and their flag becomes
        // the followed state.
        if (event.timeMillis == userId) {
            updateSubscribeState(userId, event.flag);
        }
    }
}
