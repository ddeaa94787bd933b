/*
 * Loads the channel page's tags for the view it was given, and tells that view to render them,
 * show an empty state or show a failure. loadTags sends one home tag request tied to the view's
 * destroy event. It turns the reply's extended tags and regular tags into one mixed list and hands
 * that list to the view. A prompt carried by the reply is shown whenever the view is set, whether
 * or not the result code was success.
 */
package com.dorvinia.lizhifm.voicebusiness.channel.presenter;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.channel.component.IVoiceMainChannelComponent;
import com.dorvinia.lizhifm.voicebusiness.channel.model.ExtTagItem;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class VoiceMainChannelPresenter implements IVoiceMainChannelComponent.IPresenter {

  private IVoiceMainChannelComponent.IView view;

  public VoiceMainChannelPresenter(IVoiceMainChannelComponent.IView view) {
    this.view = view;
  }

  @Override public void loadTags() {
    // Binding with FragmentEvent.DESTROY ties the request to the view's fragment lifecycle.
    VoiceBusinessScenes.getInstance().requestPodcastHomeTags(0,1).bindFragment(this.view,
        FragmentEvent.DESTROY).execute().doFinally(new Action() {
      @Override public void run() throws Exception {

      }
    }).subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponsePodcastHomeTags>>() {
      @Override public void onSucceed(
          SceneResult<LZPodcastBusinessPtlbuf.ResponsePodcastHomeTags> sceneResult) {
        LZPodcastBusinessPtlbuf.ResponsePodcastHomeTags responsePodcastHomeTags =
            sceneResult.getResponse();
        if (view != null) {
          // Only a non-null reply with rcode 0 counts as success. Any other code goes to
          // handleFail even though the request itself succeeded.
          if (responsePodcastHomeTags != null && responsePodcastHomeTags.getRcode() == 0) {
            // extended tags come first, then the regular home tags
            List<Item> tags = new ArrayList<>();
            if (responsePodcastHomeTags.getExtTagsCount() > 0) {
              for (LZModelsPtlbuf.podcastExtTagInfo info : responsePodcastHomeTags.getExtTagsList()) {
                tags.add(new ExtTagItem(info));
              }
            }
            if (responsePodcastHomeTags.getTagsCount() > 0) {
              for (LZModelsPtlbuf.podcastHomeTagInfo info : responsePodcastHomeTags
                  .getTagsList()) {
                tags.add(new HomeTagInfo(info));
              }
            }
            // Example: a reply with 2 extended tags and 5 tags renders a 7-item list, with the
            // extended ones at indices 0 and 1. A successful reply with neither list calls
            // handleEmpty.
            if (!ListUtils.isEmpty(tags)) {
              view.renderChannels(tags);
            } else {
              view.handleEmpty();
            }
          } else {
            view.handleFail();
          }
          if (responsePodcastHomeTags != null && responsePodcastHomeTags.hasPrompt()) {
            PromptUtil.getInstance().showPrompt(responsePodcastHomeTags.getPrompt());
          }
        }
      }

      // Runs the base failure handling first, then reports failure to the view if one is set.
      @Override public void onFailed(BaseSceneWrapper.SceneException exception) {
        super.onFailed(exception);
        if (view != null) {
          view.handleFail();
        }
      }
    });
  }

}
