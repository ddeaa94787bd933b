/*
 * Popup contract with show, dismiss and reset calls, a key-event dispatch, render calls for a coin
 * count and a money text, and setters for receiver, source, group source, user icon and a
 * send-button listener. It does not extend IBaseService.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

import android.view.KeyEvent;

import com.dorvinia.lizhifm.common.base.listeners.live.OnSendGiftButtonClickListener;

import org.json.JSONObject;

/**
 * 送礼弹窗，由 ILiveCommonModuleService.getLizhiHandlePopu 创建
 */
public interface ILizhiHandlePopuService {
    void showPopu();

    void dismissPopu(Runnable afterDismiss);

    void resetPopu();

    boolean dispatchKeyEvent(KeyEvent event);

    void renderCoin(int coin);

    void renderMoneyTextView();

    void setGroupSource(int groupSource);

    void setOnSendGiftButtonClickListener(OnSendGiftButtonClickListener listener);

    void setReceiverId(long receiverId, long userId, String sourceTag);

    void setSource(String source, JSONObject groupInteractionExtra);

    /**
     * Widens the two-argument setSource with a source type and a group source.
     */
    void setSource(String source, JSONObject groupInteractionExtra, int sourceType, int groupSource);

    void setUserIcon(long userId);
}
