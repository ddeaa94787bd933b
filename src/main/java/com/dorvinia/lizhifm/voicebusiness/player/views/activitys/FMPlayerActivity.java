/*
 * Shows a full-screen player page that hosts FMDefaultPlayerFragment in a container, framed by a
 * close button, a playlist name label and a "more" button. It adds itself as a PlayListManager
 * listener on the first pre-draw of the button bar. From then on it forwards voice, group, delete
 * and play order events to the fragment while the fragment is added, and refreshes whether "more"
 * is enabled. A rebound spring maps progress 0 to 1 onto a container scale of 1 to 0.94 when
 * defaultAnimation is called. Back first hides the add-to-playlist view when it is shown;
 * otherwise it finishes with a slide-down animation.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.luojilab.router.facade.annotation.RouteNode;
import com.nineoldandroids.view.ViewHelper;
import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayListManagerListener;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.AddToPlaylistView;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.views.fragments.FMDefaultPlayerFragment;
import com.dorvinia.lizhifm.voicebusiness.player.views.widget.MoreOptionsForPlayerPopWindow;

/**
 * 全屏播放Activity
 */
@Deprecated
@RouteNode(path = "/FMPlayerActivity")
public class FMPlayerActivity extends NeedLoginOrRegisterActivity implements View.OnClickListener, PlayListManagerListener {
    /**
     * Intent extra flag. startFMPlayerActivity sets it false, and onResume clears it after reading
     * it true, so a later resume with the same intent reads false.
     */
    public final static String KEY_IS_FROM_ALARM_NOTIFICATION = "is_from_alarm_notification";
    private FMDefaultPlayerFragment playerFragment;
    private RelativeLayout btnsLayout;
    private View closeLayout;
    private View moreLayout;
    private TextView playListInfoText;
    private TextView closeText;
    private View shadowView;
    private FrameLayout fragmentContainer;
    private AddToPlaylistView addToPlaylistView;

    private SpringSystem springSystem;
    /**
     * Its value is the scale progress: 0 is full size and 1 is the shrunken state.
     */
    private Spring spring;
    /**
     * Kept so onDeleteVoice can dismiss the window when the voice it refers to is deleted.
     */
    private MoreOptionsForPlayerPopWindow moreOptionsWindow;

    public static void startFMPlayerActivity(Context context) {
        IntentBuilder builer = new IntentBuilder(context, FMPlayerActivity.class);
        builer.putExtra(KEY_IS_FROM_ALARM_NOTIFICATION, false);
        context.startActivity(builer.getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设定进入动画
        overridePendingTransition(R.anim.enter_bottomtotop2, R.anim.exit_bottomtolittletop);
        // 设置状态栏
        StatusBarUtils.makeStatusBarTransparent(this);
        StatusBarUtils.adjustStatusBarPadding(this);

        setContentView(R.layout.activity_player, false);
        DensityUtils2.adaptDensity(this);
        // Order matters: setupSpring creates the spring that setupFragment resets, and initViews
        // must run first because setupFragment and updateMoreButtonState use the views it looks
        // up.
        setupSpring();
        initViews();
        setupFragment();
        // Sets the initial "more" state, because playlist callbacks only start after the first
        // pre-draw adds the listener.
        updateMoreButtonState(PlayListManager.getInstance().getPlayList().getPlayedVoice());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        addToPlaylistView.unregisterListeners();
        // Runs even if the pre-draw callback never added this activity as a listener.
        PlayListManager.getInstance().removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 重置闹钟通知标记
        if (getIntent().getBooleanExtra(KEY_IS_FROM_ALARM_NOTIFICATION, false)) {
            getIntent().putExtra(KEY_IS_FROM_ALARM_NOTIFICATION, false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.enter_littletoptobottom, R.anim.exit_toptobottom2);
    }

    /**
     * 设置播放列表名称
     */
    public void setPlayListName(String playListName) {
        playListInfoText.setText(playListName);
    }

    /**
     * 初始化弹性系统，设置属性
     */
    private void setupSpring() {
        springSystem = SpringSystem.create();
        spring = springSystem.createSpring();
        // rebound turns bounciness 5 and speed 10 into the spring's tension and friction.
        SpringConfig config = SpringConfig.fromBouncinessAndSpeed(5, 10);
        spring.setSpringConfig(config);
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringActivate(Spring spring) {
                super.onSpringActivate(spring);
                // Makes sure the container is visible whenever the spring starts moving.
                fragmentContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSpringUpdate(Spring spring) {
                // The current value can overshoot 0..1 when the spring bounces. For example, 1.05
                // becomes scale 1 + 1.05 × (0.94 − 1) ≈ 0.937.
                float progress = (float) spring.getCurrentValue();
                setDefaultAnimationProgress(progress);
            }


            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
            }
        });
    }

