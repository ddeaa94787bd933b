/*
 * Builds the announcement popup for a live room, showing its topic, announcement text, start time,
 * a report button and a follow toggle for the host. show() stores the live id, fills every view
 * from LiveCache, places the popup, then asks LiveTopicPresenter for the topic and announcement
 * and overwrites the text if the popup is still showing. The stored liveId is the state that the
 * report, follow and start-time logic all read, so show() must run before those buttons act on the
 * right live. dismiss() clears the presenter's listener field before handing off to the base
 * class. Reporting sets a local flag and sends a FeedbackScene through the network core.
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
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.LivePopupBase;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.LiveFragmentListener;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.UserFlagCache;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.FeedbackScene;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveTopicPresenter;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description:直播公告popup</p>
 */
@NBSInstrumented
public class LivePopupAnnounced extends LivePopupBase implements ITNetSceneEnd{

    private TextView topicView;
    private TextView contentView;
    private IconFontTextView reportIcon;
    private TextView reportView;
    private TextView timeView;
    private TextView subscribeView;
    /**
     * Set only by show(); it stays 0 until then, so LiveCache lookups and report flags made before
     * the first show() use id 0.
     */
    private long liveId;

    private LiveFragmentListener fragmentListener;
    /**
     * One presenter per popup; dismiss() nulls its listener field and reuses the same instance on
     * the next show().
     */
    private LiveTopicPresenter topicPresenter = new LiveTopicPresenter();

    public LivePopupAnnounced(Context context) {
        this(context, null);
    }

