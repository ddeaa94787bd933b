/*
 * Shows a voice template's detail player. On creation it subscribes to the results of two network
 * commands and requests the template detail. A successful detail response fills templatePack2,
 * rankInfos and voiceList, recording each top voice's position in voiceIndexMap; if it carries
 * rank infos, the first rank page is requested at once. Each rank response builds one list in a
 * fixed order: the user's own record, then the pending top records, then ranked voices not already
 * mapped. That list goes to updateVoiceList. detailRequest and rankRequest each hold the one
 * request in flight and are cleared when its result is handled, which gates loadMore.
 */
package com.dorvinia.lizhifm.template.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.models.bean.RecordVoice;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.TemplatePack;
import com.dorvinia.lizhifm.common.base.models.bean.template.RecordTemplate;
import com.dorvinia.lizhifm.common.base.models.bean.template.TemplateRankInfo;
import com.dorvinia.lizhifm.common.base.models.bean.template.TemplateRankItem;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.template.common.base.bean.ExtendedBean;
import com.dorvinia.lizhifm.template.scene2.RecordTemplateDetailScene;
import com.dorvinia.lizhifm.template.scene2.RecordTemplateRankScene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 声音模板详情页面
 */
@NBSInstrumented
public class TemplateDetailPlayerActivity extends TemplateBasePlayerActivity {

    public NBSTraceUnit _nbs_trace;

    // region network request properties
    private RecordTemplateDetailScene detailRequest;
    /**
     * Non-null only while a rank page is in flight. loadMore refuses to send while it is set, and
     * the rank handler ignores results from any other rank scene.
     */
    private RecordTemplateRankScene rankRequest;
    // endregion

    // region navigation params
    private long templateId = 0L;
    /**
     * Taken from the first rank info of the detail response and sent with every rank request; it
     * stays empty until then.
     */
    private String rankExId = "";
    /**
     * Returned by each rank response and passed back in the next rank request.
     */
    private String performanceId = "";
    // endregion

    // region paging state
    private boolean isLastPage = false;
    /**
     * Count of ranked items received so far. It is added to each item's index to number ranks
     * across pages: with 20 items already received, the first item of the next page gets rank 21.
     */
    private int rankOffset;
    // endregion

    private TemplatePack templatePack2;
    /**
     * Filled from the detail response and handed on to the rank list screen.
     */
    private ArrayList<TemplateRankInfo> rankInfos = new ArrayList<>();
    /**
     * Top records from the detail response, held until the next rank response merges them into the
     * displayed list. That response sets this back to null when it was non-empty, so the records
     * are merged once.
     */
    private List<RecordVoice> voiceList;
    /**
     * Also marks the voice ids to skip when ranked voices are appended; the user's own record is
     * mapped to 0.
     */
    private Map<Long, Long> voiceIndexMap = new HashMap<>(); // 存放 voiceId——>voiceList index 的关系

    /**
     * Builds the intent carrying the template id that onCreate reads back, with 0 as the default
     * when it is absent.
     */
    public static Intent intentFor(Context context, long templateId) {
        IntentBuilder builder = new IntentBuilder(context, TemplateDetailPlayerActivity.class);
        builder.putExtra("templateId", templateId);
        return builder.getIntent();
    }

    public static void start(Context context, long templateId) {
        IntentBuilder builder = new IntentBuilder(context, TemplateDetailPlayerActivity.class);
        builder.putExtra("templateId", templateId);
        context.startActivity(builder.getIntent());
    }


