/*
 * Keeps at most one popup per integer key and reuses it across show calls, creating it lazily from
 * the first parent's context. Each show method looks up its key, creates and stores the popup if
 * it is absent, and then shows it with the given arguments. The same map lets hasActivePopup
 * dismiss popups in bulk, and lets startAnnounced and stopAnnounced reach the announcement popup.
 */
package com.dorvinia.lizhifm.livebusiness.common.popup;

import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.widget.LivePopupBase;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.LiveFragmentListener;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.LiveGuide;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LivePopupManager {
    public static final int LIVE_BILLBOARD = 0; // 排行榜
    public static final int LIVE_ANNOUNCED = 1; // 公告
    private static final int LIVE_TOPIC = 2; // 话题
    private static final int LIVE_DUARDIAN = 3; // 守护

    /**
     * Keys 0 to 3 come from the constants above and 4 to 7 are literals in the show methods. Each
     * key must always hold the same popup class, or the casts on lookup fail.
     */
    private Map<Integer, LivePopupBase> popups = new HashMap<>();

    public void showRank(long programId, ViewGroup parent, View attachedTo) {
        LivePopupLizhiRank popup = (LivePopupLizhiRank) popups.get(LIVE_BILLBOARD);
        if (popup == null) {
            // The popup keeps the context of the parent from the first call, even when later calls
            // pass a different parent.
            popup = new LivePopupLizhiRank(parent.getContext());
            popups.put(LIVE_BILLBOARD, popup);
        }
        popup.show(programId, parent, attachedTo);
    }

    public void showMedalDetail(String detail, ViewGroup parent, View attachedTo) {
        LivePopupMedalDetail popup = (LivePopupMedalDetail) popups.get(4);
        if (popup == null) {
            popup = new LivePopupMedalDetail(parent.getContext());
            popups.put(4, popup);
        }
        popup.show(parent, attachedTo, detail);
    }

    public void showAnnounced(long programId, ViewGroup parent, View attachedTo, LiveFragmentListener fragmentListener) {
        LivePopupAnnounced popup = (LivePopupAnnounced) popups.get(LIVE_ANNOUNCED);
        if (popup == null) {
            popup = new LivePopupAnnounced(parent.getContext());
            // The listener is set only when the popup is created, so a different listener passed
            // on a later call is ignored.
            popup.setLiveFragmentListener(fragmentListener);
            popups.put(LIVE_ANNOUNCED, popup);
        }
        popup.show(programId, parent, attachedTo);
    }

    public void showTopic(long programId, ViewGroup parent, View attachedTo) {
        LivePopupTopic popup = (LivePopupTopic) popups.get(LIVE_TOPIC);
        if (popup == null) {
            popup = new LivePopupTopic(parent.getContext());
            popups.put(LIVE_TOPIC, popup);
        }
        popup.show(programId, parent, attachedTo);
    }

    public void showDuardian(long programId, ViewGroup parent, View attachedTo) {
        LivePopupDuardian popup = (LivePopupDuardian) popups.get(LIVE_DUARDIAN);
        if (popup == null) {
            popup = new LivePopupDuardian(parent.getContext());
            popups.put(LIVE_DUARDIAN, popup);
        }
        popup.show(programId, parent, attachedTo);
    }

    public void showFansMedal(LiveGuide liveGuide, ViewGroup parent, View attachedTo) {
        LivePopupFansMedal popup = (LivePopupFansMedal) popups.get(5);
        if (popup == null) {
            popup = new LivePopupFansMedal(parent.getContext());
            popups.put(5, popup);
        }
        popup.show(parent, attachedTo, liveGuide);
    }

    public void showGetFansMedal(LiveGuide liveGuide, ViewGroup parent, View attachedTo, LivePopupGetFansMedal.PopupDissmissListner popupDissmissListner) {
        LivePopupGetFansMedal popup = (LivePopupGetFansMedal) popups.get(7);
        if (popup == null) {
            popup = new LivePopupGetFansMedal(parent.getContext());
            popups.put(7, popup);
        }
        // Unlike the fragment listener in showAnnounced, this listener is replaced on every call.
        popup.setPopupDissmissListner(popupDissmissListner);
        LivePopupFansMedal test = (LivePopupFansMedal) popups.get(5);
        // The fans medal popup under key 5 is dismissed first if it is showing, so the two are not
        // open together.
        if (test != null && test.isShowing) {
            test.dismiss();
        }
        popup.show(parent, attachedTo, liveGuide);
    }

    public void showExpireGuard(LiveGuide liveGuide, ViewGroup parent, View attachedTo) {
        LivePopupExpireGuard popup = (LivePopupExpireGuard) popups.get(6);
        if (popup == null) {
            popup = new LivePopupExpireGuard(parent.getContext());
            popups.put(6, popup);
        }
        popup.show(parent, attachedTo, liveGuide);
    }


    public void startAnnounced() {
        LivePopupAnnounced popup = (LivePopupAnnounced) popups.get(LIVE_ANNOUNCED);
        if (popup != null) {
            popup.dismiss();
        }
    }

    public void stopAnnounced() {
        LivePopupAnnounced popup = (LivePopupAnnounced) popups.get(LIVE_ANNOUNCED);
        if (popup != null) {
            popup.updateSubscribeButton();
        }
    }

    /**
     * Calls dismiss on every stored popup without stopping early, so all of them are closed. It
     * returns true if any of those calls returned true, and false when no popup has been created
     * yet.
     */
    public boolean hasActivePopup() {
        Collection<LivePopupBase> allPopups = popups.values();
        boolean hasActive = false;
        for (LivePopupBase popup : allPopups) {
            hasActive = popup.dismiss() ? true : hasActive;
        }
        return hasActive;
    }
}
