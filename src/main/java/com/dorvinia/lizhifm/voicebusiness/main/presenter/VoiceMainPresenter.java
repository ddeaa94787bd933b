/*
 * Loads the style of the main page's tabs and renders them, retrying once connectivity returns if
 * the network was down. When a view exists and reports no network, loadTabsStyle registers this
 * presenter on the default EventBus; otherwise it starts the request.
 * onEventNotifyNetConnStateAndRefresh then restarts the load on a network event whose value is 1.
 * The isLoadingTabs and tabsLoaded flags are shared between the request callbacks and the event
 * handler, so no new load starts while one runs or after the tabs have loaded. unregisterEventBus
 * detaches the presenter and does nothing when it is not registered.
 */
package com.dorvinia.lizhifm.voicebusiness.main.presenter;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.common.base.event.PositionHolder;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.main.component.ILZVoiceMainFragmentComponent;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.ButtonStyle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceMainPresenter implements ILZVoiceMainFragmentComponent.IPresenter {
    //加载标签
    private boolean isLoadingTabs = false;
    /**
     * Becomes true only when a response with a body arrives; a failure resets it to false so a
     * later network event can retry.
     */
    private boolean tabsLoaded = false;
    private ILZVoiceMainFragmentComponent.IView view;

    public VoiceMainPresenter(ILZVoiceMainFragmentComponent.IView view) {
        this.view = view;
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void loadTabsStyle() {
        // A null view skips the network check and loads at once.
        if (view != null && !NetworkUtils.isNetworkAvailable(view.getContext())) {
            // Wait for the network to come back before loading
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            // Set before the request so that network events arriving mid-request do not start a
            // second load.
            isLoadingTabs = true;
            VoiceBusinessScenes.getInstance().requestRecommendPageEntranceStyle()
                    .bindFragment(view, FragmentEvent.DESTROY)
                    .execute()
                    .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseRecommendPageEntranceStyle>>() {
                        @Override
                        public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseRecommendPageEntranceStyle> result) {
                            if (result.getResponse() != null) {
                                tabsLoaded = true;
                                isLoadingTabs = false;
                                LZPodcastBusinessPtlbuf.ResponseRecommendPageEntranceStyle response = result.getResponse();
                                // The prompt is shown before the view check, so it appears even
                                // after the view is gone.
                                if (response.hasPrompt()) {
                                    PromptUtil.getInstance().showPrompt(response.getPrompt());
                                }
                                if (view == null) {
                                    return;
                                }
                                // Tabs are rendered only for return code 0 with at least one
                                // style; any other success leaves the view's tabs unchanged.
                                if (response.getRcode() == 0 && response.getTabStylesCount() > 0) {
                                    List<LZModelsPtlbuf.commonButtonStyle> tabs = response.getTabStylesList();
                                    List<ButtonStyle> tabStyles = new ArrayList<>();
                                    for (LZModelsPtlbuf.commonButtonStyle style : tabs) {
                                        tabStyles.add(new ButtonStyle(style));
                                    }
                                    view.renderTabs(tabStyles);
                                }
                            }
                        }

                        @Override
                        public void onFailed(BaseSceneWrapper.SceneException e) {
                            super.onFailed(e);
                            tabsLoaded = false;
                            isLoadingTabs = false;
                            if (view == null) {
                                return;
                            }
                        }
                    });
        }
    }

    /**
     * Delivered on the main thread and ignored once tabs have loaded. For value 1 with no load
     * running, the load is started first and the subscription is then dropped, so later events are
     * not received unless loadTabsStyle registers again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotifyNetConnStateAndRefresh(PositionHolder holder) {
        LzLogger.log("xcl voiceMain onEventNotifyNetConnStateAndRefresh");
        if (tabsLoaded) return;
        if (holder.value.getValue() == 1 && !isLoadingTabs) {
            loadTabsStyle();
            unregisterEventBus();
        }
    }
}