    /**
     * Reads the template id and subscribes to commands 6658 and 6659 before the base class runs.
     * end() dispatches the first to the detail handler and the second to the rank handler.
     * mPageFrom is set to 0 first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        templateId = getIntent().getLongExtra("templateId", 0L);
        NetworkState.getNetCore().addNetSceneEndListener(6658, this);
        NetworkState.getNetCore().addNetSceneEndListener(6659, this);
        mPageFrom = 0;
        super.onCreate(savedInstanceState);
        NBSTraceEngine.exitMethod();
    }

    /**
     * Unsubscribes from both commands and cancels whichever request is still pending, so no result
     * is handled after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkState.getNetCore().removeNetSceneEndListener(6658, this);
        NetworkState.getNetCore().removeNetSceneEndListener(6659, this);
        if (detailRequest != null) {
            NetworkState.getNetCore().cancel(detailRequest);
        }
        if (rankRequest != null) {
            NetworkState.getNetCore().cancel(rankRequest);
        }
    }

    /**
     * Sends the detail request; its result comes back through end() under command 6658.
     */
    @Override
    protected void loadInitialData() {
        detailRequest = new RecordTemplateDetailScene(templateId);
        NetworkState.getNetCore().send(detailRequest);
    }

    /**
     * Requests a further rank page with 1 as the third argument, where togglePlay passes 0. It
     * does nothing once the last page has been reported or while a rank request is still pending.
     */
    @Override
    protected void loadMore() {
        if (isLastPage || rankRequest != null) {
            return;
        }
        rankRequest = new RecordTemplateRankScene(templateId, rankExId, 1, performanceId);
        NetworkState.getNetCore().send(rankRequest);
    }

    /**
     * Sends the first rank request after the detail response, with 0 as the third argument. It has
     * no guard and replaces any pending rankRequest, so the older result is then ignored.
     */
    private void togglePlay() {
        rankRequest = new RecordTemplateRankScene(templateId, rankExId, 0, performanceId);
        NetworkState.getNetCore().send(rankRequest);
    }


    @Override
    public void onBookItemChanged(int selectedBookIndex) {

    }

    /**
     * The template as this player holds it: the detail response names it by id and gives its pack,
     * whose first image, shown first on its cards, is its cover; its title is not known here.
     */
    private RecordTemplate template() {
        // An empty image list gives a null cover.
        String cover = templatePack2.imageUrls.isEmpty() ? null : templatePack2.imageUrls.get(0);
        return new RecordTemplate(templateId, cover, "", "", "", "");
    }

    /**
     * Opens the rank list only after the detail has loaded, passing the rank infos gathered from
     * it.
     */
    @Override
    public void onClickRank() {
        if (templatePack2 != null) {
            TemplateRankListActivity.start(this, templateId, template(), templatePack2, rankInfos);
        }
    }

    /** Records over this template, as the rank list's use button does. */
    @Override
    public void onClickReadThis() {
        if (templatePack2 != null) {
            // Pauses any voice that is playing before the recording screen opens.
            if (ServiceLocator.VoiceServices.playListManager.isPlaying()) {
                ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
            }
            EventBus.getDefault().post(new ExtendedBean());
            TemplateRecordActivity.start(this, templatePack2, template());
        }
    }

