/*
 * Lists the resident singers of one voice room in a pull-to-refresh list and lets each row dismiss
 * a singer. The room id comes from the launching intent; onResume sets the layout to refreshing,
 * and onRefresh, the layout's listener, reloads the list from the server. Dismissing finds the
 * user in the current list, asks for confirmation, sends the request and reloads on success. The
 * header back button finishes with RESULT_OK and the current singer count. Both server calls are
 * bound to the activity's DESTROY event.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomUser;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.managers.SocialSceneService;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.VoiceRoomCallback;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.VoiceRoomResidentSingerProvider;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoiceRoomEmptySongsView;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class VoiceRoomResidentSingerActivity extends BaseActivity implements SwipeRefreshLoadRecyclerLayout.OnRefreshAndLoadingListener{
    /**
     * Extra key for the room id; intentFor writes it only for ids above 0.
     */
    public static final String KEY_ROOM_ID = "room_id";

    /**
     * Result extra holding the number of singers in the list when the header back button is
     * pressed.
     */
    public static final String KEY_SINGER_COUNT = "singer_count";

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.activity_header)
    Header header;

    @BindView(R.id.recycler_view_singers)
    SwipeRecyclerView recyclerView;

    @BindView(R.id.srl_swipe)
    RefreshLoadRecyclerLayout swipeRefreshLayout;

    @BindView(R.id.layout_empty)
    VoiceRoomEmptySongsView voiceRoomEmptyView;

    private ProviderAdapter singerAdapter;
    /**
     * Backs the adapter; it is changed in place with clear and addAll, never reassigned, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<VoiceChatRoomUser> singers = new ArrayList<>();
    private VoiceRoomCallback.OnResidentSingerCallBack residentCallback;

    /**
     * Stays 0 when the intent has no id, and loadResidentSingers then sends nothing.
     */
    private long roomId;

    public static Intent intentFor(Context context, long roomId) {
        IntentBuilder intent = new IntentBuilder(context, VoiceRoomResidentSingerActivity.class);
        // Ids of 0 or less are left out, so the activity falls back to the default of 0.
        if (roomId > 0) {
            intent.putExtra(KEY_ROOM_ID, roomId);
        }
        return intent.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_room_resdient_singer, false);
        ButterKnife.bind(this);
        if (getIntent().hasExtra(KEY_ROOM_ID)) {
            roomId = getIntent().getLongExtra(KEY_ROOM_ID, 0);
        }
        initViews();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Refresh is started on every resume, so the list is fetched again each time the screen
        // comes back.
        swipeRefreshLayout.setRefreshing(true, true,false);
    }

    private void initViews() {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The count is taken from the list as it is now, so it includes any dismissals
                // made on this screen.
                Intent intent = new Intent();
                intent.putExtra(KEY_SINGER_COUNT,singers.size());
                setResult(RESULT_OK,intent);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        voiceRoomEmptyView.setVoiceRoomEmptyTxt(getString(R.string.has_not_resident_singer));

        singerAdapter = new ProviderAdapter(singers);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(singerAdapter);
        swipeRefreshLayout.setCanRefresh(true);
        // Only pull-to-refresh is used; onLoadMore is left empty.
        swipeRefreshLayout.setCanLoadMore(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        residentCallback = new VoiceRoomCallback.OnResidentSingerCallBack() {
            @Override
            public void onCancelResidentCallBack(final long userId) {
                boolean isResident = false;
                VoiceChatRoomUser residentUser = null;
                for (VoiceChatRoomUser residentSinger : singers) {
                    if (residentSinger.userId == userId) {
                        isResident = true;
                        residentUser = residentSinger;
                        break;
                    }
                }
                if (isResident && residentUser != null) {
                    showPosiNaviDialog(getString(R.string.tips), String.format(getString(R.string.sure_to_dismiss_resident), residentUser.name), new Runnable() {
                        @Override
                        public void run() {
                            dismissResidentSinger(userId);
                        }
                    });
                }
            }
        };
        // Rows of type VoiceChatRoomUser use this provider, which gets the callback to report
        // cancel taps.
        singerAdapter.register(VoiceChatRoomUser.class, new VoiceRoomResidentSingerProvider(this, residentCallback));
    }

    /**
     * On success the list is reloaded through onRefresh and the reply's reason is shown; on
     * failure the error message is shown. The progress dialog is closed in both cases.
     */
    private void dismissResidentSinger(long dismissUserId) {
        showProgressDialog("", false, null);
        SocialSceneService.getInstance().dismissResidentSinger(roomId, dismissUserId)
                .bindActivity(this, ActivityEvent.DESTROY)
                .execute()
                .subscribe(new SceneObserver<SceneResult<LZGamePtlbuf.ResponseDismissResidentSinger>>() {
                    @Override
                    public void onSucceed(SceneResult<LZGamePtlbuf.ResponseDismissResidentSinger> result) {
                        dismissProgressDialog();
                        onRefresh(true);
                        PayMessageUtils.showShortToast(VoiceRoomResidentSingerActivity.this, result.getResponse().getReason());
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException error) {
                        dismissProgressDialog();
                        super.onFailed(error);
                        PayMessageUtils.showShortToast(VoiceRoomResidentSingerActivity.this, error.errMsg);
                    }
                });
    }

    /**
     * The guard tests the field while the request uses the parameter; onRefresh passes the field,
     * so both hold the same id.
     */
    private void loadResidentSingers(final long roomId) {
        if (this.roomId > 0) {
            SocialSceneService.getInstance().getResidentSingerList(roomId)
                    .bindActivity(this, ActivityEvent.DESTROY)
                    .execute()
                    .subscribe(new SceneObserver<SceneResult<LZGamePtlbuf.ResponseGetResidentSingerList>>() {
                        @Override
                        public void onSucceed(SceneResult<LZGamePtlbuf.ResponseGetResidentSingerList> result) {
                            LZGamePtlbuf.ResponseGetResidentSingerList response = result.getResponse();
                            // A new list is built from the reply; a reply with zero users gives an
                            // empty list, which clears the shown rows and shows the empty view.
                            List<VoiceChatRoomUser> users = new ArrayList<>();
                            if (response.getUsersCount() > 0) {
                                for (LZGamePtlbuf.voiceChatRoomUser user : response.getUsersList()) {
                                    users.add(VoiceChatRoomUser.copyFrom(user));
                                }
                            }
                            // Cleared first because showSingers appends, and without this every
                            // refresh would duplicate the rows.
                            singers.clear();
                            showSingers(users);
                            swipeRefreshLayout.finishRefresh();
                        }

                        @Override
                        public void onFailed(BaseSceneWrapper.SceneException error) {
                            super.onFailed(error);
                            // On failure the previous rows stay and only the refresh spinner
                            // stops.
                            swipeRefreshLayout.finishRefresh();
                            PayMessageUtils.showShortToast(getApplicationContext(), error.errMsg);
                        }
                    });
        }
    }

    private void showSingers(List<VoiceChatRoomUser> users) {
        // The empty view follows the size of the new batch; with 0 users it is visible, otherwise
        // hidden.
        voiceRoomEmptyView.setVisibility(users.size() == 0 ? View.VISIBLE : View.GONE);
        singers.addAll(users);
        singerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh(boolean isAuto) {
        loadResidentSingers(roomId);
    }

    /**
     * Required by the listener interface and left empty.
     */
    @Override
    public void showResult() {

    }

    /**
     * This and the following lifecycle overrides only report to the NBS instrumentation and then
     * call super.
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
