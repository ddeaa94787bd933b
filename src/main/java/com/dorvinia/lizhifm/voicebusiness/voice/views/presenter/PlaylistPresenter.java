/*
 * Loads a user's playlists page by page, turns each protobuf playlist into a PlayList item and
 * hands each batch to the view. init stores the user, type and sort order, and fetchMoreData sends
 * them with the running offset and server timestamp, so init has to run before the first fetch.
 * The success callback moves both the offset and the timestamp forward for the next call. A
 * refresh zeroes them before the request, and lastPage records the server's answer on whether more
 * pages follow.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.presenter;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.voice.views.component.IGetPlaylistComponent;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class PlaylistPresenter implements IGetPlaylistComponent.IPresenter {
    private IGetPlaylistComponent.IView view;
    private long userId;
    private int type;
    /**
     * Starts false and is changed only by responses: by the isLastPage flag on rcode 0, or set to
     * true on rcode 1.
     */
    private boolean lastPage = false;
    /**
     * Number of items received so far, sent as the start of the next page; for example, after
     * pages of 20 and 15 items it is 35.
     */
    private int offset = 0;
    private int pageSize = 20;
    /**
     * Copied from each successful response and sent back on the next request; it is 0 before the
     * first response and after a refresh.
     */
    private int timeStamp;
    private int sortType;

    public PlaylistPresenter(IGetPlaylistComponent.IView view) {
        this.view = view;
    }

    @Override
    public void init(long userId, int type, int sortType) {
        this.type = type;
        this.userId = userId;
        this.sortType = sortType;
    }

    @Override
    public boolean isLastPage() {
        return lastPage;
    }

    @Override
    public void fetchMoreData(boolean isRefresh) {
        // Resetting here, before the request is built, makes a refresh ask for the first page
        // again.
        if (isRefresh) {
            offset = 0;
            timeStamp = 0;
        }
        // bindFragment ties the request to the view's fragment lifecycle, so the subscription ends
        // at DESTROY and the callbacks below do not reach a destroyed view.
        VoiceBusinessScenes.getInstance().requestUserPlaylists(userId,
                type,
                offset,
                pageSize,
                timeStamp,
                sortType)
                .bindFragment(view,
                        FragmentEvent.DESTROY)
                .execute()
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseUserPlaylists>>() {

                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseUserPlaylists> result) {
                        if (result != null && result.getResponse() != null) {
                            LZPodcastBusinessPtlbuf.ResponseUserPlaylists response = result.getResponse();
                            if (response.getRcode() == 0) {
                                // Only the value 1 marks the last page; any other value leaves
                                // more pages to load.
                                lastPage = response.getIsLastPage() == 1;
                                timeStamp = response.getTimeStamp();
                                List<LZModelsPtlbuf.playlist> playlistsList = response.getPlaylistsList();
                                if (!ListUtils.isEmpty(playlistsList)) {
                                    List<Item> itemList = new ArrayList<>(playlistsList.size());
                                    for (LZModelsPtlbuf.playlist playlist : playlistsList) {
                                        itemList.add(new PlayList(playlist));
                                    }
                                    // The offset grows by the items actually returned, not by
                                    // pageSize, so a short page of 15 after offset 20 gives 35.
                                    offset += itemList.size();
                                    // Passes the server's total playlist count and the caller's
                                    // isRefresh flag unchanged along with the new items.
                                    view.notifyUpdateData(itemList, response.getPlaylistCount(), isRefresh);

                                } else {
                                    // An rcode 0 with no playlists still notifies the view, with
                                    // an empty list and a count of 0; offset stays where it was.
                                    view.notifyUpdateData(new ArrayList<>(), 0, isRefresh);
                                }

                            } else if (response.getRcode() == 1) {
                                // reached the last page
                                lastPage = true;
                                view.notifyUpdateData(new ArrayList<>(), 0, isRefresh);
                            } else {
                                // Any other rcode is reported with the server's message; lastPage,
                                // offset and timeStamp are left unchanged.
                                view.onFetchDataFail(response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                        super.onFailed(sceneException);
                        // Transport or scene failures carry no server message, so the view gets an
                        // empty string.
                        view.onFetchDataFail("");
                    }
                });
    }
}
