package com.dorvinia.lizhifm.livebusiness.funmode.managers;

import android.support.v4.util.LongSparseArray;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

/**
 * Gift effects of fun mode: the running total of each combo gift (by transaction id), so a combo
 * hit is shown only once and counts on from the last total, and the gift effects last received for
 * each live, whose version goes with the next polling request.
 */
public class FunModeHelper {

    private static final FunModeHelper instance = new FunModeHelper();

    private final LongSparseArray<Integer> lastSums = new LongSparseArray<>();
    private final LongSparseArray<List<LZModelsPtlbuf.liveGiftEffect>> giftEffects = new LongSparseArray<>();

    public static FunModeHelper getInstance() {
        return instance;
    }

    /**
     * @return the last total recorded for this combo, 0 when none
     */
    public synchronized int getLastSum(long transactionId) {
        return lastSums.get(transactionId, 0);
    }

    public synchronized void recordSum(long transactionId, int sum) {
        lastSums.put(transactionId, sum);
    }

    /**
     * A combo hit is worth showing when its total is above the last one shown.
     */
    public synchronized boolean shouldMerge(long transactionId, int sum) {
        return sum > getLastSum(transactionId);
    }

    /**
     * True for a combo hit not seen before (a total above the last one), which is then recorded;
     * false for a repeat.
     */
    public synchronized boolean checkRepeatEffect(long transactionId, int sum) {
        if (sum > getLastSum(transactionId)) {
            recordSum(transactionId, sum);
            return true;
        }
        return false;
    }

    public synchronized void setGiftEffects(long liveId, List<LZModelsPtlbuf.liveGiftEffect> effects) {
        giftEffects.put(liveId, effects);
    }

    /**
     * The newest effect time stored for this live, 0 when none.
     */
    public synchronized long getGiftEffectsVersion(long liveId) {
        long version = 0;
        List<LZModelsPtlbuf.liveGiftEffect> effects = giftEffects.get(liveId);
        if (effects != null) {
            for (LZModelsPtlbuf.liveGiftEffect effect : effects) {
                version = Math.max(version, effect.getTimestamp());
            }
        }
        return version;
    }
}
