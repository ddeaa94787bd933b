/*
 * Shows a trend's forward, comment and like counts in three inflated text views and turns taps on
 * them into listener calls. setData stores the position and trend and calls refresh, which writes
 * the counts and the like state; refresh can be called again after the trend's counts or flag
 * change. Taps are ignored until both a listener and a trend are set.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.core.model.trend.Trend;

/**
 * Footer of a trend card: forward, comment and like counts of the bound trend. Taps go to the
 * listener with the card's position (forward, comment) or the like operation (1 like, 2 unlike).
 */
public class TrendCardItemFooter extends LinearLayout implements View.OnClickListener {

    public interface TrendCardItemFooterListener {
        void onCommentClicked(int position, Trend trend);

        void onLikeClicked(int operation, Trend trend);

        void onForwardClicked(int position, Trend trend);
    }

    private TextView mForwardView;
    private TextView mCommentView;
    private TextView mLikeView;

    private TrendCardItemFooterListener listener;
    private Trend trend;
    private int position;

    public TrendCardItemFooter(Context context) {
        this(context, null);
    }

    public TrendCardItemFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.trend_card_item_footer, this);
        mForwardView = (TextView) findViewById(R.id.trend_card_item_footer_forward);
        mCommentView = (TextView) findViewById(R.id.trend_card_item_footer_comment);
        mLikeView = (TextView) findViewById(R.id.trend_card_item_footer_like);
        mForwardView.setOnClickListener(this);
        mCommentView.setOnClickListener(this);
        mLikeView.setOnClickListener(this);
    }

    public void setTrendCardItemFooterListener(TrendCardItemFooterListener listener) {
        this.listener = listener;
    }

    public void setData(int position, Trend trend) {
        this.position = position;
        this.trend = trend;
        refresh();
    }

    /** Shows the counts of the bound trend, each after its label (the label alone while 0), and its like state. */
    public void refresh() {
        // Without a trend, the views keep whatever they showed before.
        if (trend == null) {
            return;
        }
        setCount(mForwardView, trend.shareCount, R.string.trend_card_footer_forward);
        setCount(mCommentView, trend.commentCount, R.string.trend_card_footer_comment);
        setCount(mLikeView, trend.likeCount, R.string.trend_card_footer_like);
        mLikeView.setSelected(isLiked());
    }

    /**
     * Appends the count after a space only when it is above zero: a count of 12 with label L gives
     * "L 12", while a count of 0 or below gives just "L".
     */
    private void setCount(TextView view, int count, int labelResId) {
        String label = getResources().getString(labelResId);
        view.setText(count > 0 ? label + " " + count : label);
    }

    /**
     * Liked means bit 0 of flag is set: flag 3 counts as liked, flag 2 does not.
     */
    private boolean isLiked() {
        return (trend.flag & 1) == 1;
    }

    @Override
    public void onClick(View v) {
        if (listener == null || trend == null) {
            return;
        }
        if (v == mForwardView) {
            listener.onForwardClicked(position, trend);
        } else if (v == mCommentView) {
            listener.onCommentClicked(position, trend);
        } else if (v == mLikeView) {
            // Sends the operation that flips the current state: 2 when the trend is liked, 1 when
            // it is not. The like view's selected state changes only on the next refresh.
            listener.onLikeClicked(isLiked() ? 2 : 1, trend);
        }
    }
}
