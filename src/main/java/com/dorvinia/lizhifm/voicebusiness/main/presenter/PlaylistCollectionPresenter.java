/*
 * Loads pages of playlists for one collection, identified by the type, tag and collection id that
 * init stores before any fetch. fetchMoreData requests a page only while isLastPage is false and
 * passes the performanceId cursor that the previous page returned. The playlists in the response
 * are wrapped as PlaylistItem rows for the view. A nonzero return code goes to onFetchDataFail
 * with that code. A successful page with no playlists still updates the cursor and the last-page
 * flag, but the view is sent no rows.
 */
package com.dorvinia.lizhifm.voicebusiness.main.presenter;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.main.component.IPlaylistCollectionComponent;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlaylistItem;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class PlaylistCollectionPresenter implements IPlaylistCollectionComponent.IPresenter {
    private IPlaylistCollectionComponent.IView view;
    private long collectionId;
    private String performanceId = "";
    /**
     * Any nonzero value of the response flag sets this, after which fetchMoreData stops issuing
     * requests.
     */
    private boolean isLastPage = false;
    private int type;
    private String tag;

    public PlaylistCollectionPresenter(IPlaylistCollectionComponent.IView view) {
        this.view = view;
    }

    @Override
    public void init(int type, String tag, long collectionId) {
        this.collectionId = collectionId;
        this.type = type;
        this.tag = tag;
    }

    @Override
    public boolean isLastPage() {
        return isLastPage;
    }

    @Override
    public void fetchMoreData() {
        // Once the last page is reached nothing is requested, and because no request runs,
        // doFinally never calls stopLoadMore from this path.
        if (!isLastPage()) {
            loadData();
        }
    }

    protected void loadData() {
        // The request is bound to the activity's DESTROY event, and doFinally stops load-more
        // whatever the outcome.
        VoiceBusinessScenes.getInstance().requestPlaylistCollection(type, tag, collectionId, performanceId)
                .bindActivity(view, ActivityEvent.DESTROY)
                .execute()
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.stopLoadMore();
                    }
                })
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponsePlaylistCollection>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponsePlaylistCollection> result) {
                        // A null result or response is only logged, so the view gets no failure
                        // callback here, though doFinally still ends its loading state.
                        if (result == null) {
                            LogUtils.error("result is null");
                            return;
                        }
                        LZPodcastBusinessPtlbuf.ResponsePlaylistCollection resp = result.getResponse();
                        if (resp == null) {
                            LogUtils.error("resp is null");
                            return;
                        }
                        if (resp.hasPrompt()) {
                            view.showToast(resp.getPrompt().getMsg());
                        }
                        switch (resp.getRcode()) {
                            case 0:
                                List<LZModelsPtlbuf.playlist> playlists = resp.getPlaylistsList();
                                // The cursor and flag are stored before the empty check, so an
                                // empty final page still ends paging.
                                performanceId = resp.getPerformanceId();
                                isLastPage = resp.getIsLastPage() != 0;

                                // An empty page returns before notifyUpdateData, so the view's
                                // list is left unchanged.
                                if (playlists == null || playlists.isEmpty()) return;
                                List<Item> items = new ArrayList<>(playlists.size());
                                for (LZModelsPtlbuf.playlist playlist : playlists) {
                                    items.add(new PlaylistItem(playlist));
                                }
                                view.notifyUpdateData(items);
                                break;
                            // Code 1 and every other nonzero code both reach onFetchDataFail with
                            // the code itself, while -1 is used only for transport failures in
                            // onFailed.
                            case 1:
                                view.onFetchDataFail(1);
                                break;
                            default:
                                //可能是其他错误
                                view.onFetchDataFail(resp.getRcode());
                                break;
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        LogUtils.error(e);
                        view.onFetchDataFail(-1);
                    }
                });
    }

}