    public LivePopupAnnounced(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePopupAnnounced(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView(Context context) {
        // The layout is inflated into this view first, so the children exist before super.initView
        // and the findViewById calls below run.
        inflate(context, R.layout.popup_live_announced, this);
        super.initView(context);
        topicView = findViewById(R.id.live_popup_topic_tv);
        contentView = findViewById(R.id.live_popup_content_tv);
        reportView = findViewById(R.id.live_popup_report_tv);
        timeView = findViewById(R.id.live_popup_time_tv);
        reportIcon = findViewById(R.id.live_popup_report_icofont);
        subscribeView = findViewById(R.id.live_popup_live_sub);

        // Lets a long announcement scroll inside its fixed-size text view instead of being cut
        // off.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        reportView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                showReportDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Clicks before setLiveFragmentListener do nothing. The second argument is the
                // inverse of the current follow state, so each press asks for a toggle; the other
                // literal arguments are passed through unchanged.
                if (fragmentListener != null) {
                    fragmentListener.onLiveFragmentSubscribeBtnDidPress(4, !isSubscribed(), false, false, true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Returns false when the live is not in LiveCache; otherwise reports whether the live's jockey
     * id is followed.
     */
    private boolean isSubscribed(){
        Live currentLive = LiveCache.getInstance().getLive(liveId);
        return  currentLive == null ? false : UserUtils.isFollowed(currentLive.jockey);
    }

    /**
     * Hides the button when the logged-in user is the jockey. A logged-out user gets uid -1 and a
     * missing live gives jockey 0, so those two never match. Nothing here sets the button visible
     * again after it is hidden.
     */
    public void updateSubscribeButton() {
        try {
            SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
            long selfUid = sessionDBHelper.isLoggedIn() ? sessionDBHelper.getUid() : -1;
            Live currentLive = LiveCache.getInstance().getLive(liveId);
            long currentJockeyId = currentLive != null ? currentLive.jockey : 0;
            if (currentJockeyId == selfUid) {
                subscribeView.setVisibility(GONE);
                return;
            }
        } catch (Exception e) {
            // An exception while reading the session or cache is only logged, and execution falls
            // through to update the button text as usual.
            LogUtils.error(e);
        }
        // Followed state shows the "subscribed" string at half opacity; otherwise the "subscribe"
        // string at full opacity.
        subscribeView.setText(this.isSubscribed() ? R.string.live_popup_announced_subed : R.string.live_popup_announced_sub);
        subscribeView.setAlpha(this.isSubscribed() ? 0.5f : 1f);
    }

    private void showReportDialog() {
        // A live already flagged in UserFlagCache ignores the tap. The popup's context must be a
        // BaseActivity for the cast below.
        if (!UserFlagCache.isFlagged(liveId)) {
            BaseActivity baseActivity = (BaseActivity) getContext();
            baseActivity.showPosiNaviDialog(getContext().getString(R.string.live_report_dialog_title),
                    getContext().getString(R.string.live_report_dialog_msg),
                    getContext().getString(R.string.live_report_dialog_cancel),
                    getContext().getString(R.string.live_report_dialog_ok),
                    new Runnable() {
                        @Override
                        public void run() {
                            // Runs only when the user confirms. The flag is set before the request
                            // goes out, so a second tap is ignored at once.
                            UserFlagCache.setFlag(liveId, true);
                            sendReport();
                            reportView.setText(R.string.live_has_report);
                        }
                    });
        }
    }

    /**
     * Order matters: liveId is stored first because every helper called below reads it.
     */
    public void show(long liveId, ViewGroup parent, View anchor) {
        this.liveId = liveId;

        reportView.setText(UserFlagCache.isFlagged(this.liveId) ? R.string.live_has_report : R.string.live_report);

        Live live = LiveCache.getInstance().getLive(liveId);
        // With no cached live, the time line and both announcement fields are cleared instead of
        // keeping text from an earlier show().
        String timeTxt = live != null ? formatStartTime(live.startTime) : "";
        timeView.setText(timeTxt);

        if (live != null) {
            showAnnouncement(live.name, live.text);
        } else {
            showAnnouncement("", "");
        }

        // Must run after liveId is set, since it looks up the jockey for that live.
        updateSubscribeButton();
        this.show(parent, anchor);

        // The reply may arrive after the popup has closed; the isShowing check keeps a late reply
        // from rewriting a hidden popup.
        topicPresenter.requestLiveTopic(liveId, new LiveTopicPresenter.LiveTopicPresenterInterface() {
            @Override
            public void onReceive(String topic, String announcement) {
                if (isShowing) {
                    showAnnouncement(topic, announcement);
                }
            }
        });
    }

    /**
     * An empty topic gives an empty topic line rather than the "today's announcement" template
     * with a blank in it. Both strings go through EmojiHelper so emoji codes in them render.
     */
    private void showAnnouncement(String topic, String announcement){
        String topicTxt = !TextUtils.isEmpty(topic) ? getContext().getString(R.string.live_today_announced, topic) : "";
        String contentTxt = !TextUtils.isEmpty(announcement) ? announcement : "";
        topicView.setText(EmojiHelper.getInstance().parseEmoji((CharSequence)topicTxt));
        contentView.setText(EmojiHelper.getInstance().parseEmoji((CharSequence)contentTxt));
    }

    @Override
    public boolean dismiss() {
        if(null != topicPresenter){
            // Clears the presenter's listener so a topic reply arriving after dismissal has no
            // callback on this popup.
            topicPresenter.listener = null;
        }
        return super.dismiss();
    }

    public void setLiveFragmentListener(LiveFragmentListener listener) {
        fragmentListener = listener;
    }

    /**
     * Picks one of three formats. A start time on today's calendar date uses the "today" string
     * with hour and minute. One on the next date uses "tomorrow". Anything else, past or future,
     * uses month, day, hour and minute.
     */
    private String formatStartTime(long time) {

        Calendar cld = new GregorianCalendar();
        cld.setTime(new Date(time));
        // 当前时间
        Calendar cldNow = new GregorianCalendar();
        cldNow.setTime(new Date());

        if (cldNow.get(Calendar.YEAR) == cld.get(Calendar.YEAR)
                && cldNow.get(Calendar.MONTH) == cld.get(Calendar.MONTH)
                && cldNow.get(Calendar.DAY_OF_MONTH) == cld.get(Calendar.DAY_OF_MONTH)) {
            // 今天
            return getContext().getString(R.string.live_popup_start_time_today, cld.get(Calendar.HOUR_OF_DAY), cld.get(Calendar.MINUTE));
        } else {
            // Moving the "now" calendar forward one day lets the same year/month/day test detect
            // tomorrow; add() rolls over month and year, so on 31 December it compares against 1
            // January of the next year.
            cldNow.add(Calendar.DAY_OF_MONTH, 1);
            // In the fallback, Calendar.MONTH is zero-based, so 1 is added: a start in March gives
            // month 2 + 1 = 3.
            if (cldNow.get(Calendar.YEAR) == cld.get(Calendar.YEAR)
                    && cldNow.get(Calendar.MONTH) == cld.get(Calendar.MONTH)
                    && cldNow.get(Calendar.DAY_OF_MONTH) == cld.get(Calendar.DAY_OF_MONTH)) {
                // 明天
                return getContext().getString(R.string.live_popup_start_time_tomorrow, cld.get(Calendar.HOUR_OF_DAY), cld.get(Calendar.MINUTE));
            } else {
                // 其他日期
                return getContext().getString(R.string.live_popup_start_time_latter, cld.get(Calendar.MONTH) + 1, cld.get(Calendar.DAY_OF_MONTH), cld.get(Calendar.HOUR_OF_DAY), cld.get(Calendar.MINUTE));
            }
        }
    }

    @Override
    public FrameLayout.LayoutParams createLayoutParams(ViewGroup parent, View anchor) {
        FrameLayout.LayoutParams params = super.createLayoutParams(parent, anchor);
        // Screen width minus 32dp, centred horizontally, leaves a 16dp gap on each side.
        params.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), 32.0F);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        int[] locationCavans = new int[2];
        int[] locationAnchor = new int[2];
        parent.getLocationOnScreen(locationCavans);
        anchor.getLocationOnScreen(locationAnchor);
        // Anchor top relative to the parent: parent at screen y 100 and anchor at y 340 give a
        // 240px top margin, so the popup's top lines up with the anchor's top.
        params.topMargin = locationAnchor[1] - locationCavans[1];
        return params;
    }

    @Override
    public int computeRevealX(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Reveal starts at the anchor's horizontal centre in screen coordinates, e.g. x 40 and
        // width 100 give 90.
        return location[0] + anchor.getWidth() / 2;
    }

    @Override
    public int computeRevealY(View anchor) {
        return super.computeRevealY(anchor);
    }

    private void sendReport() {
        // Sends {"type":5,"liveId":id} as the extra payload. If building the JSON fails, the empty
        // string is sent instead.
        String jsonExt = "";
        try {
            JSONObject jsonContentExt = new JSONObject();
            jsonContentExt.put("type", 5);
            jsonContentExt.put("liveId", liveId);
            jsonExt = NBSJSONObjectInstrumentation.toString(jsonContentExt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FeedbackScene scene = new FeedbackScene("", jsonExt, null);
        NetworkState.getNetCore().send(scene);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // A null scene is ignored, and the switch has only a default branch, so no result is acted
        // on.
        if (scene == null) {
            return;
        }
        switch (scene.getCmdId()) {
            default:
                break;
        }
    }

}
