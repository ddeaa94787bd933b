/*
 * Displays a two-team contest: a countdown clock, plus for each side a level label, a zero-padded
 * charm total and a progress bar toward the next charm threshold. setData fills both sides and
 * restarts a single CountdownTask registered with LiveJobManager. Each run of the task lowers its
 * own remaining count by one and pushes formatted text back through updateTimeText, which also
 * caches the value for getRemainingTime. stopCountdown takes the task off the manager.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.R2;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveJobManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunTeamWar;

import java.text.DecimalFormat;

public class FunTeamWarInfoView extends ConstraintLayout implements ICustomLayout {
    @BindView(R2.id.mWarInfoTime)
    TextView mWarInfoTime;

    @BindView(R2.id.mWarInfocharmLeft)
    TextView mWarInfocharmLeft;
    @BindView(R2.id.mWarInfoprogressbarLeft)
    ProgressBar mWarInfoprogressbarLeft;
    @BindView(R2.id.mWarInfoLevelLeft)
    TextView mWarInfoLevelLeft;

    @BindView(R2.id.mWarInfocharmRight)
    TextView mWarInfocharmRight;
    @BindView(R2.id.mWarInfoprogressbarRight)
    ProgressBar mWarInfoprogressbarRight;
    @BindView(R2.id.mWarInfoLevelRight)
    TextView mWarInfoLevelRight;

    /**
     * Holds the last value reported by the countdown task. It stays 0 until the first run after
     * setData.
     */
    private long remainingTime = 0;
    private CountdownTask countdownTask;


    public FunTeamWarInfoView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FunTeamWarInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FunTeamWarInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }



    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        inflate(context, getLayoutId(), this);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_live_fun_team_war_info;
    }


    public void setData(LiveFunTeamWar teamWar) {
        if (teamWar != null) {
            // One task is reused across calls. An existing task is taken off LiveJobManager before
            // its time is reset, and is then added back.
            if (countdownTask == null) {
                countdownTask = new CountdownTask(this, teamWar.remainingTime);
            } else {
                LiveJobManager.getInstance().removeTask(countdownTask);
                countdownTask.setRemainingTime(teamWar.remainingTime);
            }
            LiveJobManager.getInstance().addTask(countdownTask);

            if (teamWar.aTeamInfo != null) {
                // Example: level 3 shows as LV03, and charm 1234 shows as 0001234.
                mWarInfoLevelLeft.setText(String.format("LV%02d", teamWar.aTeamInfo.teamLevel));
                mWarInfocharmLeft.setText(String.format("%07d", clampCharm(teamWar.aTeamInfo.charmValue)));
                int leftProgress = 0;
                // Progress is the percentage of the way from currentBaseCharm to nextFullCharm, in
                // integer math. Example: base 100, next 300 and charm 200 give 100*100/200 = 50. A
                // zero span shows 100, and a nextFullCharm of 0 or less shows 0.
                if (teamWar.aTeamInfo.nextFullCharm > 0) {
                    if ((teamWar.aTeamInfo.nextFullCharm - teamWar.aTeamInfo.currentBaseCharm) == 0) {
                        leftProgress = 100;
                    } else {
                        leftProgress = (teamWar.aTeamInfo.charmValue - teamWar.aTeamInfo.currentBaseCharm) * 100 / (teamWar.aTeamInfo.nextFullCharm - teamWar.aTeamInfo.currentBaseCharm);
                    }
                }
                mWarInfoprogressbarLeft.setProgress(leftProgress);
            }

            // The right side mirrors the left using bTeamInfo. For either side, a null team info
            // leaves that side's views unchanged.
            if (teamWar.bTeamInfo != null) {
                mWarInfoLevelRight.setText(String.format("LV%02d", teamWar.bTeamInfo.teamLevel));
                mWarInfocharmRight.setText(String.format("%07d", clampCharm(teamWar.bTeamInfo.charmValue)));
                int rightProgress = 0;
                if (teamWar.bTeamInfo.nextFullCharm > 0) {
                    if ((teamWar.bTeamInfo.nextFullCharm - teamWar.bTeamInfo.currentBaseCharm) == 0) {
                        rightProgress = 100;
                    } else {
                        rightProgress = (teamWar.bTeamInfo.charmValue - teamWar.bTeamInfo.currentBaseCharm) * 100 / (teamWar.bTeamInfo.nextFullCharm - teamWar.bTeamInfo.currentBaseCharm);
                    }
                }
                mWarInfoprogressbarRight.setProgress(rightProgress);
            }
        }
    }

    // Keeps the value within what fits in seven characters for "%07d"
    private int clampCharm(int value) {
        // Example: 12345678 becomes 9999999, and -2000000 becomes -999999, which is seven
        // characters with its minus sign.
        if (value < -999999) {
            value = -999999;
        } else if (value > 9999999) {
            value = 9999999;
        }
        return value;
    }


    /**
     * CountdownTask calls this on each run with the formatted mm:ss text.
     */
    public void updateTimeText(long remainingTime, StringBuilder builder) {
        this.remainingTime = remainingTime;
        mWarInfoTime.setText(builder);
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    /**
     * The task stays allocated, so a later setData resets it and adds it back.
     */
    public void stopCountdown() {
        LiveJobManager.getInstance().removeTask(countdownTask);
    }

    /**
     * Tick task with its own seconds counter. The view's remainingTime only follows it through
     * updateTimeText.
     */
    private static class CountdownTask extends LiveJobManager.WeakTask<FunTeamWarInfoView> {

        private long remainingSeconds;
        private DecimalFormat format;
        private static long interval = 1;

        CountdownTask(FunTeamWarInfoView rootView, long remainingSeconds) {
            super(rootView, interval, true, false);
            this.remainingSeconds = remainingSeconds;
            // The #00 pattern pads to at least two digits: 5 formats as 05, and 125 as 125.
            format = new DecimalFormat("#00");
        }

        public void setRemainingTime(long remainingTime) {
            this.remainingSeconds = remainingTime;
        }

        @Override
        public void execute(FunTeamWarInfoView rootView) {
            // Decrements before formatting, so the first run already shows one less than the given
            // time. The count stops at 0 and then keeps showing 00:00. Example: 125 becomes 124,
            // shown as 02:04.
            --remainingSeconds;
            if (remainingSeconds < 0) {
                remainingSeconds = 0L;
            }

            StringBuilder builder = new StringBuilder();
            builder.append(format.format(remainingSeconds / 60))
                    .append(":")
                    .append(format.format(remainingSeconds % 60));
            rootView.updateTimeText(remainingSeconds, builder);
        }
    }

}
