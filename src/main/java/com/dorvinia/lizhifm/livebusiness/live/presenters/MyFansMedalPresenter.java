/*
 * Loads the user's fan medals, lets the user select or unselect one, and broadcasts each selection
 * change as a FanMedalHandleEvent on the default EventBus. fetchMedals converts the proto medals
 * into FanMedal beans and caches them in medals. findMedal then searches that cache by jockey ID
 * to resolve the medal the server reports as selected. updateMedal posts its event before the
 * server answers; on failure it restores the view and the event to the last confirmed
 * selectedMedal. rule keeps the last rule text, so the view is told only when the text changes.
 */
package com.dorvinia.lizhifm.livebusiness.live.presenters;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.FanMedal;
import com.dorvinia.lizhifm.livebusiness.live.component.MyFansMedalComponent;
import com.dorvinia.lizhifm.livebusiness.live.event.FanMedalHandleEvent;
import com.dorvinia.lizhifm.livebusiness.live.models.impl.MyFansMedalModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyFansMedalPresenter extends BaseMvpPresenter implements MyFansMedalComponent.IPresenter {
    private MyFansMedalComponent.IModel model;
    private MyFansMedalComponent.IView view;
    /**
     * Replaced only when a response lists at least one medal. An empty response leaves the
     * previous list in place for findMedal.
     */
    private List<FanMedal> medals;
    /**
     * The last selection the server confirmed. It is null until the first successful select and
     * again after a successful unselect.
     */
    private FanMedal selectedMedal;
    private String rule;

    public MyFansMedalPresenter(MyFansMedalComponent.IView view) {
        this.view = view;
        this.model = new MyFansMedalModel();
    }

    @Override
    public void fetchMedals() {
        model.fetchMedals().subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseMyFanMedals>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseMyFanMedals t) {
                        // Only rcode 0 is handled; any other code ends here with no view call or
                        // event.
                        switch (t.getRcode()) {
                            case 0:
                                if (t.getMedalsCount() > 0) {
                                    List<FanMedal> fanMedals = new ArrayList<>();
                                    for (LZModelsPtlbuf.fanMedal fanMedal : t.getMedalsList()) {
                                        fanMedals.add(FanMedal.fromProto(fanMedal));
                                    }
                                    medals = fanMedals;
                                    view.onUpdateMedals(fanMedals);
                                } else {
                                    // The empty guide is shown only when it is present and not
                                    // blank. In that case a deselect event is posted here, and a
                                    // second one follows below when no jockey is selected.
                                    if (t.hasEmptyGuide() && !StringUtils2.isBlankOrNull(t.getEmptyGuide())) {
                                        view.onMedalEmpty(t.getEmptyGuide());
                                        postMedalEvent(false, null);
                                    }
                                }
                                // The view is told about the selected jockey even if no cached
                                // medal matches. The select event is posted only when findMedal
                                // finds one. A selectedJockeyId of 0 posts a deselect event
                                // instead.
                                if (t.getSelectedJockeyId() > 0) {
                                    view.onSelectMedal(t.getSelectedJockeyId());
                                    FanMedal fanMedal = findMedal(t.getSelectedJockeyId());
                                    if (fanMedal != null) {
                                        postMedalEvent(true, fanMedal);
                                    }
                                } else {
                                    postMedalEvent(false, null);
                                }
                                // rule starts as null, so the first non-blank rule always reaches
                                // the view. After that, only a different text does.
                                if (t.hasRule() &&
                                        !StringUtils2.isBlankOrNull(t.getRule()) &&
                                        !t.getRule().equals(rule)) {
                                    rule = t.getRule();
                                    view.onUpdateRuleAction(t.getRule());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    public void selectMedal(FanMedal fanMedal) {
        updateMedal(true, fanMedal);
    }

    @Override
    public void unSelectMedal(FanMedal fanMedal) {
        updateMedal(false, fanMedal);
    }

    private void updateMedal(boolean isSelect, FanMedal fanMedal) {
        model.handleMedal(isSelect, fanMedal)
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseHandleMyFanMedal>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseHandleMyFanMedal response) {
                        boolean result = true;
                        // A response without an rcode counts as a failure, the same as a nonzero
                        // code.
                        if (!response.hasRcode() || response.getRcode() != 0) {
                            result = false;
                        }
                        if (result) {
                            // A successful unselect leaves no medal selected.
                            selectedMedal = isSelect ? fanMedal : null;
                        } else {
                            // With no confirmed medal, nothing is re-posted, so the event posted
                            // by updateMedal stays the latest one.
                            if (view != null && selectedMedal != null) {
                                view.onSelectMedal(selectedMedal.jockeyId);
                                // The event carries the cached instance from medals, or null if
                                // that jockey is no longer in the list.
                                postMedalEvent(true, findMedal(selectedMedal.jockeyId));
                            }
                        }
                    }
                });
        // Posted right after subscribing, so listeners normally see the requested state before the
        // server replies.
        postMedalEvent(isSelect, fanMedal);
    }

    private void postMedalEvent(boolean isSelect, FanMedal fanMedal) {
        EventBus.getDefault().post(new FanMedalHandleEvent(isSelect, fanMedal));
    }

    /**
     * 查找对应ID的勋章
     */
    @Nullable
    private FanMedal findMedal(long selectedJockeyId) {
        if (medals != null) {
            // Linear scan over the cached list; the first medal with a matching jockeyId wins.
            for (FanMedal fanMedal : medals) {
                if (fanMedal.jockeyId == selectedJockeyId) {
                    return fanMedal;
                }
            }
        }
        return null;
    }

}
