/*
 * Fetches two things for a voice page: similar live-room cards and an operation activity. Card
 * requests are throttled: a call goes out only when more than requestInterval seconds have passed
 * since the last one was sent, unless replace forces it, and a successful response may change the
 * interval. Shown activity ids are kept as a JSON list in VoicePreferences under
 * voice_operation_activity. isActivityShown reads that list and markActivityShown adds to it, so
 * the view is told to show an activity only while its id is absent.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.presenter;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.common.base.models.bean.live.InsertLiveCardList;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.voice.components.PodcastVoiceInfoInsertComponent;
import com.dorvinia.lizhifm.voicebusiness.voice.models.bean.VoiceOperationActivityBean;
import com.dorvinia.lizhifm.voicebusiness.voice.models.model.SimilarLiveCardModel;

import io.reactivex.functions.Action;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PodcastVoiceInfoInsertPresenter extends BaseMvpPresenter implements PodcastVoiceInfoInsertComponent.IPresenter {

    private PodcastVoiceInfoInsertComponent.IView view;
    /**
     * Starts at 0, so the first call is never throttled; it changes only when a successful
     * response carries an interval.
     */
    private int requestInterval;//拉卡间隔秒数
    /**
     * Milliseconds from System.currentTimeMillis, recorded when a request is sent rather than when
     * it is answered.
     */
    private long lastRequestTime;//上一次拉卡时间
    /**
     * Performs the card network call; the presenter only decides whether to make it and handles
     * the reply.
     */
    private PodcastVoiceInfoInsertComponent.IModel model;

    public PodcastVoiceInfoInsertPresenter(PodcastVoiceInfoInsertComponent.IView view) {
        this.view = view;
        model = new SimilarLiveCardModel();
    }

    @Override
    public void requestVoiceSimilarLiveCardList(long voiceId, String source, boolean replace) {
        // The subscriber is built on every call, even when the throttle below then skips the
        // request.
        BaseSubscriber subscriber = new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseVoiceSimilarLiveCardList>(this) {

            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseVoiceSimilarLiveCardList responseVoiceSimilarLiveCardList) {
                // A nonzero rcode is ignored: there is no view callback and no interval change.
                if (responseVoiceSimilarLiveCardList.getRcode() == 0) {
                    if (view != null) {
                        InsertLiveCardList insertLiveCardList = InsertLiveCardList.from(responseVoiceSimilarLiveCardList.getInsertLiveCardList());
                        view.onResponseVoiceSimilarLiveCardList(insertLiveCardList);
                    }
                    // The interval is updated only when the field is present, so a response
                    // without it keeps the previous value.
                    if (responseVoiceSimilarLiveCardList.hasRequestInterval()) {
                        requestInterval = responseVoiceSimilarLiveCardList.getRequestInterval();//秒
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                LogUtils.error(e);
            }
        };
        // Example: with requestInterval 30 and the last request 20000 ms ago, 20000 > 30000 is
        // false and nothing is sent unless replace is true; at 31000 ms the request goes out.
        if (System.currentTimeMillis() - lastRequestTime > requestInterval * 1000 || replace) {
            LogUtils.error("requestVoiceSimilarLiveCardList==now");
            // The timestamp is set before any reply, so a failed request still starts a new
            // throttle window.
            lastRequestTime = System.currentTimeMillis();
            model.requestVoiceSimilarLiveCardList(voiceId, source, subscriber);
        }
    }

    @Override
    public void requestVoiceOperateActivity(long voiceId) {
        // Bound to the view's fragment until DESTROY_VIEW.
        VoiceBusinessScenes.getInstance().requestVoiceOperationActivity(voiceId).bindFragment(view, FragmentEvent.DESTROY_VIEW).execute().doFinally(new Action() {
            @Override
            public void run() throws Exception {
            }
        }).subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceOperationActivity>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceOperationActivity> result) {
                LZPodcastBusinessPtlbuf.ResponseVoiceOperationActivity response = result.getResponse();
                // On rcode 0 the activity is offered for display only if its id is not yet
                // recorded, and the bean is passed in both cases.
                if (response.getRcode() == 0) {
                    VoiceOperationActivityBean activityBean = new VoiceOperationActivityBean(response.getActivity());
                    if (!isActivityShown(activityBean)) {
                        view.onOperationActivity(true, activityBean);
                    } else {
                        view.onOperationActivity(false, activityBean);
                    }
                } else if (response.getRcode() == 1) {
                    view.onOperationActivity(false, null);
                } else if (response.getRcode() == 2) {
                    //错误
                    onFailed(null);
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                // The exception is not read here, which is why the rcode 2 branch can pass null.
                view.onOperationActivity(false, null);
            }
        });
    }

    // Whether the activity id is in the stored list of already shown activities
    public boolean isActivityShown(VoiceOperationActivityBean activityBean) {
        // A null bean counts as not shown.
        if (activityBean != null) {
            Gson gson = new Gson();
            String itemListJson = VoicePreferences.getString("voice_operation_activity");
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // Gson returns null for a null or empty string, so with nothing stored the method
            // falls through to false.
            List<String> itemList = gson.fromJson(itemListJson, type);
            if (itemList != null && itemList.size() > 0) {
                // Ids are compared as strings; for example, id 42 matches the stored entry "42".
                return itemList.contains(activityBean.id + "");
            }
        }
        return false;
    }

    // Adds the activity id to the stored list of shown activities
    public boolean markActivityShown(VoiceOperationActivityBean activityBean) {
        // Returns true only when the id is newly added; a null bean, or an id already present,
        // returns false.
        if (activityBean != null) {
            Gson gson = new Gson();
            String itemListJson = VoicePreferences.getString("voice_operation_activity");
            List<String> itemList = new ArrayList<>();
            // With nothing stored the list starts empty; otherwise the stored JSON array is
            // parsed.
            if (!StringUtils2.isEmpty(itemListJson)) {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                itemList = gson.fromJson(itemListJson, type);
            }
            boolean isAdd = false;
            if (!itemList.contains(activityBean.id + "")) {
                isAdd = itemList.add(activityBean.id + "");
            }
            // The list is written back on every call with a bean, even when nothing was added.
            VoicePreferences.setString("voice_operation_activity", gson.toJson(itemList));
            return isAdd;
        }
        return false;
    }
}
