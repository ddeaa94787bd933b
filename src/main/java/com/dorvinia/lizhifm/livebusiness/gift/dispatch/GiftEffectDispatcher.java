/*
 * Sorts incoming gift effects into three EventBus events: a batch event for the bottom animation
 * block, a repeat event only when collectRepeat is on, and a big-effect event for the full
 * animation layer. The user id, loaded at construction, and the live id from setLiveId filter the
 * input. Only effects from this room sent by someone else, or marked as from the server, are kept.
 * Each kept effect must pass GiftRepeatDeduplicator, keyed by transaction id and repeat sum. Its
 * scene, ban mode, energy optimization and whether its animation package is downloaded then choose
 * the list, and each non-empty list is posted once per call.
 */
package com.dorvinia.lizhifm.livebusiness.gift.dispatch;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.livebusiness.common.utils.EnergyOptimization;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.gift.model.BigLiveGiftEffectsEvent;
import com.dorvinia.lizhifm.livebusiness.gift.model.GiftBatchEvent;
import com.dorvinia.lizhifm.livebusiness.gift.model.GiftRepeatEvent;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 礼物效果分发，负责把礼物效果信息分发给合适的礼物效果层处理
 *
 */
public class GiftEffectDispatcher {
    /**
     * Stays 0 when not logged in or when the session read fails; effects are then only filtered by
     * room.
     */
    private long userId;
    /**
     * Defaults to 0 until setLiveId is called, so room-matching effects are only kept after it is
     * set.
     */
    private long liveId;
    /**
     * When false, no repeat list is created and no GiftRepeatEvent is posted.
     */
    private boolean collectRepeat;  //是否收集重复礼物

    public void setCollectRepeat(boolean collectRepeat) {
        this.collectRepeat = collectRepeat;
    }

    public GiftEffectDispatcher() {
        // The id is read once here; loadUserId must be run again for a login change to affect
        // filtering.
        loadUserId();
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    /**
     * 加载用户ID
     */
    public void loadUserId() {
        try {
            SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
            if (sessionDBHelper.isLoggedIn()) {
                userId = sessionDBHelper.getUid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分发礼物效果信息
     */
    public void dispatchGiftEffects(List<LZModelsPtlbuf.liveGiftEffect> liveGiftEffects) {
        // An empty list posts nothing.
        if (liveGiftEffects.size() > 0) {
            List<LZModelsPtlbuf.liveGiftEffect> batchEffects = new ArrayList<>();
            List<LZModelsPtlbuf.liveGiftEffect> repeatEffects = null;
            if (collectRepeat) {
                repeatEffects = new ArrayList<>();
            }
            List<LZModelsPtlbuf.liveGiftEffect> bigEffects = new ArrayList<>();
            for (LZModelsPtlbuf.liveGiftEffect giftEffect : liveGiftEffects) {
                //只处理本直播间内他人送的礼物，或来自服务端的礼物
                if ((giftEffect.getLiveId() == liveId && giftEffect.getSenderId() != userId) || giftEffect.getFromServer()) {
                    //校验连击总和是否去重，决定是否能显示动画
                    LogUtils.error(giftEffect.getTransactionId() + "去重前sum====" + giftEffect.getLiveGiftRepeatEffect().getSum());
                    // The sum is recorded only after it passes the check, so a later effect with
                    // the same transaction and sum is dropped.
                    boolean showAnimation = GiftRepeatDeduplicator.getInstance().shouldShow(giftEffect.getTransactionId(), giftEffect.getLiveGiftRepeatEffect()
                            .getSum());
                    if (showAnimation) {
                        GiftRepeatDeduplicator.getInstance().record(giftEffect.getTransactionId(), giftEffect.getLiveGiftRepeatEffect()
                                .getSum());
                        LogUtils.error(giftEffect.getTransactionId() + "去重后sum====" + giftEffect.getLiveGiftRepeatEffect().getSum());
                        // In scene 3, effects that go to the batch list are also added to the
                        // repeat list. In other scenes only the batch list is filled, and ban mode
                        // is checked before the download state.
                        switch (giftEffect.getScene()) {
                            case 3:
                                if (isAnimDownloaded(giftEffect) && !EnergyOptimization.isOptimizationEnabled()) {
                                    //动画已下载且未处于禁止模式时，往大礼物层去发
                                    if (!LivePreferences.isBanMode(liveId, false)) {
                                        bigEffects.add(giftEffect);
                                    } else {
                                        batchEffects.add(giftEffect);
                                        if (null != repeatEffects) {
                                            repeatEffects.add(giftEffect);
                                        }
                                    }
                                } else {
                                    //否则在底部动画块上执行
                                    batchEffects.add(giftEffect);
                                    if (null != repeatEffects) {
                                        repeatEffects.add(giftEffect);
                                    }
                                }
                                break;
                            default:
                                if (LivePreferences.isBanMode(liveId, false)) {
                                    //处于禁止模式时，往动画块上去发
                                    batchEffects.add(giftEffect);
                                } else {
                                    if (isAnimDownloaded(giftEffect) && !EnergyOptimization.isOptimizationEnabled()) {
                                        //若动画已下载，则往礼物层去发
                                        bigEffects.add(giftEffect);
                                    } else {
                                        batchEffects.add(giftEffect);
                                    }
                                }
                                break;
                        }
                        
                    }
                }
            }
            // Events are posted in the order batch, repeat, big, each carrying every effect of its
            // kind from this call.
            if (batchEffects.size()>0) {
                EventBus.getDefault().post(new GiftBatchEvent(batchEffects));
            }
            if (null != repeatEffects && repeatEffects.size()>0) {
                EventBus.getDefault().post(new GiftRepeatEvent(repeatEffects));
            }
            if (bigEffects.size()>0) {
                EventBus.getDefault().post(new BigLiveGiftEffectsEvent(bigEffects));
            }
        }
    }

    /**
     * True when either the web package id or the SVGA package id is present, positive and already
     * downloaded.
     */
    private boolean isAnimDownloaded(LZModelsPtlbuf.liveGiftEffect effect) {
        return (effect.getLiveGiftEffectResource().hasWebPackageId()
                && effect.getLiveGiftEffectResource().getWebPackageId() > 0
                && LiveWebAnimEffect.isDownloaded(effect.getLiveGiftEffectResource().getWebPackageId())) ||
              (effect.getLiveGiftEffectResource().hasSvgaPackageId()
                && effect.getLiveGiftEffectResource().getSvgaPackageId() > 0
                && LiveWebAnimEffect.isDownloaded(effect.getLiveGiftEffectResource().getSvgaPackageId())); 
    }
}
