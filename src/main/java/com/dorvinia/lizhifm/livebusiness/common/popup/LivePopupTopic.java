/*
 * Shows a topic popup for a live id below its anchor, with a report link. show first fills the
 * title and content from the cached live, if there is one, and places the popup. It then asks
 * LiveTopicPresenter for fresh text, which replaces the cached text only while the popup is still
 * showing. Tapping the title area opens a confirm dialog when the live is not yet flagged in
 * UserFlagCache; confirming flags the live, sends a feedback request and relabels the report text.
 */
package com.dorvinia.lizhifm.livebusiness.common.popup;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.LivePopupBase;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.UserFlagCache;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.FeedbackScene;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveTopicPresenter;
import com.dorvinia.lizhifm.network.NetworkState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：话题浮层
 */
@NBSInstrumented
public class LivePopupTopic extends LivePopupBase {
    private TextView titleText;
    private TextView contentText;
    private TextView reportText;
    private LinearLayout titleLayout;
    /**
     * Set by each show call and read by the report dialog and the request parameters, so a report
     * targets the most recently shown live.
     */
    private long liveId;

    private LiveTopicPresenter presenter = new LiveTopicPresenter();

    public LivePopupTopic(Context context) {
        super(context);
    }

    public LivePopupTopic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePopupTopic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        inflate(context, R.layout.popup_live_topic, this);
        super.initView(context);
        this.titleText = (TextView) findViewById(R.id.live_popup_title_tv);
        this.contentText = (TextView) findViewById(R.id.live_popup_content_tv);
        this.reportText = (TextView) findViewById(R.id.live_popup_report_tv);
        this.titleLayout = (LinearLayout) findViewById(R.id.live_popup_title_layout);
        // Lets long topic content scroll inside its text view.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click body is bracketed by the instrumentation enter and exit calls.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showReportDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void showReportDialog() {
        // A live that is already flagged opens no dialog. The context is cast to BaseActivity, so
        // the popup must be created with one.
        if (!UserFlagCache.isFlagged(liveId)) {
            ((BaseActivity) getContext()).showPosiNaviDialog(getContext().getString(R.string.live_report_dialog_title),
                    getContext().getString(R.string.live_report_dialog_msg),
                    getContext().getString(R.string.live_report_dialog_cancel),
                    getContext().getString(R.string.live_report_dialog_ok), new Runnable() {

                        @Override
                        public void run() {
                            // The flag is set before the request is sent, so the label and later
                            // taps treat the live as reported whatever the request's outcome.
                            UserFlagCache.setFlag(liveId, true);
                            sendReport();
                            reportText.setText(R.string.live_has_report);
                        }
                    });
        }
    }

    public void show(long liveId, ViewGroup parent, View attachedTo) {
        this.liveId = liveId;
        // The label is chosen per live, so a reused popup shows the right state after switching
        // lives.
        reportText.setText(UserFlagCache.isFlagged(liveId) ?
                R.string.live_has_report : R.string.live_report);

        Live live = LiveCache.getInstance().getLive(liveId);
        if (live != null) {
            setTopicText(live.name, live.text);
        } else {
            // Blank text clears anything a previous live left in the views until the presenter
            // replies.
            setTopicText("", "");
        }
        show(parent, attachedTo);

        presenter.requestLiveTopic(liveId, new LiveTopicPresenter.LiveTopicPresenterInterface() {
            @Override
            public void onReceive(String title, String content) {
                // A reply that arrives after the popup is closed is dropped.
                if (isShowing) {
                    setTopicText(title, content);
                }
            }
        });
    }

    private void setTopicText(String title, String content) {
        // A null or empty title becomes "", and any other title is formatted into the today-topic
        // string resource; both strings then go through emoji parsing.
        title = TextUtils.isEmpty(title) ? "" : getContext().getString(R.string.live_today_topic, title);
        content = TextUtils.isEmpty(content) ? "" : content;
        titleText.setText(EmojiHelper.getInstance().parseEmoji((CharSequence) title));
        contentText.setText(EmojiHelper.getInstance().parseEmoji((CharSequence) content));
    }

    @Override
    public boolean dismiss() {
        // The presenter's listener field is cleared before the base dismiss runs.
        if (presenter != null)
            presenter.listener = null;
        return super.dismiss();
    }

    @Override
    public FrameLayout.LayoutParams createLayoutParams(ViewGroup parent, View attachedTo) {
        FrameLayout.LayoutParams params = super.createLayoutParams(parent, attachedTo);
        params.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), 32.0F); //16dp * 2
        params.gravity = Gravity.CENTER_HORIZONTAL;

        int[] locationMum = new int[2];
        int[] locationAnchor = new int[2];
        parent.getLocationOnScreen(locationMum);
        attachedTo.getLocationOnScreen(locationAnchor);
        // Adding the anchor's height puts the popup's top at the anchor's bottom edge: a parent at
        // y 100 and an anchor at y 340 that is 60 tall give a topMargin of 300.
        params.topMargin = locationAnchor[1] - locationMum[1] + attachedTo.getHeight();
        return params;
    }

    @Override
    public int computeRevealX(View attachedTo) {
        int[] location = new int[2];
        attachedTo.getLocationOnScreen(location);//获取在屏幕上的绝对坐标
        // The reveal starts at the anchor's horizontal centre in screen coordinates: a left edge
        // of 200 and a width of 80 give 240.
        return location[0] + attachedTo.getWidth() / 2;
    }

    @Override
    public int computeRevealY(View attachedTo) {
        return super.computeRevealY(attachedTo);
    }

    private void sendReport() {
        FeedbackScene scene = new FeedbackScene("", getReqParams(), null);
        NetworkState.getNetCore().send(scene);
    }

    /**
     * Builds {"type":5,"liveId":<id>} as the feedback body; if building the JSON throws, an empty
     * string is returned and sent instead.
     */
    private String getReqParams() {
        JSONObject request = new JSONObject();
        try {
            request.put("type", 5);
            request.put("liveId", liveId);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return request.toString();
    }
}
