/*
 * Sends one jockey-list tag request for the given cursor and reports the outcome to the view it
 * was built with. A reply with rcode 0 is either reported as empty, or converted tag by tag into
 * PodcastTag beans that are appended to the view before success is signalled.
 */
package com.dorvinia.lizhifm.voicebusiness.main.presenter;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.main.component.IVoiceJockeyListComponent;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PodcastTag;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads jockey-list tags in pages, using the last received tag id as the cursor.
 */
public class VoiceJockeyListPresenter implements IVoiceJockeyListComponent.Presenter {
    /**
     * The only state. Every callback reports to it, and it is also passed to bindActivity together
     * with ActivityEvent.DESTROY.
     */
    private IVoiceJockeyListComponent.View view;

    public VoiceJockeyListPresenter(IVoiceJockeyListComponent.View view) {
        this.view = view;
    }

    @Override
    public void loadTagsList(long lastTagId) {
        // The request is tied to the view's lifecycle before execute() runs. Results arrive
        // through the SceneObserver below.
        VoiceBusinessScenes.getInstance().requestJockeyListTags(lastTagId).bindActivity(view, ActivityEvent.DESTROY).execute().doFinally(new Action() {
            @Override
            public void run() throws Exception {

            }
        }).subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseJockeyListTags>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseJockeyListTags> result) {
                LZPodcastBusinessPtlbuf.ResponseJockeyListTags response = result.getResponse();
                if (response.getRcode() == 0) {
                    // An empty tag list shows the empty state on any page. A nonzero rcode
                    // produces no view callback.
                    if (response.getTagsCount() == 0) {
                        view.handleEmpty();
                    } else {
                        // Each protobuf podcastTag is wrapped in the same order, so tagList
                        // matches the response list in size and order.
                        List<LZModelsPtlbuf.podcastTag> tags = response.getTagsList();
                        List<PodcastTag> tagList = new ArrayList<>();
                        for (int i = 0; i < tags.size(); i++) {
                            tagList.add(new PodcastTag(tags.get(i)));
                        }
                        // Tags are appended before handleTagFailed(true) is signalled.
                        view.addTags(tagList);
                        view.handleTagFailed(true);
                    }

                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                // super.onFailed runs before the view is told about the failure.
                super.onFailed(e);
                // Transport failures report handleTagFailed(false). Server-side nonzero rcodes do
                // not reach this method.
                view.handleTagFailed(false);
            }
        });
    }
}
