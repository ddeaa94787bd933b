/*
 * Shows an H5 web pendant on the player screen with operation activities for the voice being
 * played. onVoiceChange asks the server for activities, and a successful response with rcode 0 or
 * 1 hands its widget URL and report JSON to showWidget. showWidget inflates the pendant stub when
 * first needed, creates the web view if there is none, attaches it to the container and loads the
 * URL. widgetUrl remembers the last loaded URL so the same one is not loaded twice, and an empty
 * URL tears the web view down. The delegate registers on the default EventBus when built and
 * unregisters in release, which onDestroy calls.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.delegate;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.delegate.ActivityDelegate;
import com.dorvinia.lizhifm.event.BooleanEvent;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.ResponsePlayH5OperationActivities;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.player.stats.PendantReporter;
import com.dorvinia.lizhifm.voicebusiness.player.views.base.IVoiceChangeListener;
import com.dorvinia.lizhifm.livebusiness.common.views.H5ContainerFrameLayout;
import com.dorvinia.lizhifm.voicebusiness.player.views.widget.PlayerActivitiesWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerActivitiesDelegate extends ActivityDelegate implements IVoiceChangeListener {

    private H5ContainerFrameLayout webviewContainer;
    private PlayerActivitiesWebView activitiesWebView;
    private View rootView;
    private View pendantView;

    /**
     * Last URL loaded by showWidget, or null when nothing is shown; it is compared against new
     * URLs to skip reloads and is what reloadWidget loads again.
     */
    private String widgetUrl;


    public PlayerActivitiesDelegate(BaseActivity baseActivity, View rootView) {
        super(baseActivity);
        this.rootView = rootView;
        // greenrobot EventBus throws if an already registered subscriber registers again, so
        // registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void showWidget(String widget, String reportJson) {
        // A null or empty URL means no activity: the web view is destroyed and widgetUrl cleared,
        // so a later non-empty URL, even the earlier one, loads again.
        if (TextUtils.isEmpty(widget)) {
            if (activitiesWebView != null) {
                activitiesWebView.destroyWebView();
                activitiesWebView = null;
            }
            widgetUrl = null;
            return;
        }
        // Example: "a" then "a" loads and reports exposure once; "a" then "b" loads "b" into the
        // same web view and reports again.
        if (this.widgetUrl == null || !this.widgetUrl.equals(widget)) {
            widgetUrl = widget;

            // A ViewStub can be inflated only once, so the inflated view is kept in pendantView
            // and the stub is not touched afterwards.
            if (pendantView == null && rootView != null) {
                ViewStub viewStub = rootView.findViewById(R.id.viewstub_player_h5_pendant);
                pendantView = viewStub.inflate();
            }

            if (webviewContainer == null) {
                webviewContainer = pendantView.findViewById(R.id.fl_webview_container);
            }

            if (activitiesWebView == null) {
                activitiesWebView = new PlayerActivitiesWebView(getActivity2());
                activitiesWebView.setActivityState(false);
                activitiesWebView.setVisibility(View.VISIBLE);
            }

            // A newly created web view has no parent, while a reused one is already attached;
            // adding a view that has a parent throws, hence the check. Index 0 puts it beneath the
            // container's other children.
            if (activitiesWebView.getParent() == null) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                webviewContainer.addView(activitiesWebView, 0, layoutParams);
            }
            activitiesWebView.loadUrl(widget);
            // Exposure is reported once for each new URL that is loaded, not on reloads.
            PendantReporter.reportPendantExposure(getActivity2(), reportJson);
        }
    }


    /**
     * Reloads the remembered URL into the existing web view; does nothing once the view has been
     * destroyed.
     */
    private void reloadWidget() {
        if (activitiesWebView != null) {
            activitiesWebView.loadUrl(widgetUrl);
        }
    }

    /**
     * The message toast is shown only if a web view existed and was destroyed by this call.
     */
    public void closeWidget(String message) {
        if (activitiesWebView != null) {
            activitiesWebView.destroyWebView();
            activitiesWebView = null;
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showShortToast(AppContext.getContext(), message);
            }
        }
    }


    /**
     * Each step is guarded, so calling this again after a first release changes nothing.
     */
    public void release() {
        if (activitiesWebView != null) {
            activitiesWebView.destroyWebView();
            activitiesWebView = null;
        }
        if (widgetUrl != null) {
            widgetUrl = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread; only an enabled event reloads the current widget.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeVoiceEvent(BooleanEvent voiceEvent) {
        if (voiceEvent.enabled) {
            reloadWidget();
        }
    }

    @Override
    public void onVoiceChange(long parentId, Voice childVoice, UserPlus user, boolean autoToNext, boolean playLocalVoice, int playMode) {
        // The child voice supplies the voice and jockey ids, and parentId is sent as the program
        // id.
        requestActivities(childVoice.voiceId, childVoice.jockeyId, parentId);
    }

    @Override
    public void onLoadVoiceFail(long rid) {

    }

    public void requestActivities(long vid, long jockeyId, long programId) {
        // A non-positive voice id sends no request and leaves any shown widget as it is.
        if (vid > 0) {
            VoiceBusinessScenes.getInstance()
                    .requestPlayH5OperationActivities(vid, jockeyId, programId)
                    .bindActivity(getActivity2(), ActivityEvent.DESTROY)
                    .execute()
                    .subscribe(new SceneObserver<SceneResult<ResponsePlayH5OperationActivities>>() {
                        @Override
                        public void onSucceed(SceneResult<ResponsePlayH5OperationActivities> result) {
                            ResponsePlayH5OperationActivities response = result.getResponse();
                            if (response != null) {
                                // Only rcode 0 and 1 reach showWidget; any other code or a null
                                // response leaves the widget unchanged.
                                if (response.getRcode() == 0) {
                                    showWidget(response.getWidgetUrl(), response.getReportJson());
                                } else if (response.getRcode() == 1) {
                                    showWidget(response.getWidgetUrl(), response.getReportJson());
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release runs after the base destroy handling to drop the web view and the EventBus
        // registration.
        release();
    }
}
