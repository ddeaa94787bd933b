package com.dorvinia.lizhifm.livebusiness.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveLizhiRankLayout;
import com.dorvinia.lizhifm.livebusiness.live.views.widget.LiveStudioJokeyInfoLayout;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.IntimacyRankIntro;

/**
 * The head of a live room: the host's info and listener counts (LiveStudioJokeyInfoLayout), the
 * gift rank bar with its count (LiveLizhiRankLayout), a state line (count-down before the start,
 * elapsed time after it, and the room's heat) and the intimacy rank hint.
 */
public class LiveStudioHeadView extends LinearLayout {

    public interface onRankClickListener {
        void onClick(View view);
    }

    private final LiveStudioJokeyInfoLayout jockeyInfo;
    private final LiveLizhiRankLayout rankLayout;
    private final TextView stateText;
    private final TextView intimacyText;
    private long startTime;

    public LiveStudioHeadView(Context context) {
        this(context, null);
    }

    public LiveStudioHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        jockeyInfo = new LiveStudioJokeyInfoLayout(context);
        rankLayout = new LiveLizhiRankLayout(context);
        stateText = new TextView(context);
        intimacyText = new TextView(context);
        stateText.setTextColor(getResources().getColor(R.color.color_ccffffff));
        intimacyText.setTextColor(getResources().getColor(R.color.color_ccffffff));
        intimacyText.setVisibility(GONE);
        addView(jockeyInfo);
        addView(rankLayout);
        addView(stateText);
        addView(intimacyText);
    }

    public void setOnRankClickListener(final onRankClickListener listener) {
        rankLayout.setListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setUserPlus(UserPlus userPlus, LiveStudioJokeyInfoLayout.HeaderCallback callback) {
        jockeyInfo.bindUser(userPlus, callback);
    }

    /**
     * The room's state with its listener counts, the heat and the time since the start.
     */
    public void updateLiveInfo(int liveState, int hotNum, long elapsedTime, long roomCount) {
        jockeyInfo.renderLiveStatus(liveState, 0, roomCount, LivePlayerHelper.getInstance().getListenerCount());
        if (liveState == 1) {
            long elapsed = elapsedTime > 0 ? elapsedTime
                    : startTime > 0 ? System.currentTimeMillis() - startTime : 0;
            long second = elapsed / 1000;
            stateText.setText(getResources().getString(R.string.live_head_state, hotNum,
                    String.format("%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60)));
        }
    }

    /**
     * When the host's counts may change (the live runs and plays), the online count is shown.
     */
    public void updateHeadState(boolean updateJockey, long liveId, long onlineCount) {
        if (updateJockey && liveId == LivePlayerHelper.getInstance().getLiveId()) {
            jockeyInfo.renderListeners(true, onlineCount, LivePlayerHelper.getInstance().getListenerCount());
        }
    }

    public void setCountdownText(String text) {
        stateText.setText(text);
    }

    /**
     * The live's start (milliseconds), from which the elapsed time is counted; 0 when unknown.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setPropRankIntro(LZModelsPtlbuf.propRankIntro rank) {
        rankLayout.setPropRankIntro(rank);
    }

    public void setPropCount(int propCount) {
        rankLayout.updateCount(propCount);
    }

    public void setIntimacyRankIntro(IntimacyRankIntro item) {
        if (item == null || item.hint == null) {
            intimacyText.setVisibility(GONE);
        } else {
            intimacyText.setText(item.hint);
            intimacyText.setVisibility(VISIBLE);
        }
    }

    public void refreshAvatarWidget(long userId) {
        jockeyInfo.updateAvatar(userId);
    }

    /**
     * While the room is in the background the rank count is frozen.
     */
    public void pause() {
        rankLayout.freezeCount();
    }

    public void resume() {
        rankLayout.unfreezeCount();
    }

    public void clearGifts() {
        rankLayout.reset();
    }

    /**
     * Back to an empty head for the next room.
     */
    public void reset() {
        jockeyInfo.clearHeader();
        rankLayout.reset();
        stateText.setText("");
        intimacyText.setVisibility(GONE);
        startTime = 0;
    }
}
