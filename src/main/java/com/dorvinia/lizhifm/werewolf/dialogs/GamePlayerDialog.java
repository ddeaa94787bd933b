/*
 * Shows a werewolf-game player's profile card (portrait, name, gender, age, constellation, game
 * count, win rate and level) and offers follow or unfollow, kick, report and become-onlooker
 * actions. setPlayerInfo stores the viewing player, the target player and any known stats, then
 * renders them at once. show() then registers this dialog for net-scene end callbacks under 4099
 * and 80 and sends a relation request and a player-info request. end() matches each finished scene
 * by identity, copies fresh data into targetPlayer and re-renders. dismiss() unregisters and
 * forgets pending scenes, and setPlayerInfo must come before show(), which does nothing while
 * targetPlayer is null.
 */
package com.dorvinia.lizhifm.werewolf.dialogs;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentezo.lizhipai.analytics.WerewolfEventReporter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserInfoScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.werewolf.R;
import com.dorvinia.lizhifm.werewolf.R2;
import com.dorvinia.lizhifm.werewolf.WereWolfManager;
import com.dorvinia.lizhifm.werewolf.scene.response.GamePlayerResponse;
import com.dorvinia.lizhifm.werewolf.scene.GetUserInfoScene;
import com.dorvinia.lizhifm.werewolf.scene.RoomActionScene;
import com.dorvinia.lizhifm.werewolf.scene.SetRoomModeScene;
import com.dorvinia.lizhifm.werewolf.scene.WereWolfGameScene;
import com.dorvinia.lizhifm.werewolf.model.GameAction;
import com.dorvinia.lizhifm.werewolf.model.GamePlayer;
import com.dorvinia.lizhifm.werewolf.model.WereWolfGame;
import com.dorvinia.lizhifm.werewolf.media.GameAnalytics;

/**
 * Implements ITNetSceneEnd so the dialog itself receives the results of the profile requests it
 * sends from show().
 */
@NBSInstrumented
public class GamePlayerDialog extends Dialog implements ITNetSceneEnd {

    @BindView(R2.id.player_portrait_view)
    RoundImageView playerPortraitView;
    @BindView(R2.id.player_name_view)
    TextView playerNameView;
    @BindView(R2.id.werewolf_level_view)
    TextView werewolfLevelView;
    @BindView(R2.id.player_gender_view)
    IconFontTextView playerGenderView;
    @BindView(R2.id.player_age_view)
    TextView playerAgeView;
    @BindView(R2.id.player_constellation_view)
    TextView playerConstellationView;
    @BindView(R2.id.game_count_view)
    TextView gameCountView;
    @BindView(R2.id.win_rate_view)
    TextView winRateView;
    @BindView(R2.id.player_follow_btn)
    LinearLayout playerFollowBtn;
    @BindView(R2.id.player_follow_icon_view)
    IconFontTextView playerFollowIconView;
    @BindView(R2.id.player_follow_text)
    TextView playerFollowText;
    @BindView(R2.id.player_kick_off_btn)
    LinearLayout playerKickOffBtn;
    @BindView(R2.id.player_report_view)
    TextView playerReportView;
    @BindView(R2.id.player_options_layout)
    LinearLayout playerOptionsLayout;
    @BindView(R2.id.to_be_onlooker_btn)
    LinearLayout toBeOnlookerBtn;

    /**
     * Receives portrait taps; may be null, in which case portrait taps do nothing.
     */
    private OnGamePlayerDialogViewsClickListener portraitClickListener;
    private BaseActivity activity;
    private long gameId;
    /**
     * Caller-supplied flag kept apart from viewerPlayer.isHost(); the kick button needs the viewer
     * to be host while this flag is false.
     */
    private boolean isHost;
    private GamePlayer viewerPlayer;
    private GamePlayer targetPlayer;
    /**
     * Non-null only while a request is in flight, so requestPlayerInfo never sends a second copy;
     * end() and dismiss() reset it to null.
     */
    private UserInfoScene relationScene;
    private GetUserInfoScene playerInfoScene;

    /**
     * Latest stats for the target; replaced by toGameUser after a successful player-info response
     * and reused when the relation response triggers a re-render.
     */
    private LZGamePtlbuf.gameUser gameUserInfo;

