/*
 * Shows a vote total that counts up with an animation from the last shown value to the new one,
 * using a grouped number format, with the animation time growing with the size of the jump and
 * capped at 3 seconds.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.views.widget.CountAnimationTextView;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;

import java.text.DecimalFormat;

public class KaraokeVoteCountView extends LinearLayout {
    @BindView(R2.id.room_lizhi_num_tv)
    CountAnimationTextView roomLizhiNumTv;

    /**
     * Last total shown; it is the start point of the next count-up animation.
     */
    private int lastVoteCount;
    public KaraokeVoteCountView(Context context) {
        this(context, null);
    }

    public KaraokeVoteCountView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KaraokeVoteCountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_room_karaoke_vote_layout, this);
        ButterKnife.bind(this);
        roomLizhiNumTv.setText("0");
    }

    public void setVoteTotalCount(int voteTotalCount) {
        // A repeated total does nothing, so the animation does not restart.
        if(voteTotalCount != lastVoteCount){
            if (voteTotalCount == 0) {
                roomLizhiNumTv.setText("0");
                lastVoteCount = 0;
            } else {
                int amountPlus = voteTotalCount - lastVoteCount;
                if(amountPlus > 0 ){
                    // Example: going from 4 to 6 gives amountPlus 2, so the count runs for 1000ms
                    // with grouped digits such as 1,234.
                    roomLizhiNumTv.setDecimalFormat(new DecimalFormat("###,###,###")).setAnimationDuration((long) clampedIncrement(amountPlus)).countAnimation(lastVoteCount, voteTotalCount);
                    lastVoteCount = voteTotalCount;
                } else {
                    // A smaller nonzero total leaves the text as it is and resets the base to 0,
                    // so the next increase counts up from 0.
                    lastVoteCount = 0;
                }
            }
        }
    }

    /**
     * 500ms per vote: 3 votes give 1500ms, and 10 votes would give 5000ms, which is capped to
     * 3000.
     */
    private int clampedIncrement(int amountPlus) {
        amountPlus = Math.abs(amountPlus * 500);
        return amountPlus <= 3000 ? amountPlus : 3000;
    }
}
