/*
 * Shows a negative-feedback popup for a section header after fetching its first-level option, with
 * a fallback if no answer comes in time. showFeedback checks the network, stores the header data,
 * then starts the request and a one-second timer. If hasReceivedOption is still false when the
 * timer fires, it unsubscribes the request and hands the listener an empty option. A successful
 * response sets that flag and opens the shared popup. An option click posts the feedback, shows a
 * centered toast, forwards the option and tracks it, and dismissing the popup unsubscribes the
 * request.
 */
package com.dorvinia.lizhifm.voicebusiness.main.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.SectionHeaderData;
import com.dorvinia.lizhifm.voicebusiness.main.report.DislikeTracker;
import com.dorvinia.lizhifm.voicebusiness.main.view.FeedbackItem;
import com.dorvinia.lizhifm.voicebusiness.main.view.FeedbackPupupWindow;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 负反馈弹窗：请求第一级负反馈数据后展示弹窗，
 * 1s 后仍未拿到第一级数据，则取消请求并回调一个空选项
 */
public class FeedbackHelper {
    /**
     * Milliseconds before the fallback fires; 1000 means one second after showFeedback.
     */
    private static final int TIMEOUT = 1000;
    /**
     * Set by the success callback and by the no-request branch; the timer reads it to decide
     * whether to fall back.
     */
    private boolean hasReceivedOption = false;
    private SectionHeaderData feedbackData;
    private SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseFeedbackFirstOption>> feedbackRequest;
    private Context context;
    private FeedbackPupupWindow feedbackPopup;
    private FeedbackPupupWindow.OnOptionItemClickListener optionItemClickListener;

    public FeedbackHelper(Context context) {
        this.context = context;
    }

    public void setOptionItemClickListener(FeedbackPupupWindow.OnOptionItemClickListener optionItemClickListener) {
        this.optionItemClickListener = optionItemClickListener;
    }

    public void showFeedback(View view, SectionHeaderData sectionHeaderData) {
        if (context == null || sectionHeaderData == null) {
            return;
        }
        // Without a network connection only a toast is shown: no request, no timer and no exposure
        // tracking.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.network_time_out));
            return;
        }