    /**
     * Handles the detail result, but only for the scene held in detailRequest. errType 0 or 4 with
     * errCode below 246 counts as a completed call; anything else shows a network error. A
     * response code of 0 is then required before any state changes.
     */
    private void handleVoiceInfoEnd(int errType, int errCode, String errMsg, NetScene scene) {
        RecordTemplateDetailScene recordTemplateDetailScene = (RecordTemplateDetailScene) scene;
        if (detailRequest == recordTemplateDetailScene) {
            boolean isComplete = (errType == 0 || errType == 4);
            if (isComplete && errCode < 246) {
                // A null response, a missing rcode or a nonzero rcode leaves all state as it was,
                // but detailRequest is still cleared below.
                LZRecordBusinessPtlbuf.ResponseRecordTemplateDetail response = ((com.dorvinia.lizhifm.template.response.RecordTemplateDetailResponse) recordTemplateDetailScene.request.buildResponse()).response214;
                if (response != null && response.hasRcode() && response.getRcode() == 0) {
                    if (response.hasPrompt()) {
                        PromptUtil.getInstance().showPrompt(response.getPrompt());
                    }
                    LZModelsPtlbuf.templatePack templatePackInfo = response.getTemplatePack();
                    templatePack2 = new TemplatePack(templatePackInfo);

                    // Builds the top records in server order, storing each index i in
                    // voiceIndexMap so that rank pages skip the same voice.
                    List<RecordVoice> tempVoiceList = new ArrayList<>();
                    if (response.getTopRecordListCount() > 0) {
                        // The map is cleared only when new top records arrive, so an empty top
                        // list keeps the earlier mappings.
                        voiceIndexMap.clear();
                        for (int i = 0; i < response.getTopRecordListCount(); i++) {
                            LZModelsPtlbuf.templateRecord topRecordsInfo = response.getTopRecordList(i);
                            TemplateRankItem templateRecord = new TemplateRankItem(new SimpleUser(topRecordsInfo.getUser()), topRecordsInfo.getVoiceId(), topRecordsInfo.getDescription());
                            RecordVoice voice = new RecordVoice(templatePackInfo.getTemplateId(), templateRecord.voiceId, templateRecord.user.userId, templateRecord.user.name, templateRecord.user.portrait.thumb.file, 0, templatePackInfo.getImagesList());
                            // The first three records get display types 1, 2 and 3 by position;
                            // later ones keep the default from the constructor.
                            if (i == 0) {
                                voice.setVoiceDisplayType(1);
                            }
                            if (i == 1) {
                                voice.setVoiceDisplayType(2);
                            }
                            if (i == 2) {
                                voice.setVoiceDisplayType(3);
                            }

                            // 建立 voiceId——>voiceList index 的映射
                            long voiceId = voice.getVoiceId();
                            voiceIndexMap.put(voiceId, (long) i);
                            tempVoiceList.add(voice);
                        }
                        voiceList = tempVoiceList;

                    } else {
                        // With no top records voiceList is empty rather than null. This lets the
                        // rank handler add its placeholder if the first page is also empty.
                        voiceList = new ArrayList<>();
                    }

                    // The first rank page is only requested when at least one rank info arrives,
                    // and the ex id of the first info is used for it.
                    if (response.getRankInfosCount() > 0) {
                        for (LZModelsPtlbuf.templateRankInfo rankInfo : response.getRankInfosList()) {
                            rankInfos.add(new TemplateRankInfo(rankInfo));
                        }
                        rankExId = response.getRankInfos(0).getExId();
                        togglePlay();
                    }

                }
            } else {
                PayMessageUtils.showNetworkError(AppContext.getContext(), errType, errCode, errMsg, scene);
            }

            // Cleared whether or not the call succeeded.
            detailRequest = null;
        }

    }


