/*
 * Lets a logged-in user choose a related user's podcast to contribute an upload to, from a list
 * that loads in pages. onCreate registers for two network command ids and asks for the first page
 * of related users. Each reply appends user ids to SubscribePodcastAdapter, saves the
 * performanceId token for the next page, and sets whether more pages can load. Picking an item
 * looks up the UserPlus and either opens DraftConfirmDialog directly, when there is no programId,
 * or sends a contribute request whose result code shows a toast or opens the same dialog. end()
 * acts only on scenes this instance sent, and onDestroy removes both listeners.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.common.netwoker.responses.RelatedUserListScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestRelatedUsersScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.AudioRadioContributedRequest;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.AudioRadioContributedScene;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.SubscribePodcastAdapter;
import com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs.draftconfirm.DraftConfirmDialog;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.SubscribePodcastItem;

import java.util.ArrayList;
import java.util.List;

@RouteNode(path = "/SelectDraftPodcastActivity")
@NBSInstrumented
public class SelectDraftPodcastActivity extends BaseUploadActivity implements ITNetSceneEnd, SubscribePodcastItem.SubscribePodcastItemListener {
    public final static int REQUEST_CODE_SELECT_RADIO = 11;
    /**
     * These extra keys are written by intentFor and read back in onCreate.
     */
    public static final String KEY_UPLOAD_ID = "upload_id";
    public static final String KEY_PROGRAM_ID = "program_id";
    public static final String KEY_SELECT_RADIO_ID = "select_radio_id";
    public NBSTraceUnit _nbs_trace;
    /**
     * Passed along as the voice id in contribute requests and into DraftConfirmDialog.
     */
    private long uploadId;
    /**
     * A value of 0 or less sends a selection straight to the confirm dialog instead of a
     * contribute request.
     */
    private long programId;
    private Header header;
    private SwipeLoadListView listView;
    /**
     * Null until a reply carries one; it is sent with each related-users request and replaced only
     * when a reply includes a new one.
     */
    private String performanceId;
    /**
     * Kept so end() can match its own reply by identity and the progress dialog's cancel action
     * can cancel it. Each request replaces it, so only the latest page's reply is handled.
     */
    private RequestRelatedUsersScene relatedUsersScene;
    private AudioRadioContributedScene contributeScene;

    private SubscribePodcastAdapter adapter;

    /**
     * Both extras are always set; onCreate falls back to 0 for either one if it is missing.
     */
    public static Intent intentFor(Context context, long uploadId, long programId) {
        IntentBuilder intentBuilder = new IntentBuilder(context, SelectDraftPodcastActivity.class);
        intentBuilder.putExtra(KEY_UPLOAD_ID, uploadId);
        intentBuilder.putExtra(KEY_PROGRAM_ID, programId);
        return intentBuilder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_draft_podcast, false);
        uploadId = getIntent().getLongExtra(KEY_UPLOAD_ID, 0);
        programId = getIntent().getLongExtra(KEY_PROGRAM_ID, 0);
        initViews();
        initAdapter();
        // The listeners are registered before the first request is sent, so its reply is not
        // missed; onDestroy removes them.
        NetworkState.getNetCore().addNetSceneEndListener(5132, this);
        NetworkState.getNetCore().addNetSceneEndListener(69, this);
        requestRelatedUsers();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Sends nothing when logged out. Each call asks for up to 10 users, passing the stored
     * performanceId. The blocking progress dialog appears only while the list is empty or missing,
     * so load-more pages do not block the screen. Cancelling the dialog cancels the scene in
     * flight.
     */
    private void requestRelatedUsers() {
        SessionDBHelper helper = SessionDbHolder.getSessionDb();
        if (helper.isLoggedIn()) {
            relatedUsersScene = new RequestRelatedUsersScene(
                    helper.getUid(),
                    RequestRelatedUsersScene.TYPE_ONE,
                    10,
                    performanceId,
                    RequestRelatedUsersScene.DEFAULT_FLAG);
            NetworkState.getNetCore().send(relatedUsersScene);
            if (null == adapter || adapter.getCount() == 0) {
                showProgressDialog("", true, new Runnable() {
                    @Override
                    public void run() {
                        NetworkState.getNetCore().cancel(relatedUsersScene);
                    }
                });
            }
        }
    }

    private void initViews() {
        header = (Header) findViewById(R.id.header);
        listView = (SwipeLoadListView) findViewById(R.id.select_draft_podcast_listview);
        listView.setOnLoadingListener(new SwipeLoadListView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                // Load-more reuses the same request, which carries the token saved from the last
                // reply.
                requestRelatedUsers();
            }
        });
        // The empty view shows whenever the adapter has no items, including after a reply with no
        // relations.
        listView.setEmptyView(findViewById(R.id.contributie_list_empty_text));
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Plain finish with no result set for the caller.
                SelectDraftPodcastActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The programId parameter shadows the field. At its one call site, voiceId receives uploadId.
     * As with the related-users request, cancelling the dialog cancels this scene.
     */
    private void requestContribute(final long programId, long radioId, long toUserId, long voiceId) {
        contributeScene = new AudioRadioContributedScene(programId, radioId, toUserId, voiceId);
        NetworkState.getNetCore().send(contributeScene);
        showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                NetworkState.getNetCore().cancel(contributeScene);
            }
        });
    }

    private void initAdapter() {
        // Uses the same login check as requestRelatedUsers: when logged out, no adapter is set and
        // no request is sent to fill one.
        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
            adapter = new SubscribePodcastAdapter(this, programId, this);
            listView.setAdapter(adapter);
        }
    }


    @Override
    public void onItemSelected(long userId) {
        UserPlus userPlus = UserPlusStorage.getInstance().getByUserId(userId);
        if (userPlus != null) {
            if (programId <= 0) {
                DraftConfirmDialog.showDraftConfirmDialog(this, userPlus.radioId, userPlus.user != null ? userPlus.user.userId : 0, uploadId, programId, true);
            } else {
                requestContribute(programId, userPlus.radioId, userPlus.user!=null ?userPlus.user.userId : 0, uploadId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // These removals match the two registrations in onCreate, so no replies arrive after the
        // activity is destroyed.
        NetworkState.getNetCore().removeNetSceneEndListener(5132, this);
        NetworkState.getNetCore().removeNetSceneEndListener(69, this);
        super.onDestroy();
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {

        super.end(errType, errCode, errMsg, netScene);
        // Replies are routed by command id, then by identity with the scene this instance sent.
        if (netScene != null) {
            switch (netScene.getCmdId()) {
                case 69:
                    // Replies to contribute scenes sent from elsewhere share this command id and
                    // are skipped.
                    if (contributeScene == netScene) {
                        dismissProgressDialog();
                        // Only this error combination reads the reply body; every other outcome
                        // goes to defaultEnd after the dialog is dismissed.
                        if ((errType == 0 || errType == 4) && errCode < 246) {
                            // The request is read back so the rcode 1 branch can reuse its radioId
                            // and startTime fields when it opens the dialog.
                            AudioRadioContributedRequest request = (AudioRadioContributedRequest) contributeScene.request.getRequest();
                            LZRadioOptionsPtlbuf.ResponseAudioRadioContributed response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.AudioRadioContributedScene) contributeScene.request.getResponse()).pbResponse;
                            // A null reply or one with no rcode ends quietly, with the progress
                            // dialog already dismissed.
                            if (null != response && response.hasRcode()) {
                                int rCode = response.getRcode();
                                // rcode 0 shows the toast, rcode 1 opens the confirm dialog, and
                                // any other code does nothing.
                                switch (rCode) {
                                    case 0:
                                        ToastUtils.showLongToast(SelectDraftPodcastActivity.this, getResources().getString(R.string.select_draft_program_has_drafted_toast));
                                        break;
                                    case 1:
                                        DraftConfirmDialog.showDraftConfirmDialog(this, request.radioId, request.startTime, uploadId, programId, true);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            defaultEnd(errType, true, errCode, errMsg, netScene);
                        }
                    }
                    break;
                case 5132:
                    // A reply for an older page scene fails this check because relatedUsersScene
                    // has since been replaced.
                    if (netScene == relatedUsersScene) {
                        dismissProgressDialog();
                        if ((errType == 0 || errType == 4) && errCode < 246) {
                            LZCommonBusinessPtlbuf.ResponseRelatedUserList responseRelatedUserList = ((RelatedUserListScene) relatedUsersScene.request.getResponse()).responseRelatedUserList;
                            List<Long> newUids = new ArrayList<Long>();
                            if (responseRelatedUserList.hasPerformanceId()) {
                                performanceId = responseRelatedUserList.getPerformanceId();
                            }
                            // A reply with no relations still reaches addItems, with an empty
                            // list.
                            if (responseRelatedUserList.getRelationCount() > 0) {
                                for (LZModelsPtlbuf.usersRelation relation : responseRelatedUserList.getRelationList()) {
                                    newUids.add(relation.getUserId());
                                    LogUtils.debug("add user=%s", relation.getUserId());
                                }
                            }
                            adapter.addItems(newUids);

                            // If the reply does not say whether this is the last page, load-more
                            // keeps its previous setting.
                            if (responseRelatedUserList.hasIsLastpage()) {
                                if (responseRelatedUserList.getIsLastpage()) {
                                    listView.setCanLoadMore(false);
                                } else {
                                    listView.setCanLoadMore(true);
                                }
                            }
                        } else {
                            defaultEnd(errType, true, errCode, errMsg, netScene);
                        }
                        // Called on success and failure alike, so the list always leaves its
                        // loading state after its own reply.
                        listView.finishLoading();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * These lifecycle overrides only report events to the tracing agent around the super calls and
     * change no screen behavior.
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
