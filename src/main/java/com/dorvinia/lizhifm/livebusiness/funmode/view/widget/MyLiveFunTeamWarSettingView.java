/*
 * The running flag decides what showState displays. While stopped, that is the duration choice and
 * the open label; while running, the close label with either the remaining time or a running
 * label. running is set from the room's team war by setmTeamWarTime. It is also set by the
 * presenter's reply to a switch request, which drops the stored team war so the remaining time is
 * no longer shown. setLiveId must come before a switch tap, since the request sends liveId, and
 * refresh reads FunModeManager's stored data for that id.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunInfo;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunTeamWar;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes.TeamWarSwitchScene;
import com.dorvinia.lizhifm.livebusiness.funmode.presenter.LiveFunModeTeamWarSwitchPresenter;

/**
 * The host's team war setting in the fun-mode console: while no team war runs, a duration is
 * chosen and the war opened (operation 1, the duration in seconds as value, the unit of the team
 * war's remaining time); while one runs (state 1), its remaining time shows and it can be closed
 * (operation 2, as the fun-mode switch closes).
 */
public class MyLiveFunTeamWarSettingView extends LinearLayout {

    /**
     * Close operation, sent with a zero duration.
     */
    private static final int TYPE_CLOSE = 2;

    private final TextView stateView;
    private final TextView switchView;
    private final RadioGroup durationGroup;
    /**
     * Created with the field, so it exists before the constructor sets its callback.
     */
    private final LiveFunModeTeamWarSwitchPresenter presenter = new LiveFunModeTeamWarSwitchPresenter();
    /**
     * Team war last taken from the room data; null after any switch reply.
     */
    private LiveFunTeamWar mTeamWarTime;
    private long liveId;
    private boolean running;

    public MyLiveFunTeamWarSettingView(Context context) {
        this(context, null);
    }

    public MyLiveFunTeamWarSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_my_live_fun_team_war_setting, this);
        stateView = (TextView) findViewById(R.id.my_live_fun_team_war_state);
        switchView = (TextView) findViewById(R.id.my_live_fun_team_war_switch);
        durationGroup = (RadioGroup) findViewById(R.id.my_live_fun_team_war_durations);
        presenter.setCallback(new BaseCallback<Boolean>() {
            @Override
            public void onResponse(Boolean opened) {
                // opened becomes the new running state, and the stored remaining time is dropped
                // since it no longer matches.
                running = opened;
                mTeamWarTime = null;
                showState();
            }
        });
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (running) {
                    // Closing sends a zero duration.
                    presenter.requestTeamWarSwitch(liveId, TYPE_CLOSE, 0);
                } else {
                    // Opening sends TeamWarSwitchScene.TYPE_OPEN with the picked duration in
                    // seconds.
                    presenter.requestTeamWarSwitch(liveId, TeamWarSwitchScene.TYPE_OPEN, getDurationSeconds());
                }
            }
        });
        showState();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The presenter is released when the view leaves the window.
        presenter.onDestroy();
        super.onDetachedFromWindow();
    }

    public void setmTeamWarTime(LiveFunTeamWar teamWar) {
        mTeamWarTime = teamWar;
        // A null war, or any state other than 1, counts as not running.
        running = teamWar != null && teamWar.state == 1;
        showState();
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    /**
     * Takes the team war of the room's last fun data (kept by FunModeManager under the live id).
     */
    public void refresh() {
        LiveFunInfo funInfo = FunModeManager.getInstance().getUserInfo(liveId);
        // Without stored team-war data for this live id, the view keeps its current state.
        if (funInfo != null && funInfo.teamWar != null) {
            setmTeamWarTime(funInfo.teamWar);
        }
    }

    private int getDurationSeconds() {
        // Example: the 10 option returns 600 and the 15 option returns 900; no selection, or any
        // other button, falls back to 300.
        int checked = durationGroup.getCheckedRadioButtonId();
        if (checked == R.id.my_live_fun_team_war_10) {
            return 600;
        } else if (checked == R.id.my_live_fun_team_war_15) {
            return 900;
        }
        return 300;
    }

    private void showState() {
        durationGroup.setVisibility(running ? GONE : VISIBLE);
        switchView.setText(running ? R.string.my_live_fun_team_war_close : R.string.my_live_fun_team_war_open);
        if (running && mTeamWarTime != null) {
            // remainingTime is split into minutes and seconds, so 125 shows as 2 and 5.
            stateView.setText(getContext().getString(R.string.my_live_fun_team_war_remaining, mTeamWarTime.remainingTime / 60, mTeamWarTime.remainingTime % 60));
        } else {
            // Running without a known remaining time shows the plain running label.
            stateView.setText(running ? R.string.my_live_fun_team_war_running : R.string.my_live_fun_team_war_duration);
        }
    }
}
