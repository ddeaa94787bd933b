/*
 * Shows a two-sided vote contest: a progress bar, a versus image, an avatar for seats 1 and 2, and
 * an animated score for each side. updateVoteData reads both group scores from the shared
 * VoiceFriendRoomState karaoke data and the avatars from the VoiceChatRoomData it is given. The
 * progress value is group 1's share of the total score, and the last shown scores are kept so each
 * score animates from its previous value to the new one.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomKaraokeData;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;

public class LZPKVoteLayout extends ConstraintLayout {

    @BindView(R2.id.vote_progressbar)
    LZPKVoteView mVoteUserBar;
    @BindView(R2.id.vs_image)
    ImageView mVsIV;
    @BindViews({R2.id.user_avatar_1, R2.id.user_avatar_2})
    ImageView[] mVoteUserAvatars;

    /**
     * Index 0 is the left, seat 1 score and index 1 the right, seat 2 score.
     */
    @BindViews({R2.id.left_vote_count_txt, R2.id.right_vote_count_txt})
    VoiceRoomTicketLayout[] mVoteUserTicks;
    private Context context;
    private ImageLoaderOptions imageOptions;

    public LZPKVoteLayout(Context context) {
        this(context, null);
    }

    public LZPKVoteLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LZPKVoteLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_social_pk_vote, this);
        ButterKnife.bind(this);

        imageOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder().dontCrossFade().circleCrop().build();
    }

    public void updateVoteData(VoiceChatRoomData seatData) {
        int group1Score = 0, group2Score = 0;
        int newProgress = 50;
        // Scores come from the shared room state, not from seatData, so they update even when
        // seatData is null.
        VoiceChatRoomKaraokeData karaokeData = VoiceFriendRoomState.getInstance().getKaraokeData();
        if (karaokeData != null && karaokeData.group1 != null && karaokeData.group2 != null) {
            group1Score = karaokeData.group1.score;
            group2Score = karaokeData.group2.score;
            // Progress is group 1's percent of the total: scores 30 and 10 give 30 * 100 / 40 =
            // 75; when both are 0 the bar stays even at 50.
            newProgress = group1Score == 0 && group2Score == 0 ? 50 : (int) (group1Score * 100f / (group1Score + group2Score));
        }

        // A null seatData leaves the avatars as they were while the scores and bar still update.
        if(seatData != null){
            VoiceChatSeat user1 = seatData.getVoiceChatSeat(1);
            VoiceChatSeat user2 = seatData.getVoiceChatSeat(2);
            if (user1 != null && user1.user != null) {
                LZImageLoader.getInstance().displayImage(user1.user.getImage(), mVoteUserAvatars[0], imageOptions);
            } else {
                mVoteUserAvatars[0].setImageResource(R.drawable.ic_social_user_empty_seat);
            }
            if (user2 != null && user2.user != null) {
                LZImageLoader.getInstance().displayImage(user2.user.getImage(), mVoteUserAvatars[1], imageOptions);
            } else {
                mVoteUserAvatars[1].setImageResource(R.drawable.ic_social_user_empty_seat);
            }
        }

        // 左侧是1号位，右侧是2号位
        LogUtils.debug("[dev ticket] group1Score:%d,group2Score:%d", group1Score, group2Score);
        updateTicket(mVoteUserTicks[0], group1Score, 1);
        updateTicket(mVoteUserTicks[1], group2Score, 2);
        mVoteUserBar.setProgress(newProgress);
    }

    /**
     * Last scores shown per side, used as the starting point of the next number animation.
     */
    private int leftScore;
    private int rightScore;

    /**
     * Animates from the stored score for this seat to newScore, then stores newScore so the next
     * call starts from it.
     */
    private void updateTicket(VoiceRoomTicketLayout voteUserTick, int newScore, int seatNo) {
        voteUserTick.setVisibility(View.VISIBLE);
        if (seatNo == 1) {
            voteUserTick.animateNumber(leftScore, newScore);
        } else {
            voteUserTick.animateNumber(rightScore, newScore);
        }

        if (seatNo == 1) {
            leftScore = newScore;
        } else if (seatNo == 2) {
            rightScore = newScore;
        }
    }
}
