/*
 * Loads the playlist course banners for the view. getPlaylistBanner sends one request, bound to
 * the view's activity until DESTROY. When the reply has rcode 0 and at least one banner, the view
 * receives loadResult(true) followed by the converted BannerCard list. Every other outcome,
 * including a request failure, yields only loadResult(false).
 */
package com.dorvinia.lizhifm.voicebusiness.voice.presenter;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.BannerCard;
import com.dorvinia.lizhifm.voicebusiness.voice.components.MyPlayListActivityComponent;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

public class PlayListPresenter implements MyPlayListActivityComponent.Presenter {
    /**
     * Receives the results; it is set once, in the constructor.
     */
    private MyPlayListActivityComponent.View view;

    public PlayListPresenter(MyPlayListActivityComponent.View view) {
        this.view = view;
    }

    @Override
    public void getPlaylistBanner() {
        VoiceBusinessScenes.getInstance().requestPlaylistCourseBanner()
                .bindActivity(view, ActivityEvent.DESTROY).execute()
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                })
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponsePlaylistCourseBanner>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponsePlaylistCourseBanner> result) {
                        LZPodcastBusinessPtlbuf.ResponsePlaylistCourseBanner response = result.getResponse();
                        // rcode 0 with zero banners is handled like an error: loadResult(false)
                        // and no list.
                        if (response.getRcode() == 0) {
                            if (response.getBannersCount() > 0) {
                                // loadResult(true) is sent before the list is built, so the view
                                // learns of success before courseBannerList arrives.
                                view.loadResult(true);
                                List<BannerCard> bannerList = new ArrayList<>();
                                // Each protocol bannerCard is wrapped in a BannerCard, keeping
                                // server order.
                                for (LZModelsPtlbuf.bannerCard cad : response.getBannersList()) {
                                    bannerList.add(new BannerCard(cad));
                                }
                                view.courseBannerList(bannerList);
                            } else {
                                view.loadResult(false);
                            }
                        } else {
                            view.loadResult(false);
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        // The base observer's failure handling runs first, then the view gets
                        // loadResult(false).
                        super.onFailed(e);
                        view.loadResult(false);
                    }
                });
    }
}
