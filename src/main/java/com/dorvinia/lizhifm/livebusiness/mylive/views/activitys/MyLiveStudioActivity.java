package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseWrapperActivity;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.MyLiveCache;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveStateManager;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.LivePkManager;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

/**
 * The host's room: the live being hosted (from MyLiveCache), the area the fun-mode seats take and
 * the container of the room's H5 widgets. Opening it makes its live the hosted one
 * (LiveStateManager), which the fun-mode, PK and push code read.
 */
public class MyLiveStudioActivity extends BaseWrapperActivity {

    private static final String KEY_LIVE_ID = "MY_LIVE_ID";
    private static final String KEY_PUSH_STREAM = "IS_PUSH_STREAM";
    private static final String KEY_FROM_PUSH = "IS_FROM_PUSH";
    private static final String KEY_RESUME = "IS_RESUME";
    private static final String KEY_FROM_CHANNEL = "IS_FROM_CHANNEL";

    private long liveId;
    private View h5Container;
    private View seatArea;

    public static Intent intentFor(Context context, long liveId, boolean isPushStream, boolean isFromPush) {
        return intentFor(context, liveId, isPushStream, isFromPush, false);
    }

    /**
     * @param isResume true when the host comes back to a live that is still running
     */
    public static Intent intentFor(Context context, long liveId, boolean isPushStream, boolean isFromPush, boolean isResume) {
        return intentFor(context, liveId, isPushStream, isFromPush, isResume, false);
    }

    /**
     * @param isFromChannel true when the live starts from an official channel's time slot
     */
    public static Intent intentFor(Context context, long liveId, boolean isPushStream, boolean isFromPush,
                                   boolean isResume, boolean isFromChannel) {
        return new IntentBuilder(context, MyLiveStudioActivity.class)
                .putExtra(KEY_LIVE_ID, liveId)
                .putExtra(KEY_PUSH_STREAM, isPushStream)
                .putExtra(KEY_FROM_PUSH, isFromPush)
                .putExtra(KEY_RESUME, isResume)
                .putExtra(KEY_FROM_CHANNEL, isFromChannel)
                .getIntent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_live_studio;
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        h5Container = findView(R.id.my_live_studio_h5_container);
        seatArea = findView(R.id.my_live_studio_seats);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        liveId = getIntent().getLongExtra(KEY_LIVE_ID, 0);
        LiveStateManager.getInstance().setLiveId(liveId);
        TextView name = findView(R.id.my_live_studio_name);
        MyLive myLive = MyLiveCache.getInstance().getMyLive(liveId);
        if (myLive != null && myLive.live != null) {
            name.setText(myLive.live.name);
        }
        TextView state = findView(R.id.my_live_studio_state);
        state.setText(getIntent().getBooleanExtra(KEY_RESUME, false)
                ? R.string.my_live_studio_resumed : R.string.my_live_studio_started);
    }

    public long getLiveId() {
        return liveId;
    }

    public View getH5ContainerView() {
        return h5Container;
    }

    /**
     * As in the listener's room: 3 during a PK, 2 for a fun mode of type 1, 1 for another fun
     * mode, 0 otherwise.
     */
    public int getLiveRoomType() {
        if (LivePkManager.getInstance().isPkActive()) {
            return 3;
        }
        LiveFunInfo funInfo = FunModeManager.getInstance().getUserInfo(liveId);
        if (funInfo != null && funInfo.funSwitch != null && funInfo.funSwitch.isFunMode) {
            return funInfo.funSwitch.funModeType == 1 ? 2 : 1;
        }
        return 0;
    }

    public int getFunModeSeatViewHeight() {
        return seatArea == null ? 0 : seatArea.getHeight();
    }
}
