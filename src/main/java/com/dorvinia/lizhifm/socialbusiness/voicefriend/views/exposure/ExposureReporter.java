/*
 * Reports exposure events for voice chat room items visible in a grid list, at most once per room
 * id per tab key. reportVisibleItems moves the work to an async executor and maps the layout
 * manager's visible adapter positions to indexes in items by subtracting offset. It hands each
 * VoiceChatRoomItem to reportItem, which checks the id record and the view's visibility before
 * recording the id and sending the event. clearTab and clearAll empty those records so that rooms
 * are reported again.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.exposure;

import android.support.v7.widget.GridLayoutManager;

import com.zentezo.lizhipai.analytics.HomeEvents;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items.VoiceChatRoomItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.drakeet.multitype.Item;

public class ExposureReporter {

    /**
     * A single process-wide instance, created lazily with double-checked locking. volatile makes
     * the fully built object visible to other threads.
     */
    private static volatile ExposureReporter instance;
    /**
     * Maps each tab key to the room ids already reported for that tab. It is read and written only
     * inside synchronized methods.
     */
    private Map<Integer, HashSet<Long>> reportedIds = new HashMap<>();

    public static ExposureReporter getInstance() {
        if (instance == null) {
            synchronized (ExposureReporter.class) {
                if (instance == null) {
                    instance = new ExposureReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Empties each tab's set but keeps the map entries, so later reports add to the existing sets.
     */
    public synchronized void clearAll() {
        if (reportedIds == null || reportedIds.size() == 0) {
            return;
        }

        for (Set<Long> set: reportedIds.values()) {
            if (set != null) {
                set.clear();
            }
        }
    }

    public synchronized void clearTab(int tabKey) {
        if (reportedIds == null) {
            return;
        }

        Set<Long> set = reportedIds.get(tabKey);
        if (set != null) {
            set.clear();
        }
    }

    /**
     * offset is subtracted from adapter positions to index into items, and reportItem adds it back
     * to find the view.
     */
    public void reportVisibleItems(final GridLayoutManager layoutManager, final List<Item> items, final int tabKey, final int offset) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                if (layoutManager == null) {
                    return;
                }
                try {
                    int firstPosition = layoutManager.findFirstVisibleItemPosition() - offset;
                    int lastPosition = layoutManager.findLastVisibleItemPosition() - offset;

                    // Nothing past the offset is visible. For example, first 0 and last 0 with
                    // offset 1 gives last -1.
                    if (lastPosition < 0) {
                        return;
                    }
                    // A first position that falls inside the offset range is clamped to item 0.
                    // For example, adapter positions 0..4 with offset 2 give items 0..2.
                    if (firstPosition <= 0) {
                        firstPosition = 0;
                    }
                    if (lastPosition < firstPosition) {
                        lastPosition = 0;
                    }

                    LogUtils.debug("reportItemData firstPosition=%s,lastPosition=%s", firstPosition, lastPosition);

                    if (lastPosition >= firstPosition) {
                        int positionIndex = firstPosition;
                        // The loop also stops at the end of items, so a layout showing more
                        // positions than the list holds cannot index out of range.
                        while (positionIndex <= lastPosition && positionIndex < items.size()) {
                            Item item = items.get(positionIndex);
                            // Other item kinds in the list are skipped and never recorded.
                            if (item instanceof VoiceChatRoomItem) {
                                reportItem(layoutManager, (VoiceChatRoomItem) item, positionIndex, tabKey, offset);
                            }
                            positionIndex++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A room id is recorded only after the visibility check passes, so a room whose view is off
     * screen now can still be reported on a later call. A tab.tabId of 0 is sent as "recommend"
     * and any other value as "collect".
     */
    public synchronized void reportItem(GridLayoutManager layoutManager, VoiceChatRoomItem voiceChatRoomItem, int position, int tabKey, int offset) {
        if (voiceChatRoomItem != null && layoutManager != null) {
            try {
                final long voiceChatRoomId = voiceChatRoomItem.room.id;

                // A room already recorded for this tab stops here. The same id under another tab
                // key is reported separately.
                if (reportedIds.get(tabKey) != null && reportedIds.get(tabKey).contains(voiceChatRoomId)) {
                    LogUtils.debug("reportItemData return, position:%s already report, name:%s", position, voiceChatRoomItem.room.name);
                    return;
                }

                // position + offset turns the item index back into the adapter position that the
                // layout manager uses.
                if (!DensityUtils2.isViewVisible(layoutManager.findViewByPosition(position + offset))) {
                    return;
                }

                // 记录曝光上报的id
                if (reportedIds.get(tabKey) == null) {
                    // The first id for a tab creates that tab's set.
                    HashSet<Long> ids = new HashSet<>();
                    ids.add(voiceChatRoomId);
                    reportedIds.put(tabKey, ids);
                } else {
                    reportedIds.get(tabKey).add(voiceChatRoomId);
                }

                // event 曝光事件
                HomeEvents.reportVocalFeedPositionExposure(voiceChatRoomId, position,
                        voiceChatRoomItem.tab.tabId == 0 ? "recommend" : "collect",
                        voiceChatRoomItem.room.type);

                LogUtils.debug("reportItemData done, report position:%s, name:%s", position, voiceChatRoomItem.room.name);

            } catch (Exception e) {

            }
        }
    }
}
