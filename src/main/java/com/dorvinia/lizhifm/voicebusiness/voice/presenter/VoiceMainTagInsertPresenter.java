/*
 * Requests live-room cards to insert into the main voice list, but only for one fixed tag and at
 * most once per minute unless isLive is set. requestLiveCards builds a subscriber, passes it with
 * the exclude keys and tag to LiveCardModel, and on success converts the response into
 * InsertLiveCard objects for the view. The view is updated only if it still shows that tag when
 * the response arrives.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.presenter;

import com.dorvinia.lizhifm.common.base.models.bean.voice.InsertLiveCard;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.components.VoiceMainTagInsertComponent;
import com.dorvinia.lizhifm.voicebusiness.voice.models.model.LiveCardModel;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class VoiceMainTagInsertPresenter extends BaseMvpPresenter implements VoiceMainTagInsertComponent.IPresenter {

    private VoiceMainTagInsertComponent.IModel model;
    private VoiceMainTagInsertComponent.IView view;

    /**
     * Only requests for this tag are sent, and responses are shown only while the view's current
     * tag equals it.
     */
    private String recommendTag = "推荐";

    public VoiceMainTagInsertPresenter(VoiceMainTagInsertComponent.IView view) {
        this.view = view;
        this.model = new LiveCardModel();
    }

    private long lastRequestTime = 0;
    /**
     * 60 * 1000 = 60000 ms, the minimum gap between two requests for a non-live call.
     */
    private final static int MAX_INSERT_TIME_SPACE = 60 * 1000;
    @Override
    public void requestLiveCards(List<String> excludeKeys, boolean mIsFirst, String tag, boolean isLive) {
        // Other tags return before the throttle timestamp is touched, so they do not delay the
        // next request for this tag.
        if (!recommendTag.equals(tag)) {
            LogUtils.info("VoiceMainTagInsertPresenter===current tag not equals recommendTagStr than return");
            return;
        }
        BaseSubscriber subscriber = new BaseSubscriber<LZLiveBusinessPtlbuf.ResponsePodcastVoiceLiveCard>(this) {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponsePodcastVoiceLiveCard response) {
                try {
                    // A non-zero response code or a cleared view drops the response silently.
                    if (response.getRcode() == 0 && view != null) {
                        if (response.getInsertLiveCardsCount() > 0) {
                            List<InsertLiveCard> insertLiveCards = new ArrayList<>();
                            for (LZModelsPtlbuf.insertLiveCard insertLiveCard : response.getInsertLiveCardsList()) {
                                insertLiveCards.add(InsertLiveCard.from(insertLiveCard));
                            }
                            // The tag is checked again at response time because the view may have
                            // switched tags while the request was in flight.
                            if (recommendTag.equals(view.getCurrentTag())) {
                                view.onInsertLiveCardsResponse(insertLiveCards, response.getReportDatasList());
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }
        };

        // lastRequestTime starts at 0, so the first call always passes. Example: a request sent at
        // t and another call at t + 30000 is skipped unless isLive is true, while a call at t +
        // 60001 is sent.
        if (System.currentTimeMillis() - lastRequestTime > MAX_INSERT_TIME_SPACE || isLive) {
            // The timestamp is set when the request is sent, not when it returns, so a failed
            // request still blocks the next one for a minute.
            lastRequestTime = System.currentTimeMillis();
            model.requestLiveCards(excludeKeys, mIsFirst, tag, subscriber);
            LogUtils.info("VoiceMainTagInsertPresenter=== request send");
        }
    }
}
