/*
 * Requests home tag lists and program tag lists over the scene network layer and hands the
 * converted results to the view given to the constructor. Each request is tied to that view's
 * fragment lifecycle and ends at DESTROY. For home tags, the protobuf tag infos become HomeTagInfo
 * objects. The first tag is disabled and may be dropped, the response's page style sets the play
 * AB bucket, and showHomeTabs forwards the list. A failure or a non-zero rcode forwards null with
 * style 0 instead, and any prompt in the response is shown and its message toasted.
 */
package com.dorvinia.lizhifm.voicebusiness.main.presenter;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.main.component.IVoiceMainComponent;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PodcastTag;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class VoiceCardAllTagsPresenter implements IVoiceMainComponent.IPresenter {


  /**
   * 获得首页标签信息
   *
   * @param parentTagId 父标签ID
   */
  @Override
  public void loadHomeTagList(final int parentTagId, int isCache, final boolean isFilterAllTag) {

  // bindFragment with FragmentEvent.DESTROY ties this request to the view's fragment lifecycle;
  // isCache is passed to the scene unchanged.
  VoiceBusinessScenes.getInstance().requestPodcastHomeTags(parentTagId,isCache).bindFragment(view, FragmentEvent.DESTROY).execute().doFinally(new Action() {
  @Override
  public void run() throws Exception {
  }
  }).subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponsePodcastHomeTags>>() {
  @Override
  public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponsePodcastHomeTags> sceneResult) {
  LZPodcastBusinessPtlbuf.ResponsePodcastHomeTags response = sceneResult.getResponse();
  // A null response or any rcode other than 0 counts as failure and reaches the view as a null
  // list with page style 0.
  if (response != null && response.getRcode() == 0) {
  List<HomeTagInfo> homeTagInfoList = new ArrayList<>();
  for (LZModelsPtlbuf.podcastHomeTagInfo podcastTagInfoProtou : response.getTagsList()) {
  HomeTagInfo info = new HomeTagInfo(podcastTagInfoProtou);
  homeTagInfoList.add(info);
  }
  // The first tag is always disabled, and with isFilterAllTag it is then removed, so for tags A, B
  // and C the view gets only B and C. An empty list skips both steps.
  if (homeTagInfoList.size() >= 1) {
  homeTagInfoList.get(0).enabled = false;
  if(isFilterAllTag){
  homeTagInfoList.remove(0);
  }
  }
  // The page style is recorded as the play AB bucket before the view receives the tabs.
  int pageStyle = response.getPageStyle();
  PlayAbManager.getInstance().setBucket(pageStyle);
  showHomeTabs(homeTagInfoList, parentTagId, pageStyle);
  } else {
  showHomeTabs(null, parentTagId, 0);
  }
  // Runs after the tabs are shown, for both a zero and a non-zero rcode, but not when the response
  // is null.
  if (response != null && response.hasPrompt()) {
  PromptUtil.getInstance().showPrompt(response.getPrompt());
  if (response.getPrompt().hasMsg()) {
  view.showToast(response.getPrompt().getMsg());
  }
  }
  }

  @Override
  public void onFailed(BaseSceneWrapper.SceneException exception) {
  super.onFailed(exception);
  // A network failure reports the same null list and style 0 as a bad rcode, so the view handles a
  // single failure case.
  showHomeTabs(null, parentTagId, 0);
  }
  });
  }

  private void showHomeTabs(List<HomeTagInfo> homeTagInfoList,
                            int parentTagId, int pageStyle) {
  if (parentTagId == 1) {
  view.initHomeTabData(homeTagInfoList, parentTagId, pageStyle);
  } else {
  view.initHomeTabData(homeTagInfoList, parentTagId, pageStyle);
  }
  }

  /**
   * 加载节目标签列表
   */
  @Override
  public void loadProgramTagsList() {
  VoiceBusinessScenes.getInstance().requestPodcastProgramTags().bindFragment(view, FragmentEvent.DESTROY).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponsePodcastProgramTags>>() {
  @Override
  public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponsePodcastProgramTags> sceneResult) {
  LZPodcastBusinessPtlbuf.ResponsePodcastProgramTags response = sceneResult.getResponse();
  if (response != null && response.getRcode() == 0) {
  List<PodcastTag> tagList = new ArrayList<>();
  // Only a non-empty tag list reaches the view; an empty list, a bad rcode or a failure leaves the
  // view unchanged.
  if (response.getTagListCount() > 0) {
  for (LZModelsPtlbuf.podcastTag podcastTagInfo : response.getTagListList()) {
  PodcastTag podcastTag = new PodcastTag(podcastTagInfo);
  tagList.add(podcastTag);
  }
  view.initHomeProgramTagData(tagList, response.getTitle());
  }
  }
  }

  @Override
  public void onFailed(BaseSceneWrapper.SceneException exception) {
  super.onFailed(exception);
  }
  });
  }

  /**
   * Receives every result and serves as the lifecycle owner for both requests; it is set once in
   * the constructor.
   */
  private IVoiceMainComponent.IView view;



  public VoiceCardAllTagsPresenter(IVoiceMainComponent.IView view) {
  this.view = view;
  }


  }
