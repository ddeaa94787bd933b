/*
 * Wraps the tab's exId in a JSON object, sends it through the model and handles the response on
 * the main thread. A successful response has each protobuf slot converted with ThirdAdSlot.form,
 * and the list is stored under the same exId before the view is told. The view learns only that
 * data arrived, so it must look the slots up in the cache by the exId it asked for. onDestroy
 * passes teardown to both the base presenter and the model.
 */
package com.dorvinia.lizhifm.livebusiness.frontpage.presenters;

import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdSlot;
import com.dorvinia.lizhifm.common.base.models.bean.ad.cache.LiveThirdAdSlotsCache;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.frontpage.ads.model.LiveThirdAdSlotsModel;
import com.dorvinia.lizhifm.livebusiness.frontpage.component.LiveThirdAdSlotsComponent;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the third-party ad slots of a recommend tab and keeps them in LiveThirdAdSlotsCache
 * under the tab's exId, then tells the page to place them.
 */
public class LiveThirdAdSlotsPresenter extends BaseMvpPresenter {

    /**
     * Each presenter builds its own model and releases it in onDestroy.
     */
    private final LiveThirdAdSlotsComponent.IModel model = new LiveThirdAdSlotsModel();
    private final LiveThirdAdSlotsComponent.IView view;

    public LiveThirdAdSlotsPresenter(LiveThirdAdSlotsComponent.IView view) {
        this.view = view;
    }

    /**
     * For exId "abc" the request body is {"exId":"abc"}.
     */
    public void requestLiveThirdAdSlots(final String exId) {
        String slotJson;
        try {
            slotJson = new JSONObject().put("exId", exId).toString();
        } catch (JSONException e) {
            // If the JSON cannot be built, no request is sent and the view is never told.
            return;
        }
        // observeOn moves onSuccess to the main thread, so the view callback can touch UI.
        model.requestLiveThirdAdSlots(slotJson)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveThirdAdSlots>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveThirdAdSlots response) {
                        // A non-zero rcode leaves the cache as it was and does not notify the
                        // view.
                        if (response.getRcode() != 0) {
                            return;
                        }
                        // An empty slot list is still saved under exId, and the view is still
                        // told.
                        List<ThirdAdSlot> slots = new ArrayList<>();
                        for (LZModelsPtlbuf.thirdAdSlot slot : response.getSlotsList()) {
                            slots.add(ThirdAdSlot.form(slot));
                        }
                        // exId is the captured argument, so each response is filed under the tab
                        // it was requested for, even when requests for several tabs overlap.
                        LiveThirdAdSlotsCache.getInstance().saveThirdAdSlots(exId, slots);
                        // The view may be null; the cache is filled even then.
                        if (view != null) {
                            view.onUpdateAdData();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }
}
