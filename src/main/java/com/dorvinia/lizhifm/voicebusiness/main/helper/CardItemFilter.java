/*
 * Routes each card item to exposure reporting or navigation on an RxJava io thread, and stops some
 * kinds from repeating by key. handleItem wraps the item in a Flowable. Its consumer locks the
 * filter before dispatching on the item's runtime type, so the key lists shared by all calls are
 * only touched under that lock. Playlist headers and playlist-set headers repeat-check by target
 * id, topic and special-topic cards share one title-based key list, entrance cards report on every
 * call, and feed cards receive a shared pending-id list.
 */
package com.dorvinia.lizhifm.voicebusiness.main.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.LongSparseArray;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSpacedItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSpacedItemV2;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.EntranceCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.EntranceSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.NavigableCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlaylistHeaderCard;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.SpecialTopicCard;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.TopicCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.TopicData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.VoiceFeedCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardPlaylistHeaderExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardPlaylistSetHeaderExtendData;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class CardItemFilter{
    private Context context;
    /**
     * Target ids whose playlist header has already been opened; contains is a linear scan, so each
     * lookup grows with the number of distinct headers seen.
     */
    private ArrayList<Long> playListHeaderIds = new ArrayList<>();
    private ArrayList<Long> playListSetHeaderIds = new ArrayList<>();
    private LongSparseArray<Integer> positionsById = new LongSparseArray<>();
    private LongSparseArray<List<Long>> idsByGroup = new LongSparseArray<>();
    /**
     * Handed by reference to every VoiceFeedCardItem, so the same list instance is passed on each
     * call for the life of this filter.
     */
    private ArrayList<Long> pendingIds = new ArrayList<>();
    /**
     * Shared by handleTrackedItem (topic title) and handleSectionList (first item's title2), so an
     * equal string from either card kind suppresses the other's exposure report.
     */
    private ArrayList<String> sectionKeys = new ArrayList<>();

    /**
     * The context kept for all reports and navigation comes from AppContext.getContext(), not from
     * the argument.
     */
    public CardItemFilter(Context context) {
        this.context = AppContext.getContext();
    }

    @SuppressLint("CheckResult")
    public void handleItem(String targetFrom, Item item) {
        // The Flowable's subscription is not kept, hence the CheckResult suppression; the item is
        // processed on the io scheduler, so every handler below runs off the caller's thread.
        Flowable.just(item)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Item>() {
                    @Override
                    public void accept(Item item) throws Exception {
                        // Several handleItem calls can run at once on io threads; locking the
                        // filter makes each check-then-add on the key lists atomic, so a key is
                        // acted on at most once.
                        synchronized (CardItemFilter.this) {
                            dispatchItem(item);
                        }
                    }

                    private void dispatchItem(Item item) throws Exception {
                        // Branches are tested in order and the first instanceof match wins; spacer
                        // items end here with no report.
                        if (item instanceof CardSpacedItem || item instanceof CardSpacedItemV2) {
                            // 不需要处理
                        } else if (item instanceof VoiceFeedCardItem) {
                            applyCardFilter(targetFrom, item);
                        } else if (item instanceof EntranceCardItem) {
                            handleEntranceCard((EntranceCardItem) item);
                        } else if (item instanceof TopicCardItem) {
                            handleTrackedItem((TopicCardItem) item);
                        } else if (item instanceof SpecialTopicCard) {
                            handleSectionList((SpecialTopicCard) item);
                        } else if (item instanceof EntranceSectionItem) {
                            handleEntranceSection((EntranceSectionItem) item);
                        } else if (item instanceof PlaylistHeaderCard) {
                            handlePlayListHeader((PlaylistHeaderCard) item);
                        } else if (item instanceof NavigableCardModel) {
                            handlePlayListSetHeader((NavigableCardModel) item);
                        }
                    }
                });
    }

    private void handlePlayListSetHeader(NavigableCardModel item) {
        if (item != null && item.dataBean != null && item.dataBean.getHeader() != null) {
            CardPlaylistSetHeaderExtendData data = (CardPlaylistSetHeaderExtendData) item.dataBean.getHeader();
            // The target opens only the first time its target id is seen; e.g. two set headers
            // with id 7 open once, and any later header with id 7 does nothing.
            if (!playListSetHeaderIds.contains(data.parseExtendData().getTargetId())) {
                item.openTarget(context);
                playListSetHeaderIds.add(data.parseExtendData().getTargetId());
            }
        }
    }

    private void handlePlayListHeader(PlaylistHeaderCard item) {
        if (item != null && item.dataBean != null && item.dataBean.getHeader() != null) {
            CardPlaylistHeaderExtendData data = (CardPlaylistHeaderExtendData) item.dataBean.getHeader();
            if (!playListHeaderIds.contains(data.parseExtendData().getTargetId())) {
                item.openHeader(context);
                playListHeaderIds.add(data.parseExtendData().getTargetId());
            }
        }
    }

    private void handleTrackedItem(TopicCardItem item) {
        // A null bean or title means no report and no key recorded.
        if (item.dataBean != null && item.dataBean.title != null) {
            if (!sectionKeys.contains(item.dataBean.title)) {
                item.reportExposure(context);
                sectionKeys.add(item.dataBean.title);
            }
        }
    }

    private void handleSectionList(SpecialTopicCard item) {
        // A missing or empty item list skips the card; only the first item's title2 serves as the
        // key.
        if (item != null && item.dataBean != null && item.dataBean.getItems() != null &&
                item.dataBean.getItems().size() != 0) {
            CardSectionItem first = item.dataBean.getItems().get(0);
            if (!sectionKeys.contains(first.getTitle2())) {
                item.reportExposure(context);
                sectionKeys.add(first.getTitle2());
            }
        }
    }

    /**
     * Entrance cards and entrance sections keep no key, so each handleItem call reports them
     * again.
     */
    private void handleEntranceCard(EntranceCardItem item) {
        item.reportExposure(context);
    }
    private void handleEntranceSection(EntranceSectionItem item) {
        item.reportExposure(context);
    }

    /**
     * Any once-only bookkeeping for feed cards happens inside the item, using the shared
     * pendingIds list.
     */
    private void applyCardFilter(String targetFrom, Item item) {
        if (item instanceof VoiceFeedCardItem) {
            ((VoiceFeedCardItem) item).reportExposureOnce(context, this.pendingIds);
        }
    }

}
