/*
 * Shows a live room's topic and description and lets the user report the room once. newInstance
 * stores the live id in the arguments, and initData reads it back, fills the views from the cached
 * Live, then asks LiveTopicPresenter for the topic and overwrites the views when it answers.
 * Either report view leads through onReport to a confirm dialog. Confirming marks the room as
 * reported locally, sends a feedback request and changes the label. The local report record
 * decides both the label text and whether the dialog opens at all.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.views.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.commonbusiness.base.views.fragment.BaseWrapperFragment;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveReportRecord;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.FeedbackScene;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveTopicPresenter;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ChannelNoticeFragment extends BaseWrapperFragment {
    private LiveTopicPresenter liveTopicPresenter = new LiveTopicPresenter();
    @BindView(R.id.tv_topic)
    TextView mTopic;
    @BindView(R.id.tv_content)
    TextView mContent;
    @BindView(R.id.tv_textReport)
    TextView mTextReport;
    private long liveId;


    /**
     * The id goes under "key_live_id", the key initData reads, so a fragment made without this
     * factory has no arguments for initData to read.
     */
    public static ChannelNoticeFragment newInstance(long liveId) {
        ChannelNoticeFragment channelNoticeFragment = new ChannelNoticeFragment();
        Bundle format = new Bundle();
        format.putLong("key_live_id", liveId);
        channelNoticeFragment.setArguments(format);
        return channelNoticeFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_channelnotive;
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing key yields 0, which is then used as the id for the cache, report and topic
        // lookups.
        liveId = getArguments().getLong("key_live_id", 0);
        Live live = LiveCache.getInstance().getLive(liveId);
        // The label comes from the local report record, so reopening the screen still shows the
        // room as already reported.
        mTextReport.setText(LiveReportRecord.isReported(liveId) ? R.string.live_has_report : R.string.live_report);
        // When the cache lacks this live, empty strings clear both views until the presenter
        // answers.
        if (live != null) {
            showTopicAndContent(live.name, live.text);
        } else {
            showTopicAndContent("", "");
        }
        // The callback can arrive after the view is gone, which is why showTopicAndContent checks
        // the bound views for null.
        liveTopicPresenter.requestLiveTopic(liveId, new LiveTopicPresenter.LiveTopicPresenterInterface() {
            @Override
            public void onReceive(String topic, String content) {
                showTopicAndContent(topic, content);
            }
        });
    }

    @OnClick({R.id.live_popup_report_icofont, R.id.tv_textReport})
    void onReport() {
        LogUtils.debug("onReport");
        showReportDialog();
    }

    /**
     * The dialog opens only while the room is unreported, so later clicks do nothing. The cast
     * requires the host activity to be a BaseActivity.
     */
    private void showReportDialog() {
        if (!LiveReportRecord.isReported(liveId)) {
            ((BaseActivity) getContext()).showPosiNaviDialog(
                    getContext().getString(R.string.live_report_dialog_title),
                    getContext().getString(R.string.live_report_dialog_msg),
                    getContext().getString(R.string.live_report_dialog_cancel),
                    getContext().getString(R.string.live_report_dialog_ok),
                    new Runnable() {
                        @Override
                        public void run() {
                            // The room is marked before the request is sent and whatever its
                            // outcome, so the dialog never reappears for this live id.
                            LiveReportRecord.setReported(liveId, true);
                            sendReportRequest();
                            mTextReport.setText(R.string.live_has_report);
                        }
                    });
        }
    }

    /**
     * A null or empty topic gives an empty line, and a non-empty one is formatted into
     * live_today_topic. The content is shown as given. Both pass through the emoji parser.
     */
    private void showTopicAndContent(String topic, String content) {
        String topicShow = "";
        if (!TextUtils.isEmpty(topic)) {
            // With no context (fragment detached) the topic line stays empty rather than failing.
            if (getContext() != null) {
                topicShow = getContext().getString(R.string.live_today_topic, topic);
            }
        }
        String contentShow = "";
        if (!TextUtils.isEmpty(content)) {
            contentShow = content;
        }
        if (mTopic != null) {
            mTopic.setText(EmojiHelper.getInstance().parseEmoji((CharSequence) topicShow));
        }
        if (mContent != null) {
            mContent.setText(EmojiHelper.getInstance().parseEmoji((CharSequence) contentShow));
        }
    }

    private void sendReportRequest() {

        // If building the JSON throws, jsonSt stays empty and the feedback scene is still sent
        // with that empty payload.
        String jsonSt = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 5);
            jsonObject.put("liveId", liveId);
            jsonSt = NBSJSONObjectInstrumentation.toString(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For live id 42 the payload is {"type":5,"liveId":42}.
        FeedbackScene scene = new FeedbackScene("", jsonSt, null);
        NetworkState.getNetCore().send(scene);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
