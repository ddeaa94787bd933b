/*
 * Builds a full-screen dimmed overlay that shows the result of a two-group karaoke competition;
 * tapping the overlay hides it. updateProcess copies the server response and fills the vote bar
 * and counts. It uses the first user of each group for the rank, achievement, name, avatar,
 * widget-animation, escape-tag and follow-button views, and finally sets the winner or draw tags.
 * Follow buttons send a FollowUserScene. While the view is attached it listens for scene results
 * and redraws the follow buttons on success. playFireworks is a separate call that plays a
 * fireworks animation with a sound.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomUserWidget;
import com.dorvinia.lizhifm.common.base.models.bean.social.GameEmotion;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomKaraokeData;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomKaraokeUser;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.LongSparseArray2;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.ViewUtils;
import com.dorvinia.lizhifm.socialbusiness.common.managers.SoundPoolManager;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.GameEmotionBinder;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.UserWidgetManager;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.VoiceRoomActivity;

public class VoiceKaraokeSettleAccountView extends FrameLayout implements ITNetSceneEnd{

    @BindView(R2.id.iv_group1_avatar)
    RoundedImageView mGroup1AvatarRoundedImage;
    @BindView(R2.id.iv_group1_karaoke_escape_tag)
    ImageView mGroup1KaraokeEscapeTagIV;
    @BindView(R2.id.iv_group1_karaoke_rank_tag)
    ImageView mGroup1KaraokeRankTagIV;
    @BindView(R2.id.tv_group1_karaoke_name)
    TextView mGroup1KaraokeNameTV;
    @BindView(R2.id.tv_group1_vote_number)
    TextView mGroup1VoteNumberTV;
    @BindView(R2.id.bt_group1_karaoke_follow)
    Button mGroup1KaraokeFollowBT;
    @BindView(R2.id.iv_group1_lottie_anim)
    SVGAImageView mGroup1LottieAnim;
    @BindView(R2.id.iv_group2_avatar)
    RoundedImageView mGroup2AvatarRoundedImage;
    @BindView(R2.id.iv_group2_karaoke_escape_tag)
    ImageView mGroup2KaraokeEscapeTagIV;
    @BindView(R2.id.iv_group2_karaoke_rank_tag)
    ImageView mGroup2KaraokeRankTagIV;
    @BindView(R2.id.tv_group2_karaoke_name)
    TextView mGroup2KaraokeNameTV;
    @BindView(R2.id.tv_group2_vote_number)
    TextView mGroup2VoteNumberTV;
    @BindView(R2.id.bt_group2_karaoke_follow)
    Button mGroup2KaraokeFollowBT;
    @BindView(R2.id.iv_group2_lottie_anim)
    SVGAImageView mGroup2LottieAnim;
    @BindView(R2.id.layout_rank_group1)
    LinearLayout mRankBox1;
    @BindView(R2.id.layout_rank_group2)
    LinearLayout mRankBox2;
    @BindView(R2.id.progress)
    LZVoteView mVoteResultPB;
    @BindView(R2.id.tv_achievement_left)
    TextView mAchieveLeftTV;
    @BindView(R2.id.tv_achievement_right)
    TextView mAchieveRightTV;
    @BindView(R2.id.iv_group1_karaoke_win_tag)
    ImageView mGroup1KaraokeWinerTagIV;
    @BindView(R2.id.iv_group2_karaoke_win_tag)
    ImageView mGroup2KaraokeWinerTagIV;
    @BindView(R2.id.iv_vote_draw)
    ImageView mVoteDrawIV;
    @BindView(R2.id.tv_group1_karaoke_start_tag)
    TextView mGroup1KaraokeStartTagTV;
    @BindView(R2.id.tv_group2_karaoke_start_tag)
    TextView mGroup2KaraokeStartTagTV;
    @BindView(R2.id.vsv_room_firework)
    SVGAImageView roomFireWorks;

    /**
     * Shared queue from UserWidgetManager that maps user ids to decorative widgets; read by
     * updateLottieAnims.
     */
    private LongSparseArray2<ChatRoomUserWidget> widgetLoader;
    private Context context;
    /**
     * Set by updateProcess and stay zero until then. onClick and updateFollowButtons read them.
     */
    private long group1UserId;
    private long group2UserId;

    public VoiceKaraokeSettleAccountView(Context context) {
        super(context);
        init(context);
    }

    public VoiceKaraokeSettleAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceKaraokeSettleAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoiceKaraokeSettleAccountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        inflate(this.context, R.layout.view_voice_karaoke_settle_account, this);
        // Binding must follow the inflate call above, because ButterKnife looks up the @BindView
        // ids among the children that inflate just added.
        ButterKnife.bind(this);

        widgetLoader = UserWidgetManager.getInstance().getWidgetQueue(1000);
        setBackgroundColor(getResources().getColor(R.color.color_000000_50));
        // Taps on the dimmed area hide the whole overlay. The follow buttons have their own
        // handlers, so tapping them does not hide it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getVisibility() == VISIBLE) {
                    setVisibility(GONE);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while the view is in a window and is removed on detach,
        // so net scene results are not delivered to a detached view.
        NetworkState.getNetCore().addNetSceneEndListener(5133, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NetworkState.getNetCore().removeNetSceneEndListener(5133, this);
    }

    /**
     * Returns this for chaining. Missing groups, empty user lists or null first users show the
     * response's reason as a toast instead of the per-user views. The vote bar, counts and winner
     * tags still update whenever both groups are present.
     */
    public VoiceKaraokeSettleAccountView updateProcess(LZGamePtlbuf.ResponseGetKaraokeCompetitionProcess response) {

        VoiceChatRoomKaraokeData data = VoiceChatRoomKaraokeData.copyFrom(response.getKaraokeData());

        if (data != null && data.group1 != null && data.group2 != null) {
            // Group 1's share of all votes as a percentage: scores 30 and 10 give 30 / 40 * 100 =
            // 75. If both scores are zero, the float division yields NaN, and casting NaN to int
            // gives 0.
            int progress = (int) (((float) data.group1.score) / (data.group1.score + data.group2.score) * 100);
            mVoteResultPB.setProgress(progress);
            // The string resource holds a "$" placeholder that is replaced with the score text.
            mGroup1VoteNumberTV.setText(context.getString(R.string.voice_room_karaoke_vote_number).replace("$", data.group1.score+""));
            mGroup2VoteNumberTV.setText(context.getString(R.string.voice_room_karaoke_vote_number).replace("$", data.group2.score+""));

            // Only the first user in each group is shown, so both lists must be non-empty.
            if (data.group1.users != null && data.group1.users.size() != 0
                    && data.group2.users != null && data.group2.users.size() != 0) {

                VoiceChatRoomKaraokeUser user1 = data.group1.users.get(0);
                VoiceChatRoomKaraokeUser user2 = data.group2.users.get(0);

                if (user1 == null || user2 == null) {
                    PayMessageUtils.showShortToast(context,response.getReason());
                }else {
                    updateRankBoxes(user1, user2);
                    updateAchievements(user1, user2);
                    updateNames(user1, user2);
                    loadAvatars(user1, user2);
                    updateLottieAnims(user1, user2);
                    updateEscapeTags(user1, user2);

                    // The ids must be stored before updateFollowButtons runs, because that method
                    // and onClick read these fields and not the user objects.
                    group1UserId = user1.user.userId;
                    group2UserId = user2.user.userId;
                    updateFollowButtons();
                }
            } else {
                PayMessageUtils.showShortToast(context,response.getReason());
            }
        } else {
            PayMessageUtils.showShortToast(context,response.getReason());
        }
        // This runs in every branch, so the winner or draw tags update even when the user data
        // could not be shown.
        setCompetionResult(response);

        return this;
    }

    private void setCompetionResult(LZGamePtlbuf.ResponseGetKaraokeCompetitionProcess response) {
        // A result code other than 1, 2 or 3 leaves all three tags exactly as they were.
        switch (response.getCompetitionResult()){
            case 1://前一个赢
                mGroup1KaraokeWinerTagIV.setVisibility(VISIBLE);
                mGroup2KaraokeWinerTagIV.setVisibility(GONE);
                mVoteDrawIV.setVisibility(GONE);
                break;
            case 2://后一个赢
                mGroup1KaraokeWinerTagIV.setVisibility(GONE);
                mGroup2KaraokeWinerTagIV.setVisibility(VISIBLE);
                mVoteDrawIV.setVisibility(GONE);
                break;
            case 3://平局
                mGroup1KaraokeWinerTagIV.setVisibility(GONE);
                mGroup2KaraokeWinerTagIV.setVisibility(GONE);
                mVoteDrawIV.setVisibility(VISIBLE);
                break;
        }
    }


    /**
     * Called after updateProcess and again from end() when a follow request succeeds, so the
     * buttons pick up the latest followed state from UserUtils.
     */
    private void updateFollowButtons() {

        long currentUserId = SessionDbHolder.getSessionDb().getUid();

        boolean followed1 = UserUtils.isFollowed(group1UserId);
        boolean followed2 = UserUtils.isFollowed(group2UserId);

        // The signed-in user never sees a follow button for themself.
        if (currentUserId != group1UserId) {
            mGroup1KaraokeFollowBT.setVisibility(View.VISIBLE);
            // An already-followed user gets a disabled button labelled as followed, so the same
            // follow cannot be sent twice from here.
            mGroup1KaraokeFollowBT.setEnabled(!followed1);
            mGroup1KaraokeFollowBT.setText(context.getString(followed1 ? R.string.has_followed : R.string.plus_icon_follow));
        } else {
            mGroup1KaraokeFollowBT.setVisibility(View.GONE);
        }

        if (currentUserId != group2UserId) {
            mGroup2KaraokeFollowBT.setVisibility(View.VISIBLE);
            mGroup2KaraokeFollowBT.setEnabled(!followed2);
            mGroup2KaraokeFollowBT.setText(context.getString(followed2 ? R.string.has_followed : R.string.plus_icon_follow));
        } else {
            mGroup2KaraokeFollowBT.setVisibility(View.GONE);
        }
    }

    private void updateEscapeTags(VoiceChatRoomKaraokeUser user1, VoiceChatRoomKaraokeUser user2) {

        mGroup1KaraokeEscapeTagIV.setVisibility(user1.flag == 1 ? View.VISIBLE : View.GONE);//如果前一个队列逃跑了，逃跑img可见
        mGroup2KaraokeEscapeTagIV.setVisibility(user2.flag == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Each group's animation view is shown only when the user, the widget queue, the queued entry
     * and its widget are all present; otherwise it is hidden.
     */
    private void updateLottieAnims(VoiceChatRoomKaraokeUser user1, VoiceChatRoomKaraokeUser user2) {

        if (user1 == null || user1.user == null || widgetLoader == null) {
            mGroup1LottieAnim.setVisibility(View.GONE);
        } else {
            // Looks up the widget by user id in the shared queue; a user with no queued entry gets
            // a hidden view.
            ChatRoomUserWidget widget = widgetLoader.get(user1.user.userId);

            if (widget == null || widget.widget == null) {
                mGroup1LottieAnim.setVisibility(View.GONE);
            } else {
                mGroup1LottieAnim.setVisibility(View.VISIBLE);
                playLottie(mGroup1LottieAnim, widget.widget);
            }
        }


        if (user2 == null || user2.user == null || widgetLoader == null) {
            mGroup2LottieAnim.setVisibility(View.GONE);
        } else {
            ChatRoomUserWidget widget = widgetLoader.get(user2.user.userId);

            if (widget == null || widget.widget == null) {
                mGroup2LottieAnim.setVisibility(View.GONE);
            } else {
                mGroup2LottieAnim.setVisibility(View.VISIBLE);
                playLottie(mGroup2LottieAnim, widget.widget);
            }
        }
    }

    /**
     * Both portraits are cached on disk in every form Glide produces (DiskCacheStrategy.ALL).
     * Nothing loads if context is null.
     */
    private void loadAvatars(VoiceChatRoomKaraokeUser user1, VoiceChatRoomKaraokeUser user2) {

        if (context != null) {
            Glide.with(context).load(user1.user.portrait).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(mGroup1AvatarRoundedImage);
            Glide.with(context).load(user2.user.portrait).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(mGroup2AvatarRoundedImage);
        }
    }

    private void updateRankBoxes(VoiceChatRoomKaraokeUser user1, VoiceChatRoomKaraokeUser user2) {

        // Rank boxes are all or nothing: if either user lacks a level, both boxes are hidden
        // rather than showing only one side.
        if (user1.hasLevel() && user2.hasLevel()) {
            animateLevel(user1,mRankBox1,mGroup1KaraokeRankTagIV,mGroup1KaraokeStartTagTV,1000);
            animateLevel(user2,mRankBox2,mGroup2KaraokeRankTagIV,mGroup2KaraokeStartTagTV,1000);
        } else {
            mRankBox1.setVisibility(View.GONE);
            mRankBox2.setVisibility(View.GONE);
        }
    }

    /**
     * The context parameter, not the view's own context field, is the one passed to the sound
     * player.
     */
    public void playFireworks(Context context) {
        if (roomFireWorks != null) {
            // The animation and its callback start only when roomFireWorks.a() returns false.
            if (!roomFireWorks.a()) {
                roomFireWorks.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int i, double v) {
                        // The sound plays when the player reports step 0, which is the first frame
                        // of the animation.
                        if (i == 0) {
                            SoundPoolManager.getInstance().playSound(context, R.raw.voice_room_firework, 0);// 烟花音效
                        }
                    }
                });
                ViewUtils.playSvga(roomFireWorks, "svga/fireworks.svga");
            }
        }
    }

    /**
     * The shown value is the gain in achievement experience, so preAchievement must be non-null
     * whenever achievement is. For example, 120 now minus 100 before displays "20" in place of
     * "$".
     */
    private void updateAchievements(VoiceChatRoomKaraokeUser user1, VoiceChatRoomKaraokeUser user2) {

        if (user1.achievement != null) {
            mAchieveLeftTV.setText(context.getString(R.string.voice_room_karaoke_buzz).replace("$", (user1.achievement.achievementExp
                    - user1.preAchievement.achievementExp) + ""));
            fadeIn(mAchieveLeftTV, 1000);
        }

        if (user2.achievement != null) {
            mAchieveRightTV.setText(context.getString(R.string.voice_room_karaoke_buzz).replace("$", (user2.achievement.achievementExp
                    - user2.preAchievement.achievementExp) + ""));
            fadeIn(mAchieveRightTV, 1000);
        }
    }

    /**
     * 其中一个用户的关注按钮响应的方法
     */
    @OnClick({R2.id.bt_group1_karaoke_follow, R2.id.bt_group2_karaoke_follow})
    public void onClick(View view) {
        // A signed-out user is sent to the login screen instead. This needs the view's context to
        // be an Activity, because it is cast to one for the result.
        if(!ViewUtils.isLoggedIn()) {
            //检测用户是否登录了
            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult((Activity) context, VoiceRoomActivity.REQUEST_VOICE_ROOM_LOGIN);
            return;
        }
        int id = view.getId();
        if (id == R.id.bt_group1_karaoke_follow) {//第一组关注用户
            // Before updateProcess sets the ids they are 0, so a click sends nothing.
            if (group1UserId > 0) {
                followUser(group1UserId);
            }
        } else if (id == R.id.bt_group2_karaoke_follow) {//第二组关注用户
            if (group2UserId > 0) {
                followUser(group2UserId);
            }
        }
    }


    /**
     * The request only goes out here. Its result comes back through end(), which this view
     * receives only while it is attached to a window.
     */
    public void followUser(long userId) {
        FollowUserScene followUserScene = new FollowUserScene(1, userId);
        NetworkState.getNetCore().send(followUserScene);
    }

    /**
     * 设置用户名的方法
     * @param user1
     * @param user2
     */
    private void updateNames(VoiceChatRoomKaraokeUser user1, VoiceChatRoomKaraokeUser user2) {

        // A blank or null name is shown as an empty label.
        mGroup1KaraokeNameTV.setText(StringUtils2.isBlankOrNull(user1.user.name) ? "" : user1.user.name);
        mGroup2KaraokeNameTV.setText(StringUtils2.isBlankOrNull(user2.user.name) ? "" : user2.user.name);
    }

    /**
     * 淡入浮现的动画
     * @param view
     * @param delay
     */
    private void fadeIn(final View view, final long delay) {

        // After the delay, the view is made visible and its alpha animates from 0 to 1 over 1000
        // ms with an overshoot interpolator.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);

                ObjectAnimator fadeIn =  ObjectAnimator.ofFloat(view, "alpha",
                        0, 1).setDuration(1000);

                fadeIn.setInterpolator(new OvershootInterpolator());//弹起动画
                fadeIn.start();
            }
        }, delay);
    }


    private void playLottie(SVGAImageView lottieAnimView, GameEmotion emotion) {

        GameEmotionBinder.bind(lottieAnimView, emotion, null, true);
    }


    /**
     * 执行动画
     * @param user
     * @param arrObj
     * @param rankTagIV
     * @param levelTV
     * @param delay 动画延迟
     */
    private void animateLevel(VoiceChatRoomKaraokeUser user, final View arrObj, final ImageView rankTagIV, final TextView levelTV, long delay) {

        {
            // Measures the rank box with the same large AT_MOST spec used elsewhere in the app
            // before the delayed slide-in runs.
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.AT_MOST);

            arrObj.measure(widthMeasureSpec, widthMeasureSpec);

            // The previous level's exp and icon are shown first. After the delay they are replaced
            // by the current level's values, so the user sees the change.
            levelTV.setText("x" + user.preLevel.exp);

            if (context != null) {
                Glide.with(context).load(user.preLevel.levelUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(rankTagIV);
            }

            arrObj.postDelayed(new Runnable() {
                @Override
                public void run() {

                    levelTV.setText("x" + user.level.exp);

                    if (context != null) {
                        Glide.with(context).load(user.level.levelUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(rankTagIV);
                    }

                    // Slides the box in from its own width to the left: a 300px-wide box starts at
                    // -300 and settles at 0, with an overshoot at the end.
                    ObjectAnimator animator= ObjectAnimator.ofFloat(arrObj, "translationX",
                            -arrObj.getWidth(), 0).setDuration(500);
                    animator.setInterpolator(new OvershootInterpolator());
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            // The box becomes visible only when the slide starts, so it does not
                            // sit in its final place during the delay.
                            arrObj.setVisibility(View.VISIBLE);
                        }
                    });
                    animator.start();
                }
            }, delay);
        }
    }

    /**
     *
     * @param errType 错误类型
     * @param errCode 错误码
     * @param errMsg 错误信息
     * @param scene 网络请求
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // For errType 0 or 4 with errCode below 246, the follow buttons are refreshed; any other
        // result is shown as a network error.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            updateFollowButtons();
        } else {
            PayMessageUtils.showNetworkError(getContext(), errType, errCode, errMsg, scene);
        }
    }

}