    /**
     * setContentView must run before ButterKnife.bind, because binding looks the annotated views
     * up in the inflated layout.
     */
    public GamePlayerDialog(@NonNull BaseActivity activity, OnGamePlayerDialogViewsClickListener portraitClickListener) {
        super(activity, R.style.CommonDialogNoBackground);
        this.activity = activity;
        setContentView(R.layout.dialog_werewolf_player);
        ButterKnife.bind(this);
        this.portraitClickListener = portraitClickListener;
    }

    /**
     * userInfo may be null; the stats views are then cleared until the player-info response
     * arrives.
     */
    public void setPlayerInfo(long gameId, boolean isHost, GamePlayer host, GamePlayer player, LZGamePtlbuf.gameUser userInfo) {
        this.gameId = gameId;
        this.isHost = isHost;
        this.viewerPlayer = host;
        this.targetPlayer = player;
        this.gameUserInfo = userInfo;
        updatePlayerViews(userInfo);
    }

    /**
     * The player section runs only when both viewer and target are set, but the stats section
     * below always runs, so stats can refresh without player data.
     */
    private void updatePlayerViews(LZGamePtlbuf.gameUser gameUserInfo) {
        if (viewerPlayer != null && targetPlayer != null) {
            // 玩家信息
            LZImageLoader.getInstance().displayImage(targetPlayer.getPortrait(), playerPortraitView, ImageOptions.userCover);
            playerPortraitView.setTag(R.id.tag_portrait, targetPlayer.getPortrait());
            playerNameView.setText(targetPlayer.getName());

            // Only gender 1 takes the female icon and colour; every other value, including 0,
            // falls to the male branch.
            if (targetPlayer.getGender() == 1) {
                playerGenderView.setText(R.string.ic_female);
                playerGenderView.setTextColor(getContext().getResources().getColor(R.color.color_7e1b1f));
                playerAgeView.setTextColor(getContext().getResources().getColor(R.color.color_7e1b1f));
                playerConstellationView.setTextColor(getContext().getResources().getColor(R.color.color_7e1b1f));
            } else {
                playerGenderView.setText(R.string.ic_male);
                playerGenderView.setTextColor(getContext().getResources().getColor(R.color.color_113d7e));
                playerAgeView.setTextColor(getContext().getResources().getColor(R.color.color_113d7e));
                playerConstellationView.setTextColor(getContext().getResources().getColor(R.color.color_113d7e));
            }

            // Kick shows only when the viewer is host, the isHost flag is false and the target is
            // someone else; follow and report are hidden on the viewer's own card.
            playerKickOffBtn.setVisibility(viewerPlayer.isHost() && !isHost && !targetPlayer.isSelf() ? View.VISIBLE : View.GONE);
            playerFollowBtn.setVisibility(targetPlayer.isSelf() ? View.GONE : View.VISIBLE);
            playerReportView.setVisibility(targetPlayer.isSelf() ? View.GONE : View.VISIBLE);

            updateFollowState();

            // When no game is active the onlooker button keeps whatever visibility it had before.
            WereWolfGame curGame = WereWolfManager.getInstance().getGame();
            if(curGame != null) {
                if (targetPlayer.isSelf()) {
                    // Offered only on the viewer's own card, when that player is not host and the
                    // game is not in play.
                    toBeOnlookerBtn.setVisibility(!targetPlayer.isHost() && !curGame.isPlaying() ? View.VISIBLE : View.GONE);
                } else {
                    toBeOnlookerBtn.setVisibility(View.GONE);
                }
            }
        }

        // 用户信息
        playerConstellationView.setVisibility(View.INVISIBLE);
        if(gameUserInfo != null) {
            playerAgeView.setText(String.valueOf(gameUserInfo.getAge()));
            if (!TextUtils.isEmpty(gameUserInfo.getConstellation())) {
                playerConstellationView.setVisibility(View.VISIBLE);
                playerConstellationView.setText(gameUserInfo.getConstellation());
            }
            gameCountView.setText(String.valueOf(gameUserInfo.getGameCount()));
            // The division runs before the zero check, so with 0 games it yields NaN or Infinity,
            // but that value is discarded and "0%" stays. With 7 wins in 9 games it gives 77.77…,
            // shown as "78%", and any value of 100 or more is shown as "100%".
            float winRate = gameUserInfo.getWinCount() * 100f / gameUserInfo.getGameCount();
            String rateText = "0%";
            if (gameUserInfo.getGameCount() != 0) {
                rateText = (winRate >= 100 ? "100" : String.format("%.0f", winRate)) + "%";
            }
            winRateView.setText(rateText);
            werewolfLevelView.setText("Lv " + gameUserInfo.getGameLevel());
        } else {
            playerAgeView.setText("");
            playerConstellationView.setText("");
            gameCountView.setText("");
            winRateView.setText("");
            werewolfLevelView.setText("");
        }
    }

