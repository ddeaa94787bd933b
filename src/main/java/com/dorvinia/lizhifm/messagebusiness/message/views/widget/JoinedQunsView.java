/*
 * Row that shows how many group chats the session user has joined. It reads the count from local
 * storage and refreshes it through a network request. The content text's tag carries the load
 * state: TRUE after a successful load, FALSE after a failure, and null while loading; this class
 * sets no other value. A click retries after a failure and opens the groups list after a success.
 * end receives the request result, reads the count again and sets the tag.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunUserRoleStorage;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.GetJoinedQunsScene;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.QunsActivity;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.messagecenter.R2;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

/**
 * 显示“已加入群聊”数量
 */
@NBSInstrumented
public class JoinedQunsView extends LinearLayout implements View.OnClickListener, ITNetSceneEnd {
    @BindView(R2.id.icon_view)
    IconFontTextView iconView;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.content)
    TextView content;

    /**
     * Non-null while a request is in flight. It blocks a second request and lets end ignore
     * results for other scenes.
     */
    private GetJoinedQunsScene joinedQunsScene;
    private int openQunsListType;
    private String openQunsListShare;

    public JoinedQunsView(Context context) {
        super(context);
        initView(context, null);
    }

    public JoinedQunsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public JoinedQunsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_joined_quns, this);
        ButterKnife.bind(this);
        setOrientation(HORIZONTAL);
        setMinimumHeight(DensityUtils2.dpToPx(context, 60));
        setOnClickListener(this);

        // The stored count is shown right away, before any network load.
        showJoinedQunsCount();
    }

    private void showJoinedQunsCount() {
        int joinedQunCount = QunUserRoleStorage.getInstance().
                getJoinedQunCount(SessionDbHolder.getSessionDb().getUid());
        content.setText(getContext().getString(R.string.total_quns_count, joinedQunCount));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void loadJoinedQuns() {
        // A request is sent only when the app config flag is on and no earlier request is still
        // pending.
        if (AppConfig.getInstance().isRongCloudEnabled() && joinedQunsScene == null) {
            // The listener is registered before the request is sent, so its result has a receiver.
            NetworkState.getNetCore().addNetSceneEndListener(JoinedQunsView.ITNET_SCENE_ID, this);
            joinedQunsScene = new GetJoinedQunsScene();
            NetworkState.getNetCore().send(joinedQunsScene);

            // After a failure, the error text is replaced by the loading text. The tag is then
            // cleared, so clicks do nothing until end sets it again.
            if (Boolean.FALSE.equals(content.getTag())) {
                content.setText(R.string.loading);
            }
            content.setTag(null);
        }
    }

    public void setOpenQunsListTypeShare(String openQunsListShare) {
        // Sets the list type to 1 and stores the share value; both are passed on when the groups
        // list is opened.
        this.openQunsListType = 1;
        this.openQunsListShare = openQunsListShare;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // With a null tag, whether loading or never loaded, a click falls through both branches
        // and does nothing.
        if (Boolean.FALSE.equals(content.getTag())) {
            loadJoinedQuns();
        } else if (Boolean.TRUE.equals(content.getTag())
                && getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            Intent intent = QunsActivity.intentFor(getContext(), openQunsListType, openQunsListShare);
            // Request code 1 routes the groups list's result back to the hosting activity.
            activity.startActivityForResult(intent, 1);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private static final int ITNET_SCENE_ID = 1541;

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Results for other scenes delivered to this listener id are ignored.
        if (joinedQunsScene != scene) {
            return;
        }
        // The listener is removed and the pending scene cleared first, so a new load can start
        // once this one has ended.
        NetworkState.getNetCore().removeNetSceneEndListener(JoinedQunsView.ITNET_SCENE_ID, this);
        joinedQunsScene = null;

        // Success requires errType 0 or 4 and errCode below 246. On success, the count is read
        // again from storage rather than taken from the scene.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            showJoinedQunsCount();
            content.setTag(Boolean.TRUE);
        } else {
            content.setText(R.string.load_joined_quns_failed);
            content.setTag(Boolean.FALSE);
        }
    }
}
