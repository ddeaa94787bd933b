package com.dorvinia.lizhifm.livebusiness.common.presenters;

import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftEffect;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveDanmuContainer;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveDanmuLayout;
import com.dorvinia.lizhifm.livebusiness.gift.danmu.GiftDanmuMessage;
import com.dorvinia.lizhifm.livebusiness.gift.model.GiftBatchEvent;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.Iterator;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Feeds the gift barrage: the gift effects GiftEffectDispatcher sends to the barrage
 * (GiftBatchEvent) become GiftDanmuMessages that wait here until a row of the container is free.
 * A later effect of a combo already shown or waiting only raises its total. Messages show only
 * between startDanmu and stopDanmu. In mini mode they go to the mini container when there is one,
 * else to the first row of the main container.
 */
public class LiveDanmuPresenter {

    /** At most this many messages wait; the oldest ordinary ones go first. */
    private static final int MAX_CACHE = 50;

    private final LiveDanmuContainer container;
    private final LiveDanmuContainer miniContainer;
    private final LinkedList<GiftDanmuMessage> cache = new LinkedList<>();
    private long liveId;
    private boolean miniMode;
    private boolean running;

    public LiveDanmuPresenter(LiveDanmuContainer container, LiveDanmuContainer miniContainer) {
        this.container = container;
        this.miniContainer = miniContainer;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftBatchEvent(GiftBatchEvent event) {
        if (event.value == null) {
            return;
        }
        for (LZModelsPtlbuf.liveGiftEffect proto : event.value) {
            if (proto.getLiveId() != liveId) {
                continue;
            }
            LiveGiftEffect effect = LiveGiftEffect.from(proto);
            if (effect != null) {
                add(GiftDanmuMessage.fromEffect(effect));
            }
        }
        showNext();
    }

    private void add(GiftDanmuMessage danmu) {
        if (danmu.hasTransaction) {
            LiveDanmuLayout row = target().findShowing(danmu.transactionId);
            if (row != null) {
                row.merge(danmu);
                return;
            }
            for (GiftDanmuMessage waiting : cache) {
                if (waiting.hasTransaction && waiting.transactionId == danmu.transactionId) {
                    waiting.totalSum = Math.max(waiting.totalSum, danmu.totalSum);
                    waiting.sum = danmu.sum;
                    return;
                }
            }
        }
        if (danmu.isHighValue()) {
            cache.addFirst(danmu);
        } else {
            cache.addLast(danmu);
        }
        if (cache.size() > MAX_CACHE) {
            Iterator<GiftDanmuMessage> iterator = cache.iterator();
            while (iterator.hasNext() && cache.size() > MAX_CACHE) {
                if (!iterator.next().isHighValue()) {
                    iterator.remove();
                }
            }
        }
    }

    private LiveDanmuContainer target() {
        return miniMode && miniContainer != null ? miniContainer : container;
    }

    private void showNext() {
        if (!running) {
            return;
        }
        LiveDanmuContainer target = target();
        while (!cache.isEmpty() && target.show(cache.getFirst())) {
            cache.removeFirst();
        }
    }

    public void startDanmu() {
        running = true;
        showNext();
    }

    public void stopDanmu() {
        running = false;
    }

    /**
     * A row has freed up: the next waiting message takes it.
     */
    public void onDanmuDismissed() {
        showNext();
    }

    public boolean isCacheEmpty() {
        return cache.isEmpty();
    }

    public void setMiniMode(boolean miniMode) {
        this.miniMode = miniMode;
        if (miniContainer == null) {
            container.setMiniMode(miniMode);
        }
    }

    public boolean isMiniMode() {
        return miniMode;
    }

    /**
     * Another room drops what waits and what shows.
     */
    public void setLiveId(long liveId) {
        if (this.liveId != liveId) {
            reset();
        }
        this.liveId = liveId;
    }

    public void reset() {
        cache.clear();
        container.stop();
        if (miniContainer != null) {
            miniContainer.stop();
        }
    }

    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        running = false;
        reset();
    }
}
