/*
 * Holds one gift message for the danmu block, built only through fromEffect from a LiveGiftEffect.
 * It carries sender details, text, image and combo counters. fromEffect seeds repeatCount from the
 * sum FunModeHelper stored for the same transaction, then overwrites that stored sum, so
 * successive effects of one transaction keep counting from the last total. Callers step the combo
 * with nextDelay, which moves repeatCount toward totalSum and returns the wait before the next
 * step. getDelay reports the wait for the current state without changing it.
 */
package com.dorvinia.lizhifm.livebusiness.gift.danmu;

import android.content.res.Resources;
import android.util.SparseBooleanArray;

import com.dorvinia.lizhifm.common.base.models.bean.BadgeImage;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftEffect;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.UserLevel;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveGiftRepeatEffect;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveDanmuLayout;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeHelper;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is an message for gift danmu block
 *
 * 礼物在弹幕块上的消息，包含了礼物连击的逻辑
 */
public class GiftDanmuMessage {

    public LiveUser sender;
    public String text;
    public String image;
    public List<UserLevel> userLevels;
    public int position;

    public boolean shown = false;
    /**
     * Indexes already passed to markSeen, so each index is reported as new only once.
     */
    public SparseBooleanArray seenIndexes = new SparseBooleanArray();
    public boolean highlight;
    /**
     * True only for a positive transaction id; without it both delay methods skip combo counting.
     */
    public boolean hasTransaction;
    public int repeatCount;
    /**
     * Number of steps in this round, count divided by step.
     */
    public int stepCount;
    public int level;
    public int step;
    public int base;
    public int sum;
    /**
     * Target that repeatCount counts up to; it also decides isHighValue.
     */
    public int totalSum;
    public long transactionId;
    public LiveDanmuLayout danmuLayout;

    /**
     * Private so that instances come only from fromEffect.
     */
    private GiftDanmuMessage() {

    }

    public static GiftDanmuMessage fromEffect(LiveGiftEffect effect) {
        GiftDanmuMessage message = new GiftDanmuMessage();
        message.transactionId = effect.getTransactionId();
        message.hasTransaction = effect.getTransactionId() > 0;
        message.sender = new LiveUser(effect.getSenderId());

        //初始化数据
        if (effect.getLiveGiftEffectResource() != null) {
            LZModelsPtlbuf.liveGiftEffectResource liveGiftEffectResource = effect.getLiveGiftEffectResource();
            message.image = liveGiftEffectResource.getImage();

            boolean selfIsReceiver = (effect.getReceiverId() == LivePlayerHelper.getInstance().getPauseTime());
            Resources res = AppContext.getContext().getResources();
            // Uses the string without a receiver name when the receiver id matches the value from
            // LivePlayerHelper, and otherwise names the receiver.
            message.text = selfIsReceiver ? res.getString(R.string.live_danmu_content) : res.getString(R.string.live_danmu_gift_content, liveGiftEffectResource.getReceiverName());
            message.sender.name = liveGiftEffectResource.getSenderName();
            message.sender.portrait = liveGiftEffectResource.getSenderCover();
            if (liveGiftEffectResource.getSenderIconsCount() > 0 && liveGiftEffectResource.getSenderIconsList() != null) {
                message.sender.icons = new ArrayList<BadgeImage>();
                for (LZModelsPtlbuf.badgeImage liveGiftBadgeImage : liveGiftEffectResource.getSenderIconsList()) {
                    BadgeImage badgeImage = new BadgeImage(liveGiftBadgeImage);
                    message.sender.icons.add(badgeImage);
                }
            } else {
                // Null rather than an empty list when the sender has no icons.
                message.sender.icons = null;
            }
            //合并连击动画
            if (effect.getLiveGiftRepeatEffect() != null) {
                LiveGiftRepeatEffect liveGiftRepeatEffect = effect.getLiveGiftRepeatEffect();
                message.base = liveGiftRepeatEffect.getBase();
                message.step = liveGiftRepeatEffect.getStep();
                message.sum = liveGiftRepeatEffect.getSum();
                //本轮连击的次数
                message.stepCount = liveGiftRepeatEffect.getStep() > 0? liveGiftRepeatEffect.getCount() / liveGiftRepeatEffect.getStep(): 0;

                //有已保存的连击总和时，在其基础上累加步长
                int lastSum = FunModeHelper.getInstance().getLastSum(effect.getTransactionId());
                // First effect with sum 10 and nothing stored gives repeatCount 10. A later one,
                // with 10 stored and step 10, gives 20.
                if (lastSum == 0) {
                    message.repeatCount = liveGiftRepeatEffect.getSum();
                } else {
                    message.repeatCount = lastSum + liveGiftRepeatEffect.getStep();
                }

                //保存连击总和
                message.totalSum = liveGiftRepeatEffect.getSum();
                //替换保存
                FunModeHelper.getInstance().recordSum(effect.getTransactionId(),liveGiftRepeatEffect.getSum());
            }
        }

        return message;
    }

    /**
     * Trace with repeatCount 10, step 10 and totalSum 30: the first call moves it to 20 and
     * returns 500, the next moves it to 30 and returns 6000, and after that it returns 0. A step
     * of 0 or less advances by 10.
     */
    public int nextDelay() {
        int delay = 0;
        if (hasTransaction) {
            if (repeatCount < totalSum) {
                repeatCount += step > 0 ? step : 10;
                if (repeatCount < totalSum) {
                    delay = 500;
                } else {
                    delay = 6000;
                }
            }
        }
        return delay;
    }

    /**
     * Without a transaction the wait is always 1500. With one it is 500 while the count is below
     * totalSum and 6000 once it is reached.
     */
    public int getDelay() {
        int delay = 0;
        if (hasTransaction) {
            if (repeatCount < totalSum) {
                delay = 500;
            } else {
                delay = 6000;
            }
        } else {
            delay = 1500;
        }
        return delay;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    /**
     * Returns the earlier state, so the first call for an index gives false and later calls give
     * true.
     */
    public boolean markSeen(int index) {
        boolean seen = seenIndexes.get(index, false);
        if (!seen) {
            seenIndexes.put(index, true);
        }
        return seen;
    }

    public boolean isHighValue() {
        return totalSum >= 8888;
    }
}