    /**
     * 根据Id获取控件
     */
    private void initViews() {
        fragmentContainer = (FrameLayout) findViewById(R.id.player_fragment_container_one);
        btnsLayout = (RelativeLayout) findViewById(R.id.btns_player_layout);
        closeLayout = findViewById(R.id.player_close_layout);
        playListInfoText = (TextView) findViewById(R.id.txt_play_list_info);
        closeText = (TextView) findViewById(R.id.txt_close);
        moreLayout = findViewById(R.id.player_more_layout);
        shadowView = findViewById(R.id.player_shadow);
        shadowView.setVisibility(View.GONE);
        closeLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        // Adds the playlist listener only when the button bar is about to draw. The callback
        // removes itself first so it runs once, and returning false cancels that one drawing pass.
        btnsLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                btnsLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                PlayListManager.getInstance().addListener(FMPlayerActivity.this);
                return false;
            }
        });
        addToPlaylistView = (AddToPlaylistView) findViewById(R.id.view_add_to_playlist);
    }

    /**
     * 生成用来展示的Fragment
     */
    private void setupFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Reuses a fragment the FragmentManager restored under its class-name tag, so a recreated
        // activity does not add a second player fragment.
        playerFragment = (FMDefaultPlayerFragment) manager.findFragmentByTag(FMDefaultPlayerFragment.class.getSimpleName());
        if (playerFragment == null) {
            playerFragment = new FMDefaultPlayerFragment();
            Bundle bundle = new Bundle();
            playerFragment.setArguments(bundle);
            transaction.add(R.id.player_fragment_container_one, playerFragment, FMDefaultPlayerFragment.class.getSimpleName());
        }

        updateViewVisibility();
        // Allows the commit even after state was saved; in that case the transaction can be lost
        // on restore.
        transaction.commitAllowingStateLoss();
        // Puts the spring at 0, which setDefaultAnimationProgress maps to scale 1, so the
        // container starts at full size.
        spring.setCurrentValue(0.0, true);
    }

    /**
     * 更新控件显示
     */
    private void updateViewVisibility() {
        ViewHelper.setAlpha(shadowView, 0);
        playListInfoText.setVisibility(View.VISIBLE);
        closeText.setTextColor(getResources().getColor(R.color.color_80ffffff));
        moreLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int vID = v.getId();
        if (vID == R.id.player_close_layout) {
            onBackPressed();
        } else if (vID == R.id.player_more_layout) {
            showMoreOptions();
        }
    }

    private void updateMoreButtonState(Voice voice) {
        if (voice != null) {
            // "More" is disabled when the playlist group id is 1, 4 or 5, or when no voice is
            // given. For example, group 4 with a voice disables it and group 2 enables it.
            boolean isEnabled = !(PlayListManager.getInstance().getPlayList().getGroupId() == 1L
                    || PlayListManager.getInstance().getPlayList().getGroupId() == 4L
                    || PlayListManager.getInstance().getPlayList().getGroupId() == 5L);
            moreLayout.setEnabled(isEnabled);
        } else {
            moreLayout.setEnabled(false);
        }
    }

    private void showMoreOptions() {
        Voice voice = PlayListManager.getInstance().getPlayList().getPlayedVoice();
        // Opens only when a voice is played and "more" is enabled, matching updateMoreButtonState.
        if (voice != null && moreLayout.isEnabled()) {
            moreOptionsWindow = new MoreOptionsForPlayerPopWindow(this, new MoreOptionsForPlayerPopWindow.OnMoreOptionsListener() {
                @Override
                public void onAddPlayListClick(Voice voice) {
                    if (voice != null) {
                        // Only voices with state 0 can be added to a playlist; any other state
                        // shows a toast instead.
                        switch (voice.state) {
                            case 0:
                                addToPlaylistView.show(voice.voiceId, getString(R.string.player_machine));
                                break;
                            default:
                                // 不可收藏的音频给出提示
                                ToastUtils.showLongToast(FMPlayerActivity.this, R.string.this_voice_can_not_be_collect);
                                break;
                        }
                    }
                }
            });
            // Anchored to the bottom of the content view with no offset.
            moreOptionsWindow.showAtLocation(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 执行缩放动画
     */
    public void defaultAnimation(boolean visible) {
        // Driving the spring toward 1 shrinks the container toward 0.94, and toward 0 returns it
        // to full size.
        spring.setEndValue(visible ? 1 : 0);
    }

    public void setDefaultAnimationProgress(float pixelProgress) {
        // A linear map from progress to scale: 0 gives 1.0, 0.5 gives 0.97 and 1 gives 0.94.
        float scale = transition(pixelProgress, 1f, 0.94f);
        ViewHelper.setScaleX(fragmentContainer, scale);
        ViewHelper.setScaleY(fragmentContainer, scale);
    }

    public float transition(float progress, float startValue, float endValue) {
        // SpringUtil maps linearly without clamping, so progress outside 0..1 goes past the end
        // values.
        return (float) SpringUtil.mapValueFromRangeToRange(progress, 0, 1, startValue, endValue);
    }

    @Override
    public void onBackPressed() {
        // The add-to-playlist view takes back first; only when it is not shown does the page
        // finish.
        if (addToPlaylistView.isShown()) {
            addToPlaylistView.hide();
        } else {
            finish();
        }
    }

    @Override
    public void fireVoiceChange(boolean voiceChanged, Voice voice, int playedSeconds) {
        // Forwards only when a voice is given and the fragment is attached. The "more" state is
        // refreshed in every case, so a null voice disables the button.
        if (voice != null) {
            if (playerFragment != null && playerFragment.isAdded()) {
                playerFragment.fireVoiceChange(voiceChanged, voice, playedSeconds);
            }
        }
        updateMoreButtonState(voice);
    }

    @Override
    public void fireGroupChange(boolean groupChanged, long groupId, Voice voice, String playListName, int playedSeconds) {
        if (voice != null) {
            if (playerFragment != null && playerFragment.isAdded()) {
                playerFragment.fireGroupChange(groupChanged, groupId, voice, playListName, playedSeconds);
            }
        }
        updateMoreButtonState(voice);
    }

    @Override
    public void onDeleteVoice(long playlistId, final long voiceId) {
        if (playerFragment != null && playerFragment.isAdded()) {
            playerFragment.onDeleteVoice(playlistId, voiceId);
        }
        // Dismisses the open more-options window when the deleted voice id matches the voice now
        // played.
        if (moreOptionsWindow != null && moreOptionsWindow.isShowing() && PlayListManager.getInstance().getPlayList().getPlayedVoice() != null
                && voiceId == PlayListManager.getInstance().getPlayList().getPlayedVoice().voiceId) {
            moreOptionsWindow.dismiss();
        }
    }

    @Override
    public void onPlayOrderChanged(int i) {
        if (playerFragment != null && playerFragment.isAdded()) {
            playerFragment.onPlayOrderChanged(i);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to addToPlaylistView after the base handling.
        addToPlaylistView.onActivityResult(requestCode, resultCode, data);
    }

}
