/*
 * A pull-to-refresh header that shows a status text, an arrow, a progress bar and the last refresh
 * time. setState drives it, and entering state 2 calls the RefreshListener's onRefresh.
 * setPullDistance clamps the pull to 0..80dp and is ignored while refreshing. finishRefreshDelayed
 * schedules onRefreshDone after one second, which hides the view, stamps the time and calls
 * onDone. It also schedules resetAfterResult after five seconds, which clears the pull and calls
 * showResult once.
 */
package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LizhiPaiRefreshView extends LinearLayout {
    private TextView statusTextView;
    private TextView lastUpdateView;
    private ImageView arrowImage;
    private ProgressBar progressBar;

    private long lastRefreshTime;
    private boolean showingResult;

    /**
     * Field initializers run after the LinearLayout constructor, so getContext() is already set.
     * The setState...String setters replace these texts.
     */
    private String normalText = getContext().getString(R.string.lizhipai_refresh_state_normal);
    private String releaseText = getContext().getString(R.string.lizhipai_refresh_state_release_to_refresh);
    private String refreshingText = getContext().getString(R.string.lizhipai_refresh_state_refresh_ing);
    private String doneText = getContext().getString(R.string.lizhipai_refresh_state_refresh_done);

    private RefreshListener refreshListener;
    /**
     * Starts at 0, so an initial setState(0) changes no views and the arrow keeps the layout's
     * rotation.
     */
    private int state = 0;
    private float pullRate;
    private float pullDistance;
    private float pullDistanceLimit;
    private boolean finishing;

    public LizhiPaiRefreshView(Context context) {
        this(context, null);
    }

    public LizhiPaiRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LizhiPaiRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // 80dp in pixels; at density 2 this is 160 px.
        pullDistanceLimit = DensityUtils2.dpToPx(context, 80.0F);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_lizhipai_refresh_header, this);
        statusTextView = (TextView) findViewById(R.id.status_tv);
        statusTextView.setText(R.string.lizhipai_refresh_state_normal);
        lastUpdateView = (TextView) findViewById(R.id.last_update_time);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        arrowImage = (ImageView) findViewById(R.id.refresh_arrows);
    }

    public void updateLastRefreshTime() {
        lastUpdateView.setVisibility(VISIBLE);
        lastRefreshTime = System.currentTimeMillis();
        lastUpdateView.setText(formatLastRefreshTime(lastRefreshTime));
    }

    private String formatLastRefreshTime(long lastRefreshTime) {
        // The resource text is used as a format, with the timeFormat output, such as 14:05, as its
        // argument.
        return String.format(getContext().getString(R.string.lizhipai_last_refresh_time),
                timeFormat.format(new Date(lastRefreshTime)));
    }

    public void setStatusTextViewColor(@ColorRes int colorRes) {
        // 0 means no color resource and is ignored.
        if (statusTextView != null && colorRes != 0) {
            statusTextView.setTextColor(getResources().getColor(colorRes));
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Applies a reduced distance, then restores pullDistance, so repeated calls all scale from the
     * same base. Example: with pullDistance 100 and rate 0.25, setPullDistance(75) sets pullRate
     * to 3.75, then pullDistance is 100 again. The view is hidden only when that base is 0;
     * otherwise setPullDistance has just made it visible, unless the state is 2.
     */
    public void collapse(float rate) {
        float tmpPullDistance = pullDistance;
        setPullDistance(pullDistance * (1 - rate));
        pullDistance = tmpPullDistance;
        if (pullDistance == 0) {
            setVisibility(GONE);
        }
    }

    public void setPullDistance(float pullDistance) {
        // no pulling while refreshing
        if (state == 2) {
            return;
        }
        setVisibility(VISIBLE);
        if (pullDistance > pullDistanceLimit) {
            pullDistance = pullDistanceLimit;
        }
        if (pullDistance < 0) {
            pullDistance = 0;
        }
        this.pullDistance = pullDistance;
        // Example: a 40 px pull gives a pullRate of 2.
        this.pullRate = pullDistance / 20f;
    }

    public int getState() {
        return state;
    }

    /**
     * HH:mm gives 24-hour time in the default time zone.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    // states: 0 normal, 1 release to refresh, 2 refreshing, 3 done
    public void setState(int state) {
        if (state != this.state) {
            // Each case sets the text and the arrow and progress visibility. The new state is
            // stored after the switch, and values outside 0 to 3 are stored with no view change.
            switch (state) {
                case 0:
                    arrowImage.setRotation(180);
                    statusTextView.setText(normalText);
                    arrowImage.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;

                case 1:
                    if (this.state != 1) {
                        statusTextView.setText(releaseText);
                    }
                    arrowImage.setVisibility(View.VISIBLE);
                    arrowImage.setRotation(0);
                    progressBar.setVisibility(View.GONE);
                    break;
                case 2:
                    statusTextView.setText(refreshingText);
                    arrowImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // Fires once per entry into state 2, since a repeated setState(2) is skipped.
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                    break;
                case 3:
                    statusTextView.setText(doneText);
                    arrowImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            this.state = state;
        }
    }

    /**
     * The custom strings take effect at the next state change; the text currently shown is left as
     * is.
     */
    public void setStateNormalString(String normalText) {
        this.normalText = normalText;
    }

    public void setStateReleseToRefreshString(String releaseText) {
        this.releaseText = releaseText;
    }

    public void setStateRefreshingString(String refreshingText) {
        this.refreshingText = refreshingText;
    }

    public void setStateDoneString(String doneText) {
        this.doneText = doneText;
    }

    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            resetAfterResult();
        }
    };

    public void resetAfterResult() {
        // Cancels a pending five-second reset, so a direct call takes its place; the one-second
        // done callback is not cancelled.
        removeCallbacks(resetRunnable);
        pullRate = 0f;
        pullDistance = 0;
        // showResult fires only after finishRefreshDelayed, and at most once per such call, since
        // showingResult is cleared here.
        if (showingResult && refreshListener != null) {
            refreshListener.showResult();
        }
        showingResult = false;

    }

    public void finishRefreshDelayed() {
        finishing = true;
        showingResult = true;
        postDelayed(new Runnable() {

            @Override
            public void run() {
                onRefreshDone();
            }
        }, 1000);
        // The reset runnable is kept in a field so that resetAfterResult can remove it.
        postDelayed(resetRunnable, 5000);
    }

    /**
     * Leaves the state unchanged, so while it is still 2, setPullDistance keeps ignoring pulls
     * until setState moves it.
     */
    private void onRefreshDone() {
        setVisibility(GONE);
        updateLastRefreshTime();
        if (refreshListener != null) {
            refreshListener.onDone();
        }
    }

    public interface RefreshListener {
        public void onRefresh();

        public void onDone();

        public void showResult();
    }
}