        feedbackData = sectionHeaderData;
        requestFirstOption(sectionHeaderData.getType(), sectionHeaderData.getTargetId(), sectionHeaderData.getPlaylistsType2(), view);
        // The timer callback runs on an io thread because of observeOn and calls the listener from
        // there; it races with onSucceed through hasReceivedOption, and whichever reaches the flag
        // first decides whether the fallback fires.
        io.reactivex.Observable.timer(TIMEOUT, TimeUnit.MILLISECONDS).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (!hasReceivedOption) {
                    if (feedbackRequest != null) {
                        feedbackRequest.unSubscribe();
                    }
                    if (optionItemClickListener != null) {
                        // An option with empty text and zero type and position tells the listener
                        // that no first-level data arrived in time.
                        optionItemClickListener.onOptionClick(new FeedbackItem.FeedbackOption("", 0, 0));
                    }
                }
            }
        });

        // Exposure is tracked as soon as the request starts, whether or not the popup ends up
        // showing.
        DislikeTracker.trackDislikeExposure(context, feedbackData.getFromClass());
    }

    private void requestFirstOption(int cardType, long cardId, int playlistsType2,
                                    final View view) {
        if (feedbackData == null) {
            return;
        }
        // A request is sent unless all three hold: type is 8, id is 0 and context is non-null;
        // e.g. type 8 with id 42 still goes to the server, while type 8 with id 0 takes the local
        // branch below.
        if (cardType != 8 || cardId != 0 || context == null) {
            feedbackRequest = new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseFeedbackFirstOption>>() {
                @Override
                public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseFeedbackFirstOption> sceneResult) {
                    // Set before the body is checked, so even a null response stops the timer
                    // fallback.
                    hasReceivedOption = true;
                    if (sceneResult.getResponse() != null) {
                        // Defaults to 0 when the response carries no feedback type.
                        int feedbackType = 0;
                        if (sceneResult.getResponse().hasFeedbackType()) {
                            feedbackType = sceneResult.getResponse().getFeedbackType();
                        }
                        // When the server returns no option text, the stored subtitle is rewritten
                        // in place with the dont-like format; that rewritten subtitle is what an
                        // option click later sends to the server.
                        if (TextUtils.isEmpty(sceneResult.getResponse().getFeedbackOption())
                                && !TextUtils.isEmpty(feedbackData.getSubTitle())) {
                            String option = context.getString(R.string.feedback_option_dont_like, feedbackData.getSubTitle());
                            feedbackData.setSubTitle(option);
                        }

                        showOptionsPopup(view, sceneResult.getResponse().getFeedbackOption(), feedbackType, playlistsType2);
                    } else if (feedbackPopup != null) {
                        // Only reached when a popup was created earlier; on a first call a null
                        // body does nothing visible.
                        feedbackPopup.dismiss();
                        ToastUtil.showShortToast(AppContext.getContext(),
                                AppResources.getString(R.string.feedback_option_request_failed_try_later));
                    }
                }

                @Override
                public void onFailed(BaseSceneWrapper.SceneException e) {
                    super.onFailed(e);
                    // A failure before any popup exists shows nothing, and since the flag stays
                    // false the timer fallback still fires if it has not yet run.
                    if (feedbackPopup != null) {
                        feedbackPopup.dismiss();
                        ToastUtil.showShortToast(AppContext.getContext(),
                                AppResources.getString(R.string.feedback_option_request_failed_try_later));
                    }
                }
            };
            // Binding to the activity disposes the request when that activity is destroyed; any
            // other context gets an unbound request.
            if (context instanceof BaseActivity) {
                VoiceBusinessScenes.getInstance().requestFeedbackFirstOption(cardType, cardId, playlistsType2)
                        .bindActivity((BaseActivity) context, ActivityEvent.DESTROY).execute().subscribe(feedbackRequest);
            } else {
                VoiceBusinessScenes.getInstance().requestFeedbackFirstOption(cardType, cardId, playlistsType2).execute().subscribe(feedbackRequest);
            }
        } else {
            // type 为 8 且没有目标 id 时不发请求，直接用副标题展示弹窗
            hasReceivedOption = true;
            // The subtitle, rewritten in place, becomes the popup title and later the subtitle
            // sent with the feedback.
            if (!TextUtils.isEmpty(feedbackData.getSubTitle())) {
                String option = context.getString(R.string.feedback_option_dont_like, feedbackData.getSubTitle());
                feedbackData.setSubTitle(option);
            }
            showOptionsPopup(view, feedbackData.getSubTitle(), 0,
                    playlistsType2);
        }
    }

    private void showOptionsPopup(View view, String title, int feedbackType,
                                  int playlistsType2) {
        if (feedbackData == null) {
            return;
        }
        // Created once and reused on every later showFeedback call.
        if (feedbackPopup == null) {
            feedbackPopup = new FeedbackPupupWindow(context);
        }
        feedbackPopup.showFeedbackPopup(view, title, feedbackType, playlistsType2, new FeedbackPupupWindow.OnOptionItemClickListener() {
            @Override
            public void onOptionClick(FeedbackItem.FeedbackOption feedbackOption) {
                if (feedbackPopup != null) {
                    feedbackPopup.dismiss();
                }
                // The feedback request is subscribed with no observer, so its outcome is not
                // handled; it reads feedbackData, which may hold the rewritten subtitle.
                VoiceBusinessScenes.getInstance().requestRecommendVoiceFeedback(feedbackData.getType(),
                        feedbackData.getTargetId(), feedbackData.getSubTitle(), feedbackOption.text,
                        feedbackOption.type, feedbackOption.position).execute().subscribe();
                Toast feedbackSuccessToast = Toast.makeText(AppContext.getContext(),
                        AppResources.getString(R.string.feedback_success_and_will_reduce_recommend), Toast.LENGTH_SHORT);
                feedbackSuccessToast.setGravity(Gravity.CENTER, 0, 0);
                feedbackSuccessToast.show();

                // The external listener is told after the feedback request is sent, and receives
                // the same option object.
                if (optionItemClickListener != null) {
                    optionItemClickListener.onOptionClick(feedbackOption);
                }

                DislikeTracker.trackDislikeClick(context, feedbackData.getFromClass(), feedbackOption.text);
            }
        }, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal, including the one in the click handler above, unsubscribes the
                // first-option request if one exists.
                if (feedbackRequest != null) {
                    feedbackRequest.unSubscribe();
                }
            }
        });
    }
}
