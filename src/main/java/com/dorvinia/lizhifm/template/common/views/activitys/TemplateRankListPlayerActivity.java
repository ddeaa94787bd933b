/*
 * Plays the voices of one rank list as pages, continuing from the list and position passed by
 * start and fetching further rank pages on demand. onCreate stores the extras before
 * super.onCreate, so the fields are set before the base class starts. loadInitialData shows the
 * given list at the given position. loadMore sends a RecordTemplateRankScene when more pages exist
 * and none is in flight. end turns that scene's response into RecordVoice objects, appends them
 * and keeps performanceId and isLastPage for the next request. onDestroy unregisters the listener
 * and cancels any pending request.
 */
package com.dorvinia.lizhifm.template.common.views.activitys;

import android.content.Context;
import android.os.Bundle;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.models.bean.RecordVoice;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.netwoker.scenes.VoiceInfoScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.template.scene2.RecordTemplateRankScene;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TemplateRankListPlayerActivity extends TemplateBasePlayerActivity {
    public NBSTraceUnit _nbs_trace;
    private long templateId = 0L;
    private String rankId = "";
    private int currentPos = 0;
    /**
     * Paging cursor: it starts with the value from the intent and is replaced by each successful
     * rank response.
     */
    private String performanceId = "";
    private boolean isLastPage = false;
    /**
     * Non-null only while a rank request is in flight; it both blocks duplicate requests and
     * identifies this activity's scene in end.
     */
    private RecordTemplateRankScene rankScene;
    private List<RecordVoice> voiceList;

    public static void start(Context context, long templateId, String rankId, int currentPos, boolean isLastPage, String performanceId, ArrayList<RecordVoice> voiceList) {
        IntentBuilder builder = new IntentBuilder(context, TemplateRankListPlayerActivity.class);
        builder.putExtra("INTENT_PARAM_TEMPLATE_ID", templateId);
        builder.putExtra("INTENT_PARAM_EX_RANK_ID", rankId);
        builder.putExtra("INTENT_PARAM_CURRENT_POS", currentPos);
        builder.putExtra("INTENT_PARAM_PERFORMANCE_ID", performanceId);
        builder.putExtra("INTENT_PARAM_IS_LAST_PAGE", isLastPage);
        builder.putExtra("INTENT_PARAM_VOICE_LIST", voiceList);
        context.startActivity(builder.getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // The rank icon is hidden before the base activity is created.
        setHideRankIcon(true);
        templateId = getIntent().getLongExtra("INTENT_PARAM_TEMPLATE_ID", 0);
        rankId = getIntent().getStringExtra("INTENT_PARAM_EX_RANK_ID");
        performanceId = getIntent().getStringExtra("INTENT_PARAM_PERFORMANCE_ID");
        isLastPage = getIntent().getBooleanExtra("INTENT_PARAM_IS_LAST_PAGE", false);
        currentPos = getIntent().getIntExtra("INTENT_PARAM_CURRENT_POS", 0);
        voiceList = getIntent().getParcelableArrayListExtra("INTENT_PARAM_VOICE_LIST");

        // Scene completions arrive through end; the same listener is removed in onDestroy.
        NetworkState.getNetCore().addNetSceneEndListener(6659, this);

        mPageFrom = 3;
        super.onCreate(savedInstanceState);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkState.getNetCore().removeNetSceneEndListener(6659, this);
        if (rankScene != null) {
            NetworkState.getNetCore().cancel(rankScene);
        }
    }

    @Override
    protected void loadInitialData() {
        if (currentPos == 0) {
            // 拉取第一条声音的详情
            RecordVoice voice = voiceList.get(0);
            VoiceInfoScene scene = new VoiceInfoScene(voice.getVoiceId(), 1);
            NetworkState.getNetCore().send(scene);
        }
        // Hands the whole list to the base class, positioned at the tapped index.
        updateVoiceListAt(voiceList, currentPos);
    }

    @Override
    protected void loadMore() {
        //加载更多
        if (!isLastPage) {
            //没有最后一页的时候才允许拉取更多
            if (rankScene == null) {
                // Asks for the rank page that follows performanceId, using the same template and
                // rank id.
                rankScene = new RecordTemplateRankScene(templateId, rankId, 1, performanceId);
                NetworkState.getNetCore().send(rankScene);
            }
        }
    }

    /** The extra page's voices join the cards; the next page is asked for from where it ends. */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Scenes other than the pending rank request go to the base class unchanged.
        if (scene == null || scene != rankScene) {
            super.end(errType, errCode, errMsg, scene);
            return;
        }
        // Cleared before the result is checked, so a failed request does not block the next
        // loadMore.
        rankScene = null;
        // Only errType 0 or 4 with errCode below 246, and then rcode 0, lead to parsing; any other
        // result leaves the list unchanged.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            LZRecordBusinessPtlbuf.ResponseRecordTemplateRank response = ((RecordTemplateRankScene) scene).request.getTypedResponse().response216;
            if (response != null && response.getRcode() == 0) {
                performanceId = response.getPerformanceId();
                isLastPage = response.getIsLastpage();
                List<RecordVoice> voices = new ArrayList<>();
                for (LZModelsPtlbuf.templateRankItem item : response.getRanksList()) {
                    SimpleUser user = new SimpleUser(item.getUser());
                    // Uses the thumbnail file when the user has one, otherwise an empty string.
                    String portrait = user.portrait != null && user.portrait.thumb != null ? user.portrait.thumb.file : "";
                    voices.add(new RecordVoice(templateId, item.getVoiceId(), user.userId, user.name, portrait, 0, new ArrayList<String>()));
                }
                updateVoiceList(voices);
            }
        }
    }

    /**
     * Page changes need no extra handling in this screen.
     */
    @Override
    public void onBookItemChanged(int position) {

    }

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