    /**
     * Reads the follow flag from UserUtils rather than from a server reply, so the label matches
     * whatever that store holds at call time.
     */
    private void updateFollowState() {
        boolean isFollowed = UserUtils.isFollowed(targetPlayer.getUserId());
        playerFollowIconView.setText(isFollowed ? R.string.ic_followed : R.string.ic_add_friend);
        playerFollowText.setText(isFollowed ? R.string.has_followed : R.string.followLabel);
    }

    @Override
    public void show() {
        // Without a target the dialog never appears and no listeners or requests are made.
        if(targetPlayer != null) {
            super.show();
            NetworkState.getNetCore().addNetSceneEndListener(4099, this);
            NetworkState.getNetCore().addNetSceneEndListener(80, this);
            requestPlayerInfo();
        }
    }

    @Override
    public void dismiss() {
        // Removing both listeners here pairs with their registration in show(). Nulling the scenes
        // makes late replies fail the identity checks in end() and lets the next show() send
        // again.
        NetworkState.getNetCore().removeNetSceneEndListener(4099, this);
        NetworkState.getNetCore().removeNetSceneEndListener(80, this);
        playerInfoScene = null;
        relationScene = null;
        super.dismiss();
    }

    private void requestPlayerInfo() {
        if(targetPlayer != null) {
            // The second constructor argument 0 is passed as given.
            if (relationScene == null) {
                NetworkState.getNetCore().send(relationScene = new UserInfoScene(targetPlayer.getUserId(), 0));
            }
            if(playerInfoScene == null) {
                NetworkState.getNetCore().send(playerInfoScene = new GetUserInfoScene(targetPlayer.getUserId()));
            }
        }
    }

    /**
     * Receives every scene that ends under 4099 or 80, so each branch compares the scene by
     * reference with the request this dialog sent.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if(scene == playerInfoScene) {
            // Only error types 0 or 4 with an error code below 246 count as a usable reply.
            if (errType == 0 || errType == 4) {
                if (errCode < 246) {
                    GamePlayerResponse response = (GamePlayerResponse) playerInfoScene.request.getResponse();
                    LZGamePtlbuf.ResponseGamePlayer info = response.response246;
                    // A non-zero rcode leaves the views unchanged. On 0, targetPlayer is updated
                    // in place, so the caller's GamePlayer object also sees the new name, portrait
                    // and gender.
                    if (info.getRcode() == 0) {
                        targetPlayer.setName(info.getName());
                        targetPlayer.setPortrait(info.getPortrait());
                        targetPlayer.setGender(info.getGender());
                        gameUserInfo = toGameUser(info);
                        updatePlayerViews(gameUserInfo);
                    }
                }
            }
            // Cleared whatever the outcome, so a failed request can be sent again by the next
            // show().
            playerInfoScene = null;
        }

        if(scene == relationScene) {
            if(errType == 0  || errType == 4) {
                if(errCode < 246) {
                    // Only error code 0 re-renders, and it reuses the stored stats so that
                    // updateFollowState re-reads the follow label.
                    if(errCode == 0) updatePlayerViews(gameUserInfo);
                }
            }
            relationScene = null;
        }
    }

    /**
     * Converts the reply into the same gameUser type that setPlayerInfo accepts, so
     * updatePlayerViews handles both sources one way.
     */
    private LZGamePtlbuf.gameUser toGameUser(LZGamePtlbuf.ResponseGamePlayer info) {
        return LZGamePtlbuf.gameUser.newBuilder()
                .setUserId(info.getUserId())
                .setName(info.getName())
                .setPortrait(info.getPortrait())
                .setGender(info.getGender())
                .setAge(info.getAge())
                .setConstellation(info.getConstellation())
                .setGameCount(info.getGameCount())
                .setWinCount(info.getWinCount())
                .setGameLevel(info.getGameLevel())
                .build();
    }

