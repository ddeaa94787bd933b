/*
 * Displays one fans group (qun) row with its cover, title and a join button whose label follows a
 * joined flag. Pressing the button opens the group chat when joined; otherwise it sends a
 * join-or-exit scene. The network result arrives in end, which matches it against the scene this
 * view sent and reacts to the server's rcode. While attached, the view also receives ToggleAtTime
 * events from EventBus, and these alone update the joined flag after setData. setData must run
 * first, because both paths check the stored qun.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.widget;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;
import com.dorvinia.lizhifm.common.base.holder.timed.ToggleAtTime;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.base.helper.PlayResponseUtils;
import com.dorvinia.lizhifm.commonbusiness.login.router.LoginRouter;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDataFansGroupView extends RelativeLayout implements ITNetSceneEnd {

    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_join)
    TextView tvJoin;

    /**
     * Decides what a button press does. Only setData and onEventQunJoinOrExit assign it; the
     * network result in end does not.
     */
    private boolean joined;
    /**
     * The last scene this view sent. end compares by reference, so responses to scenes sent
     * elsewhere with the same command id are ignored.
     */
    private NetScene joinScene;

    private Qun qun;

    public UserDataFansGroupView(Context context) {
        this(context, null);
    }

    public UserDataFansGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 1539: join or exit qun scene
        NetworkState.getNetCore().addNetSceneEndListener(1539, this);
        // EventBus throws if the same subscriber registers twice, hence the isRegistered check
        // when the view is re-attached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NetworkState.getNetCore().removeNetSceneEndListener(1539, this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setData(Qun qun, boolean joined) {
        // A null qun leaves the group and flag shown earlier unchanged.
        if (qun == null) {
            return;
        }
        this.qun = qun;
        this.joined = joined;

        tvGroupName.setText(StringUtils2.emptyIfNull(qun.title));
        updateJoinText(joined);
        // Each call installs a fresh listener, which replaces any earlier one.
        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onJoinClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The cover loads only when both cover and its original image are present; otherwise the
        // image view keeps what it showed before.
        if (qun.cover != null && qun.cover.original != null) {
            loadCover(qun.cover.original.file);
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.user_data_fans_group_view, this);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this);
        setBackgroundResource(R.drawable.lizhi_list_item_selector_opti);
    }

    private void loadCover(String url) {
        ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .dontCrossFade().setCornerRadius(ScreenUtils.dpToPx(8.0F)).build();
        LZImageLoader.getInstance().displayImage(url, ivCover, options);
    }

    private void updateJoinText(boolean joined) {
        tvJoin.setText(getResources().getString(joined ? R.string.fans_group_in : R.string.fans_group_join));
    }

    private void onJoinClick() {
        // A user who is not logged in is sent to login whatever the state. When logged in, the
        // stored qun's id is used, so a tap before setData does nothing.
        if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
            if (qun == null) return;
            if (joined) {
                RouteLauncher.openQunChat(getContext(), qun.id);
            } else {
                // A second tap before the response replaces joinScene, so only the latest
                // request's response is acted on.
                joinScene = ServiceLocator.MessageServices.messageModule.getITJoinOrExitQunScene(qun.id, 1);
                NetworkState.getNetCore().send(joinScene);
            }

        } else {
            LoginRouter.login(getContext());
        }
    }

    /**
     * Only successful responses to joinScene are handled. rcode 0 opens the chat. rcode 1 shows a
     * failure dialog, with response.getCount() in the message, on the resumed activity when that
     * is a BaseActivity. Any other code shows the server's reason as a long toast when one is
     * present. Failed results and null responses are dropped quietly.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        switch (scene.getCmdId()) {
            // join or exit qun scene
            case 1539: {
                if (scene == (joinScene)) {
                    if (PlayResponseUtils.isSuccessResponse(errType, errCode)) {
                        LZSNSBusinessPtlbuf.ResponseJoinOrExitQun response =
                                (LZSNSBusinessPtlbuf.ResponseJoinOrExitQun) scene.reqResp.buildResponse().response;
                        if (response == null) {
                            return;
                        }
                        switch (response.getRcode()) {
                            case 0:
                                if (qun != null) {
                                    RouteLauncher.openQunChat(getContext(), qun.id);
                                }
                                break;
                            case 1: {
                                Activity activity = ActivityTracker.getInstance().getResumedActivity();
                                if (activity instanceof BaseActivity) {
                                    ((BaseActivity) activity).showDialog(
                                            getResources().getString(R.string.join_qun_failed_title),
                                            getResources().getString(R.string.join_qun_failed_lichi_not_enough, response.getCount()));
                                }
                            }
                            break;
                            default:
                                if (response.hasReason() && !StringUtils2.isEmpty(response.getReason())) {
                                    ToastUtils.showLongToast(getContext(), response.getReason());
                                }
                                break;
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Delivered on the main thread, so the label can be changed directly. The event's timestamp
     * field is compared with qun.id, and only a match updates the flag and label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventQunJoinOrExit(ToggleAtTime toggleAtTime) {
        if (qun != null && toggleAtTime.timestamp == qun.id) {
            this.joined = toggleAtTime.enabled;
            updateJoinText(toggleAtTime.enabled);
        }
    }
}
