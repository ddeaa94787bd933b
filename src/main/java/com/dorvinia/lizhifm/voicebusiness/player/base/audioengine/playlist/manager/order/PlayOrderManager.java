package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.order;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;

/**
 * 播放顺序管理器: holds the current play order (types 0 sequential, 1 reverse, 2 single repeat,
 * 3 random, 4 list loop), switches between them, and keeps the user's order aside while an FM
 * playlist plays sequentially.
 */
public class PlayOrderManager {

    public static final PlayOrderManager INSTANCE = new PlayOrderManager();

    /** The order the player's switch button goes through; reverse is only set by setPlayOrder. */
    private static final int[] SWITCH_CYCLE = {0, 4, 2, 3};

    private final BasePlayOrder[] orders = {
            new SequentialOrder(), new ReverseOrder(), new SingleRepeatOrder(), new RandomOrder(), new ListLoopOrder()
    };

    private BasePlayOrder currentPlayOrder = orders[0];
    private BasePlayOrder orderBeforeFM;

    private PlayOrderManager() {
    }

    public BasePlayOrder getCurrentPlayOrder() {
        return currentPlayOrder;
    }

    public int getCurrentPlayOrderType() {
        return currentPlayOrder.getOrderType();
    }

    public void setPlayOrder(int playOrderType) {
        if (playOrderType >= 0 && playOrderType < orders.length) {
            currentPlayOrder = orders[playOrderType];
        }
    }

    public void switchToNextPlayOrder() {
        int type = getCurrentPlayOrderType();
        int next = SWITCH_CYCLE[0];
        for (int i = 0; i < SWITCH_CYCLE.length; i++) {
            if (SWITCH_CYCLE[i] == type) {
                next = SWITCH_CYCLE[(i + 1) % SWITCH_CYCLE.length];
            }
        }
        setPlayOrder(next);
    }

    public void switchToFMPlayOrder() {
        if (orderBeforeFM == null) {
            orderBeforeFM = currentPlayOrder;
        }
        currentPlayOrder = orders[0];
    }

    public void backFromFMPlayOrder() {
        if (orderBeforeFM != null) {
            currentPlayOrder = orderBeforeFM;
            orderBeforeFM = null;
        }
    }

    /**
     * The list direction that a next (expectNext true) or previous move takes: the reverse order
     * walks the list backwards.
     */
    public boolean orderCondition(boolean expectNext) {
        return getCurrentPlayOrderType() == 1 ? !expectNext : expectNext;
    }

    public void fireVoiceChange(boolean forward, Voice curVoice, int edgeType) {
        currentPlayOrder.fireVoiceChange(forward, curVoice, edgeType);
    }

    public void fireGroupChange(boolean forward, long voiceId, Voice prevVoiceInfo, String groupTag, int edgeType) {
        currentPlayOrder.fireGroupChange(forward, voiceId, prevVoiceInfo, groupTag, edgeType);
    }
}
