/*
 * Shows a badge icon when a network request reports a nonzero update count, and opens the
 * subscription-update screen when tapped. The constructor inflates the layout, binds the views and
 * sends the first request. The reply comes back through end(). The listener for request type 5652
 * is registered only between onAttachedToWindow and onDetachedFromWindow. updateCountScene holds
 * the latest request, so each refresh cancels the pending request and replies to older requests
 * are ignored.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.old.PodcastCobubEventUtil;
import com.dorvinia.lizhifm.voicebusiness.player.request2.ClassicPlayerEasterEggRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.SubscribeUpdateCountResponseParser;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.SubscribeUpdateVoiceActivity;

public class RecentUpdateTipsView extends RelativeLayout implements ITNetSceneEnd {

    @BindView(R.id.view_new_icon)
    ImageView viewNewIcon;

    /**
     * The most recent request. end() compares incoming scenes against it by identity, so replies
     * to a replaced or cancelled request are dropped.
     */
    private ClassicPlayerEasterEggRequest updateCountScene;


    public RecentUpdateTipsView(Context context) {
        this(context, null);
    }

    public RecentUpdateTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentUpdateTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        refresh();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_recent_update_tips, this);
        // Binding must come after inflate, so the generated binder can find view_new_icon and
        // root_layout among the inflated children. Without it, viewNewIcon stays null.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.root_layout)
    public void onViewClicked() {
        // The badge is hidden as soon as the view is tapped. It shows again only if a later reply
        // carries a nonzero count.
        viewNewIcon.setVisibility(View.INVISIBLE);
        getContext().startActivity(SubscribeUpdateVoiceActivity.intentFor(getContext()));
        PodcastCobubEventUtil.eventRcmdRecentupdateClick();
    }

    /**
     * Lets callers query the count again. Each call replaces any pending request.
     */
    public void refresh() {
        requestUpdateCount();
    }

    private void requestUpdateCount() {
        // Cancelling the old request before replacing the field keeps at most one request
        // outstanding per view.
        if (updateCountScene != null) {
            NetworkState.getNetCore().cancel(updateCountScene);
        }
        updateCountScene = new ClassicPlayerEasterEggRequest();
        NetworkState.getNetCore().send(updateCountScene);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the removal on detach, so the net core stops holding a
        // reference to this view once it leaves the window.
        NetworkState.getNetCore().addNetSceneEndListener(5652, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NetworkState.getNetCore().removeNetSceneEndListener(5652, this);
    }

    private void setIconVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so nearby views don't
        // shift when the badge toggles.
        viewNewIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Replies for any other scene of the same type are ignored, including an earlier request
        // that was cancelled.
        if (updateCountScene == scene) {
            // errType 为 0 或 4 且 errCode < 246 时才处理返回结果
            if (errType == 0 || errType == 4) {
                if (errCode < 246) {
                    // The cast requires the request's response object to be a
                    // SubscribeUpdateCountResponseParser.
                    LZPodcastBusinessPtlbuf.ResponseSubscribeUpdateCount responseSubscribeUpdateCount = ((SubscribeUpdateCountResponseParser) updateCountScene.easterEggModel.getResponse()).subscribeUpdateCount;
                    if (responseSubscribeUpdateCount != null && responseSubscribeUpdateCount.hasRcode()) {
                        // Only rcode 0 is handled. Any other rcode leaves the icon as it was.
                        switch (responseSubscribeUpdateCount.getRcode()) {
                            case 0:
                                if (responseSubscribeUpdateCount.hasUpdateCount()) {
                                    // For example, an updateCount of 3 shows the icon and 0 hides
                                    // it. A reply without updateCount changes nothing.
                                    setIconVisible(responseSubscribeUpdateCount.getUpdateCount() != 0);
                                }
                                break;
                        }
                    }
                }
            }
        }
    }
}
