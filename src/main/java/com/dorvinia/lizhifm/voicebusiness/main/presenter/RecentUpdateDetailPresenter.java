/*
 * Loads the recent-update list of jockeys page by page and turns it into view rows, inserting a
 * RecentUpdateItem date header wherever two consecutive entries fall on different days. A refresh
 * clears the performanceId cursor, requests page type 1 and replaces the view's list. A load-more
 * requests page type 2 with the saved cursor and appends. When a refresh asks to locate the user
 * set by setJockeyId, the builder also records where that user's entry lands so the view can
 * position at it. updateSubscribedVoices separately fetches subscribed voices, stores their ids in
 * preferences and then calls the view's listenAll.
 */
package com.dorvinia.lizhifm.voicebusiness.main.presenter;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.main.component.IVoiceRecentUpdateDetailComponent;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.JockeyUpdateInfo;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.RecentUpdateItem;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.SubscribeUpdateDataPreferences;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.drakeet.multitype.Item;

public class RecentUpdateDetailPresenter implements IVoiceRecentUpdateDetailComponent.IPresenter {
    private IVoiceRecentUpdateDetailComponent.IView view;
    /**
     * Zero means there is no jockey to locate; hasJockeyId tests exactly this.
     */
    private long jockeyId = 0;
    private String performanceId;
    /**
     * Position passed to setJockeyUpdateInfos; it is reset to 0 before each page is built, so it
     * stays 0 unless the located user is found.
     */
    private int userItemIndex;
    /**
     * True while building items for a page that is appended to the view's current list.
     */
    private boolean appendsToView;

    public RecentUpdateDetailPresenter(IVoiceRecentUpdateDetailComponent.IView view) {
        this.view = view;
    }

    @Override
    public void setJockeyId(long jockeyId) {
        this.jockeyId = jockeyId;
    }

    private boolean hasJockeyId() {
        return jockeyId != 0;
    }

