/*
 * Presenter that builds live tag choices from three sources: server tag groups, a more tag
 * supplied by the server, and a list of commonly used tags kept on the device. requestLiveTagList
 * shows any cached groups first. It then fetches, stores the groups and the more tag, prunes
 * common tags whose names appear in no group, and pushes the stored groups to the view.
 * getLiveTagList assembles up to four default tags plus the more tag, and starts a fetch when it
 * finds none. The rebuildingFromAnswer flag stops that fetch from looping when getLiveTagList is
 * called from inside a fetch's answer.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.presenter;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.CommonUseLiveTag;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.LiveTag;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.LiveTagGroup;
import com.dorvinia.lizhifm.livebusiness.mylive.component.LiveTagComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.storage.LiveTagStore;
import com.dorvinia.lizhifm.livebusiness.mylive.models.impl.LiveTagModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LiveTagPresenter extends BaseMvpPresenter implements LiveTagComponent.IPresenter {
    private LiveTagComponent.IView view;
    private LiveTagComponent.IModel model;
    /**
     * True only while a successful fetch answer is being applied. getLiveTagList reads it to avoid
     * starting another fetch.
     */
    private boolean rebuildingFromAnswer;

    public LiveTagPresenter(LiveTagComponent.IView view) {
        this.view = view;
        model = new LiveTagModel();
    }


    @Override
    public void requestLiveTagList(final boolean refresh) {
        List<LiveTagGroup> liveTagGroups = LiveTagStore.getLiveTagList();
        // Cached groups are shown at once, before the network answers. An empty or absent cache
        // shows nothing until the answer arrives.
        if (liveTagGroups != null && liveTagGroups.size() > 0 && view != null) {
            view.onLiveTagList(liveTagGroups);
        }

        BaseSubscriber baseSubscriber = new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseMyLiveTagList>(LiveTagPresenter.this) {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseMyLiveTagList responseMyLiveTagList) {
                if (responseMyLiveTagList.getRcode() == 0) {
                    // Set before the refresh call below and cleared after it. Without this,
                    // getLiveTagList with zero capacity would request again from inside this
                    // answer.
                    rebuildingFromAnswer = true;
                    // The more-tag flag is set on every successful answer, whether or not the
                    // answer carries a more tag.
                    LiveTagStore.setMoreTagShow(true);
                    // Groups are saved before pruning, so removeUnusedCommonTags compares against
                    // this answer's groups. If the answer has no groups, it compares against the
                    // previously stored ones.
                    saveTagGroups(responseMyLiveTagList);
                    addMoreTag(responseMyLiveTagList);
                    removeUnusedCommonTags();
                    // Only a refresh rebuilds the default list. It runs after the store is
                    // updated, so it sees the new groups and more tag.
                    if (refresh) {
                        getLiveTagList();
                    }

                    if (view != null) {
                        view.onLiveTagList(LiveTagStore.getLiveTagList());
                    }

                    if (view != null) {
                        view.renderMoreTag();
                    }
                    rebuildingFromAnswer = false;
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                LogUtils.error(e);
            }
        };

        model.requestLiveTagList(baseSubscriber);
    }

    /**
     * Drops each common tag whose name matches no tag name in any stored group, then writes the
     * list back. Entries with a null tag are kept. Nothing is pruned or saved when either list is
     * null or empty.
     */
    private void removeUnusedCommonTags() {
        List<LiveTagGroup> liveTagGroups = LiveTagStore.getLiveTagList();
        LinkedList<CommonUseLiveTag> commonUseLiveTags = LiveTagStore.getCommonUsedTags();
        if (liveTagGroups == null || liveTagGroups.size() == 0) {
            return;
        }
        if (commonUseLiveTags == null || commonUseLiveTags.size() == 0) {
            return;
        }

        // Walks backwards so that removing an entry does not shift the indexes still to be
        // visited.
        for (int i = commonUseLiveTags.size() - 1; i >= 0; i--) {
            CommonUseLiveTag commonUseLiveTag = commonUseLiveTags.get(i);
            if (commonUseLiveTag.liveTag != null) {
                boolean removeFlag = true;
                for (LiveTagGroup liveTagGroup : liveTagGroups) {
                    if (liveTagGroup.liveTags != null) {
                        for (int j = 0; j < liveTagGroup.liveTags.size(); j++) {
                            LiveTag liveTag = liveTagGroup.liveTags.get(j);
                            // Tags are matched by name, not by id.
                            if (liveTag.name.equals(commonUseLiveTag.liveTag.name)) {
                                removeFlag = false;
                            }
                        }
                    }
                }
                if (removeFlag) {
                    commonUseLiveTags.remove(commonUseLiveTag);
                }
            }
        }
        LiveTagStore.saveCommonUsedTags(commonUseLiveTags);
    }

    /**
     * Stores the more tag only when the answer has one. Otherwise, whatever more tag was stored
     * before stays.
     */
    private void addMoreTag(LZLiveBusinessPtlbuf.ResponseMyLiveTagList responseMyLiveTag) {
        if (responseMyLiveTag.hasMoreTag()) {
            LZModelsPtlbuf.liveTag moreTag = responseMyLiveTag.getMoreTag();
            LiveTag liveTag = new LiveTag(moreTag);
            LiveTagStore.saveMoreTag(liveTag);
        }
    }

    /**
     * Replaces the stored group list only when the answer has at least one group. An empty answer
     * keeps the previous list.
     */
    private void saveTagGroups(LZLiveBusinessPtlbuf.ResponseMyLiveTagList responseMyLiveTag) {
        if (responseMyLiveTag.getLiveTagGroupsCount() > 0) {
            List<LZModelsPtlbuf.liveTagGroup> liveTagGroups = responseMyLiveTag.getLiveTagGroupsList();
            List<LiveTagGroup> liveTagGroupList = new ArrayList<>();
            for (LZModelsPtlbuf.liveTagGroup group : liveTagGroups) {
                LiveTagGroup liveTagGroup = LiveTagGroup.fromProto(group);
                liveTagGroupList.add(liveTagGroup);
            }
            LiveTagStore.saveLiveTagList(liveTagGroupList);
        }
    }

    @Override
    public void getCommonUsedTag(boolean addMoreTag) {
        List<CommonUseLiveTag> commonUsedTags = model.getCommonUsedTag();
        if (addMoreTag) {
            LiveTag moreTag = LiveTagStore.getSavedMoreTag();
            if (moreTag != null) {
                // The stored more tag is appended with the current time, group id -1 and not
                // pinned.
                commonUsedTags.add(new CommonUseLiveTag(System.currentTimeMillis(), moreTag, -1, false));
            }
        }

        // A non-empty list goes to the view with the localized common-use label. Otherwise, the
        // view hides the common section.
        if (commonUsedTags != null && commonUsedTags.size() > 0) {
            if (view != null) {
                view.onCommonUsedTagList(commonUsedTags, AppContext.getContext().getResources().getString(R.string.live_common_use));
            }
        } else {
            view.hideCommonUsedTag();
        }
    }

    @Override
    public void getLiveTagList() {
        LinkedList<CommonUseLiveTag> defaultTags = new LinkedList<>();
        int capacity = 0;
        Map<Long, CommonUseLiveTag> commonUseTagMap = new HashMap<>();
        LinkedList<CommonUseLiveTag> commonUsedTags = model.getCommonUsedTag();
        if (commonUsedTags != null && commonUsedTags.size() > 0) {
            // Takes at most the first four common tags and indexes them by tag id, so group tags
            // already present are not added twice. Null entries still use up a slot.
            for (int i = 0; i < 4 && i < commonUsedTags.size(); i++) {
                defaultTags.add(commonUsedTags.get(i));
                if (commonUsedTags.get(i) != null && commonUsedTags.get(i).liveTag != null) {
                    commonUseTagMap.put(commonUsedTags.get(i).liveTag.id, commonUsedTags.get(i));
                }
                capacity++;
            }
        }

        List<LiveTagGroup> liveTagGroups = LiveTagStore.getLiveTagList();
        boolean hasTopGroup = hasPinnedTagGroup(liveTagGroups);

        // Group tags fill the remaining slots up to four in total. For example, with one common
        // tag, the first three unseen tags from eligible groups are added.
        if (liveTagGroups != null && capacity < 4) {
            for (LiveTagGroup group : liveTagGroups) {
                boolean isBreak = false;
                if (group != null && group.liveTags != null && group.liveTags.size() > 0) {
                    if (hasTopGroup && !group.pinned) {  // 有置顶分组时，只允许置顶分组下的列表可以为默认列表
                        continue;
                    }
                    for (int i = 0; i < group.liveTags.size(); i++) {
                        // Reaching four ends both this loop and, through isBreak, the loop over
                        // groups.
                        if (capacity >= 4) {
                            isBreak = true;
                            break;
                        }
                        // Tags already taken from the common list are skipped and do not use a
                        // slot.
                        if (commonUseTagMap == null || !commonUseTagMap.containsKey(group.liveTags.get(i).id)) {
                            CommonUseLiveTag commonUseLiveTag = new CommonUseLiveTag(0, group.liveTags.get(i), group.groupId, group.pinned);
                            defaultTags.add(commonUseLiveTag);
                            capacity++;
                        }
                    }
                }

                if (isBreak) {
                    break;
                }
            }
        }

        // The more tag is appended after the four-slot limit with group id 0, so the list can hold
        // five entries.
        if (LiveTagStore.getSavedMoreTag() != null) {
            CommonUseLiveTag commonUseLiveTag = new CommonUseLiveTag(0, LiveTagStore.getSavedMoreTag(), 0, false);
            defaultTags.add(commonUseLiveTag);
        }
        if (view != null) {
            view.onGetPreLiveLiveTagList(defaultTags);
        }
        // capacity counts only common-use and group tags, never the more tag. Zero triggers a
        // fetch that rebuilds this list, unless this call comes from handling a fetch's answer.
        if (capacity == 0 && !rebuildingFromAnswer) {
            requestLiveTagList(true);
        }
    }

    /**
     * True when any non-null group is pinned and has a non-null tag list, even an empty one. Such
     * a group excludes every unpinned group from the defaults.
     */
    private boolean hasPinnedTagGroup(List<LiveTagGroup> groups) {
        boolean hasPinned = false;
        if (groups == null) {
            return hasPinned;
        }
        for (LiveTagGroup group : groups) {
            if (group != null && group.pinned && group.liveTags != null) {
                hasPinned = true;
                break;
            }
        }
        return hasPinned;
    }

    @Override
    public void hasNewLiveTagList() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }
}