    /**
     * Handles a rank page result, only for the scene held in rankRequest, using the same success
     * test as the detail handler.
     */
    private void handleTemplateDetailEnd(int errType, int errCode, String errMsg, NetScene scene) {
        RecordTemplateRankScene recordTemplateRankScene = (RecordTemplateRankScene) scene;
        if (rankRequest == recordTemplateRankScene) {
            boolean isComplete = (errType == 0 || errType == 4);
            if (isComplete && errCode < 246) {
                LZRecordBusinessPtlbuf.ResponseRecordTemplateRank response = ((com.dorvinia.lizhifm.template.response.RecordTemplateRankResponse) recordTemplateRankScene.request.buildResponse()).response216;
                if (response != null && response.hasRcode() && response.getRcode() == 0) {
                    // Both are stored for later: performanceId goes into the next request, and
                    // isLastPage stops further loadMore calls.
                    performanceId = response.getPerformanceId();
                    isLastPage = response.getIsLastpage();
                    List<RecordVoice> tempVoiceList = new ArrayList<>();

                    // The user's own record goes first and is mapped to index 0, so a ranked entry
                    // with the same id is skipped below.
                    if (response.hasMyRank()) {
                        TemplateRankItem myRecord = new TemplateRankItem(response.getMyRank());
                        RecordVoice copy = new RecordVoice(templateId, myRecord.voiceId, myRecord.user.userId, myRecord.user.name, myRecord.user.portrait.thumb.file, 0, templatePack2.imageUrls);
                        voiceIndexMap.put(myRecord.voiceId, 0L); // 我是第0位排名
                        if (voiceList != null) {
                            for (int i = 0; i < voiceList.size(); i++) {
                                RecordVoice voice = voiceList.get(i);
                                if (copy.getVoiceId() == voice.getVoiceId()) {
                                    copy.setVoiceDisplayType(voice.getVoiceDisplayType());
                                }
                            }
                        }

                        copy.setVoiceDisplayType(5); // 置为我的录音展示类型
                        copy.setMyRankDesc(response.getMyRank().getDescription());
                        tempVoiceList.add(copy);

                    }

                    // Top records are merged only while voiceList still holds them. It is set to
                    // null here, so later pages carry only ranked voices.
                    if (voiceList != null && voiceList.size() > 0) {
                        if (response.hasMyRank()) {
                            TemplateRankItem myRecord = new TemplateRankItem(response.getMyRank());
                            // 把原来已经有的我去掉，因为我的录音已经添加在第一位
                            for (RecordVoice voice : voiceList) {
                                if (myRecord.voiceId == voice.getVoiceId()) {
                                    continue;
                                }
                                tempVoiceList.add(voice);
                            }

                        } else { //我的排名不存在
                            tempVoiceList.addAll(voiceList);
                        }
                        voiceList = null;
                    }

                    // Ranked voices whose id is already in voiceIndexMap are dropped. Ranks count
                    // every item of earlier pages: with rankOffset 10, item i = 2 gets rank 13,
                    // even if some earlier items were skipped.
                    if (response.getRanksList() != null && response.getRanksList().size() > 0 && response.getRanksCount() > 0) {
                        for (int i = 0; i < response.getRanksCount(); i++) {
                            LZModelsPtlbuf.templateRankItem rankItem = response.getRanks(i);
                            // 模板声音与本页其他声音的声音id没有重叠的，才加入本页
                            if (voiceIndexMap.containsKey(rankItem.getVoiceId())) {
                                continue;
                            }
                            TemplateRankItem templateRecord = new TemplateRankItem(new SimpleUser(rankItem.getUser()), rankItem.getVoiceId(), rankItem.getDescription());
                            RecordVoice voice = new RecordVoice(templateId, templateRecord.voiceId, templateRecord.user.userId, templateRecord.user.name, templateRecord.user.portrait.thumb.file, 0, templatePack2.imageUrls);
                            voice.setVoiceRank(rankOffset + i + 1);
                            tempVoiceList.add(voice);
                        }
                        // Advances by the full page size, skipped items included.
                        rankOffset += response.getRanksList().size();
                    }

                    // A non-empty list goes straight to updateVoiceList. An empty list gets one
                    // placeholder voice with id 0 only when voiceList is an empty top list not yet
                    // consumed; later empty pages add nothing.
                    if (tempVoiceList.size() > 0) {
                        updateVoiceList(tempVoiceList);

                    } else if (voiceList != null) {
                        tempVoiceList.add(new RecordVoice(templateId, 0L, 0L, "暂无领读人", "", 0, templatePack2.getImageUrls()));
                        updateVoiceList(tempVoiceList);
                        voiceList = null;
                    }
                }
            } else {
                PayMessageUtils.showNetworkError(AppContext.getContext(), errType, errCode, errMsg, scene);
            }
            // Cleared whether or not the call succeeded, which lets loadMore send again.
            rankRequest = null;
        }
    }


    /**
     * Receives every finished network call after the base class has seen it, and dispatches by
     * command id. Each handler ignores scenes it did not send itself.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        super.end(errType, errCode, errMsg, scene);
        if (scene != null) {
            LogUtils.info("bqtb  请求声音模板响应：" + "errType=" + errType + "   errCode=" +errCode +"   Op=" +scene.getCmdId()+"   errMsg="+errMsg);
            switch (scene.getCmdId()) {
                case 6658:
                    handleVoiceInfoEnd(errType, errCode, errMsg, scene);
                    break;
                case 6659:
                    handleTemplateDetailEnd(errType, errCode, errMsg, scene);
                    break;
            }
        }
    }

	/**
	 * These lifecycle overrides only report each event to the tracing agent around the base call.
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