    @OnClick({R2.id.player_follow_btn, R2.id.player_kick_off_btn, R2.id.player_portrait_view,
                R2.id.player_close_view, R2.id.player_report_view, R2.id.to_be_onlooker_btn})
    public void onClick(View view) {

// The enter call here and the exit call at the end bracket every click path for the NBS
// instrumentation.
NBSActionInstrumentation.onClickEventEnter(view, this);
        int i = view.getId();
        if (i == R.id.player_follow_btn) {
            // The click is reported even when no target is set, using user id 0.
            WerewolfEventReporter.reportUserInfoFollowClick(targetPlayer != null ? targetPlayer.getUserId() : 0);
            if (SessionDbHolder.getSessionDb().isLoggedIn() && targetPlayer != null) {
                // The button stays disabled until the one-shot listener below fires, which blocks
                // repeat follow requests.
                playerFollowBtn.setEnabled(false);
                NetworkState.getNetCore().addNetSceneEndListener(5133, new ITNetSceneEnd() {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        // The listener unregisters itself on its first callback under 5133 and
                        // re-enables the button on success and on failure alike.
                        NetworkState.getNetCore().removeNetSceneEndListener(5133, this);
                        playerFollowBtn.setEnabled(true);
                        if ((errType == 0 || errType == 4) && errCode < 246) {
                            updateFollowState();
                        } else {
                            ToastUtils.showNetworkError(getContext(), errType, errCode, errMsg, scene);
                        }
                    }
                });
                // The cached follow state picks the request: 2 when already followed, otherwise 1,
                // and only the 1 path is tracked by GameAnalytics.
                if (UserUtils.isFollowed(targetPlayer.getUserId())) {
                    NetworkState.getNetCore().send(new FollowUserScene(2, targetPlayer.getUserId()));
            } else {
                    GameAnalytics.trackFollow(getContext(), targetPlayer.getUserId());
                    NetworkState.getNetCore().send(new FollowUserScene(1, targetPlayer.getUserId()));
                }
            }
        } else if (i == R.id.player_kick_off_btn) {
            WerewolfEventReporter.reportUserInfoKickoutClick(targetPlayer != null ? targetPlayer.getUserId() : 0);
            if(targetPlayer != null) {
                // Sends game action 16 for the target. The dialog is closed below whether or not a
                // target was set.
                GameAction action = new GameAction(16, targetPlayer.getUserId());
                NetworkState.getNetCore().send(new WereWolfGameScene(gameId, action));
            }
            dismiss();
        } else if (i == R.id.player_portrait_view) {
            if (portraitClickListener != null) {
                // The URL comes from the tag set in updatePlayerViews; it is null if the views
                // were never filled.
                portraitClickListener.onPlayerPortraitClick(view, (String) view.getTag(R.id.tag_portrait));
            }
        } else if (i == R.id.player_close_view) {
            dismiss();
        } else if (i == R.id.player_report_view) {
            WerewolfEventReporter.reportUserInfoReportClick(targetPlayer.getUserId());
            // The report prompt appears only with a positive game id; otherwise the tap is just
            // reported.
            if (gameId > 0) {
                activity.showPosiNaviDialog(
                        getContext().getString(R.string.report),
                        getContext().getString(R.string.report_player_msg, targetPlayer.getName()),
                        getContext().getString(R.string.cancel),
                        getContext().getString(R.string.report),
                        new Runnable() {
                            @Override
                            public void run() {
                                // The success toast is shown right after sending, without waiting
                                // for a reply.
                                NetworkState.getNetCore().send(new RoomActionScene(4105,
                                        gameId, targetPlayer.getUserId()));
                                ToastUtils.showLongToast(getContext(), getContext().getString(R.string.report_player_success));
                            }
                        });
            }
        } else if(i == R.id.to_be_onlooker_btn) {
            // Sends room mode 0 for this game and closes the dialog at once.
            NetworkState.getNetCore().send(new SetRoomModeScene(gameId, 0));
            dismiss();
        }
NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Lets the hosting screen handle a portrait tap, given the tapped view and the URL stored in
     * its tag.
     */
    public interface OnGamePlayerDialogViewsClickListener {
        void onPlayerPortraitClick(View avatarView, String avatarUrl);
    }
}