    @Override
    public void loadRecentUpdateInfos(final boolean isRefresh, final boolean locateUser) {
        // Code 1 means refresh and code 2 means load more; the same value is sent to the server
        // and later decides between setting and adding rows.
        final int type = isRefresh ? 1 : 2;
        if (type == 1) {
            this.performanceId = "";
        }
        final int pageType = type;
        VoiceBusinessScenes.getInstance().requestRecentUpdateJockeyList(pageType, performanceId).bindActivity(view, ActivityEvent.DESTROY)
                .execute()
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isRefresh) {
                            view.stopRefresh();
                        } else {
                            view.stopLoadMore();
                        }
                    }
                }).subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseRecentUpdateJockeyList>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseRecentUpdateJockeyList> result) {
                LZPodcastBusinessPtlbuf.ResponseRecentUpdateJockeyList response = result.getResponse();
                if (response.getRcode() == 0) {
                    // An empty refresh shows the empty state and ends paging, while an empty
                    // load-more page takes the else branch and reaches addJockeyUpdateInfos with
                    // no rows.
                    if (response.getJockeyListCount() == 0 && pageType == 1) {
                        view.handleEmpty();
                        view.setIsLastPage(true);
                    } else {
                        // handleFailed(true) runs before rendering on a successful page, while
                        // onFailed passes false.
                        view.handleFailed(true);
                        List<LZModelsPtlbuf.jockeyUpdateInfo> jockeyListList = response.getJockeyListList();
                        userItemIndex = 0;
                        // This must be set before either builder runs, because both builders read
                        // it to decide whether to seed date grouping from the view's last row.
                        appendsToView = pageType != 1;
                        List<Item> items;
                        // Locating applies only to a refresh, since the recorded index is relative
                        // to the new list that replaces the view's.
                        if (hasJockeyId() && pageType == 1 && locateUser) {
                            items = buildItemsAndLocateUser(jockeyListList);
                        } else {
                            items = buildItems(jockeyListList);
                        }
                        // The cursor is replaced only when the response carries one; otherwise the
                        // next load-more reuses the previous cursor.
                        if (response.hasPerformanceId()) {
                            performanceId = response.getPerformanceId();
                        }
                        if (pageType == 1) {
                            view.setJockeyUpdateInfos(items, userItemIndex);
                        } else {
                            view.addJockeyUpdateInfos(items);
                        }
                        if (response.hasIsLastPage()) {
                            view.setIsLastPage(response.getIsLastPage() == 1);
                        }
                        if (response.hasPrompt() && response.getPrompt().hasMsg()) {
                            view.showToast(response.getPrompt().getMsg());
                        }

                    }
                } else if (response.getRcode() == 1) {
                    //说明原因
                    view.handleEmpty();
                    // Return code 1 is handled like an empty list; any other nonzero code changes
                    // nothing except the doFinally stop.
                    view.setIsLastPage(true);
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                view.handleFailed(false);
            }
        });
    }

    /**
     * Returns true for the first row, which has no predecessor. It returns false when the
     * predecessor is not a JockeyUpdateInfo, such as a date header. Otherwise it returns true only
     * when both rows have a positive createTime and the two times, scaled by 1000 for
     * DateFormatter.isSameDay, fall on different days; for example, 23:59 on one day followed by
     * 00:01 on the next gets a header.
     */
    private boolean shouldShowDateHeader(Item lastItem, JockeyUpdateInfo currentItem) {
        if (currentItem == null) {
            return false;
        }
        if (lastItem == null) {
            return true;
        }

        if (lastItem instanceof JockeyUpdateInfo) {
            JockeyUpdateInfo temp = (JockeyUpdateInfo) lastItem;

            if (hasValidVoice(temp) && hasValidVoice(currentItem) && !DateFormatter.isSameDay(currentItem.userVoice.voice.createTime * 1000l, temp.userVoice.voice.createTime * 1000l)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A createTime of zero or less counts as missing, so such a row starts a new date group only
     * when it opens the list.
     */
    private boolean hasValidVoice(JockeyUpdateInfo info) {
        return info != null && info.userVoice != null && info.userVoice.voice != null && info.userVoice.voice.createTime > 0;
    }

    private List<Item> buildItems(List<LZModelsPtlbuf.jockeyUpdateInfo> jockeyUpdateInfo) {
        List<Item> jockeyUpdateInfos = new ArrayList<>();
        // Seeding with the view's last item carries date grouping across pages, so a page
        // continuing the same day gets no extra header. A refresh starts without a seed.
        Item lastItem = appendsToView ? view.getLastItems() : null;
        JockeyUpdateInfo tmp;
        for (LZModelsPtlbuf.jockeyUpdateInfo info : jockeyUpdateInfo) {
            tmp = new JockeyUpdateInfo(info);
            if (shouldShowDateHeader(lastItem, tmp)) {
                //如果最后一个展示的item是属于昨天的，会显示date
                jockeyUpdateInfos.add(new RecentUpdateItem(tmp.userVoice.voice.createTime));
            }
            jockeyUpdateInfos.add(tmp);
            lastItem = tmp;
        }
        return jockeyUpdateInfos;
    }

    /**
     * Builds rows the same way as buildItems, but keeps a running row count that includes headers.
     * userItemIndex is set to that count right after the first entry whose user id equals jockeyId
     * is added. Trace: a header makes the count 1, entry A makes it 2, and the user's entry B,
     * with no header, makes it 3, so the recorded value is B's position plus one.
     */
    private List<Item> buildItemsAndLocateUser(List<LZModelsPtlbuf.jockeyUpdateInfo> jockeyUpdateInfo) {
        List<Item> jockeyUpdateInfos = new ArrayList<>();
        Item lastItem = appendsToView ? view.getLastItems() : null;
        JockeyUpdateInfo tmp;
        boolean flag = true;
        int index = 0;
        for (int i = 0; i < jockeyUpdateInfo.size(); i++) {
            tmp = new JockeyUpdateInfo(jockeyUpdateInfo.get(i));
            if (shouldShowDateHeader(lastItem, tmp)) {
                //如果最后一个展示的item是属于昨天的，会显示date
                jockeyUpdateInfos.add(new RecentUpdateItem(tmp.userVoice.voice.createTime));
                index++;
            }

            jockeyUpdateInfos.add(tmp);
            index++;

            // hasUserInfo guards the nested user chain before the ids are compared, and flag keeps
            // only the first match.
            if (flag && hasUserInfo(tmp) && jockeyId == tmp.userVoice.user.user.userId) {
                flag = false;
                userItemIndex = index;
            }
            lastItem = tmp;
        }
        return jockeyUpdateInfos;
    }

    private boolean hasUserInfo(JockeyUpdateInfo tmp) {
        return tmp.userVoice != null && tmp.userVoice.user != null && tmp.userVoice.user.user != null;
    }

    /**
     * Type 1 overwrites the saved update ids and any other type merges into them. After the ids
     * are stored, PlayListManager is notified and view.listenAll is called. Nothing is stored when
     * the return code is nonzero or no voices come back, but a prompt is still shown.
     */
    public void updateSubscribedVoices(final int type) {
        VoiceBusinessScenes.getInstance().requestSubscribeUpdateList(type).bindActivity(view, ActivityEvent.DESTROY).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseSubscribeUpdateList>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseSubscribeUpdateList> result) {
                LZPodcastBusinessPtlbuf.ResponseSubscribeUpdateList response = result.getResponse();
                if (response.getRcode() == 0 && response.getVoicesCount() > 0) {
                    List<Long> ids = new LinkedList<>();
                    Voice voice;
                    for (LZModelsPtlbuf.userVoice temp : response.getVoicesList()) {
                        // Entries without a voice are skipped, so the id list can be shorter than
                        // getVoicesCount.
                        if (temp.hasVoice()) {
                            voice = new Voice(temp.getVoice());
                            ids.add(Long.valueOf(voice.voiceId));
                        }
                    }
                    if (type == 1) {
                        SubscribeUpdateDataPreferences.saveSubscribeUpdateIds(ids);
                    } else {
                        SubscribeUpdateDataPreferences.mergeSubscribeUpdateIds(ids);
                    }
                    PlayListManager.getInstance().onVoiceListExpanded(16l);
                    view.listenAll();
                }
                if (response.hasPrompt() && response.getPrompt().hasMsg()) {
                    view.showToast(response.getPrompt().getMsg());
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                // Transport failures show a fixed string resource instead of a server prompt.
                view.showToast(AppResources.getString(R.string.voice_main_play_failed));
            }
        });
    }

}
