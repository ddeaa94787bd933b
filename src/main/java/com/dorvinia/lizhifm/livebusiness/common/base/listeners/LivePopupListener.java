/*
 * Shows the live room's popups, each anchored on a given view and fed a room, live or topic id or
 * a LiveGuide, and offers two ways to dismiss them.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.listeners;

import android.view.View;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.LiveGuide;

public interface LivePopupListener {
    void dismissAnnouncedPopup();
    boolean dismissPopup();
    void showAnnouncedPopup(long roomId, View anchorView, LiveFragmentListener listener);
    void showExpireGuradPopup(LiveGuide guide, View view);
    void showFansMedalPopup(LiveGuide guide, View view);
    void showGetFansMedalPopup(LiveGuide guide, View view);
    void showGuardianPop(long liveId, View view);
    void showLizhiRankPopup(long roomId, View anchorView);
    void showTopicPopup(long topicId, View anchorView);
}
