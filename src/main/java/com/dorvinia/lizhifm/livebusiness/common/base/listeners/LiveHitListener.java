package com.dorvinia.lizhifm.livebusiness.common.base.listeners;

import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveAnimEffectPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveDanmuPresenter;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * isHiting reports whether a hit is currently playing. setListener wires the danmu and anim-effect
 * presenters.
 */
public interface LiveHitListener {
    void show(int hitCount, final int amount, String hitId, int giftId, long senderId, long receiverId, long liveId, long sessionId,
              LZModelsPtlbuf.webAnimEffect webAnimEffect);

    /**
     * 当前是否正在播放
     */
    boolean isHiting();

    /**
     * 设置监听
     * @param iLiveDanmuPresenter iLiveDanmuPresenter
     * @param iLiveAnimEffectPresenter iLiveAnimEffectPresenter
     */
    void setListener(LiveDanmuPresenter iLiveDanmuPresenter, LiveAnimEffectPresenter iLiveAnimEffectPresenter);

}
