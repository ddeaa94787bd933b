/*
 * Runs a full-screen private-radio player. initViews binds the views and adapts the layout to
 * notch height and aspect ratio, initListeners wires taps, and initData creates the presenter,
 * which calls back through the view interface (renderSceneList, renderBg, renderVoiceInfo,
 * renderLikeState and the button toggles). Voice details sit in two parallel view sets, a primary
 * and a backup: after the first voice, swapVoiceInfo writes into whichever set is invisible and
 * cross-slides the two, so they trade roles on every new voice. Choosing a title in the cycling
 * list sets currentScene, asks the presenter to change scene and reloads the images, and
 * sceneSwitchPending defers that scene's report until the next voice renders. The lifecycle
 * overrides also notify a tracing agent before calling super.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.NotchUtil;
import com.dorvinia.lizhifm.common.base.utils.SVGAUtil;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.library.glide.transformation.CircleTransformation;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.main.view.ObservePlayOrPauseStateIconTextView;
import com.dorvinia.lizhifm.voicebusiness.player.views.widget.LZImageSwitcher;
import com.dorvinia.lizhifm.voicebusiness.privateradio.component.IPrivateRadioComponent;
import com.dorvinia.lizhifm.voicebusiness.privateradio.model.RadioScene;
import com.dorvinia.lizhifm.voicebusiness.privateradio.presenter.PrivateRadioPresenter;
import com.dorvinia.lizhifm.voicebusiness.privateradio.tracker.PrivateRadioTracker;
import com.dorvinia.lizhifm.voicebusiness.privateradio.view.widget.CycleTextListView;
import com.dorvinia.lizhifm.voicebusiness.privateradio.view.widget.MotionEventDispatchView;
import com.dorvinia.lizhifm.voicebusiness.privateradio.view.widget.OvalScaleView;
import com.dorvinia.lizhifm.voicebusiness.privateradio.view.widget.WaitingTextView;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.GeneralCommentsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 私人FM页面
 */
@RouteNode(path = "/PrivateRadioActivity")
@NBSInstrumented
public class PrivateRadioActivity extends BaseActivity implements IPrivateRadioComponent.View {

    //region Field

    public NBSTraceUnit _nbs_trace;

    /**
     * ButterKnife.bind in initViews injects these views, so they are null until onCreate reaches
     * that call. Each field ending in Backup mirrors a primary voice-info view, and the two take
     * turns being shown in swapVoiceInfo.
     */
    @BindView(R2.id.iv_blur_bg)
    LZImageSwitcher mIvBlurBg;
    @BindView(R2.id.view_motion_dispatch)
    MotionEventDispatchView mViewMotionDispatch;
    @BindView(R2.id.tv_voice_is_loading)
    WaitingTextView mTvVoiceIsLoading;
    @BindView(R2.id.view_cycle_text_list)
    CycleTextListView mViewCycleTextList;
    @BindView(R2.id.view_oval_scale)
    OvalScaleView mViewOvalScale;
    @BindView(R2.id.fl_close)
    View mFlClose;
    @BindView(R2.id.fl_next_voice)
    FrameLayout mFlNextVoice;
    @BindView(R2.id.ic_next_voice)
    IconFontTextView mIcNextVoice;
    @BindView(R2.id.ll_like_voice)
    LinearLayout mLlLikeVoice;
    @BindView(R2.id.ic_like_voice)
    IconFontTextView mIcLikeVoice;
    @BindView(R2.id.pb_loading)
    ProgressBar mPbLoading;
    @BindView(R2.id.voice_cover_left_space)
    View mVoiceCoverLeftSpace;
    @BindView(R2.id.iv_voice_cover)
    LZImageSwitcher mIvVoiceCover;
    @BindView(R2.id.tv_voice_name)
    TextView mTvVoiceName;
    @BindView(R2.id.iv_user_cover)
    UserIconHollowImageView mIvUserCover;
    @BindView(R2.id.tv_user_name)
    EmojiTextView mTvUserName;
    @BindView(R2.id.tv_comment_count)
    TextView mTvCommentCount;
    @BindView(R2.id.ic_comment)
    IconFontTextView mIcComment;
    @BindView(R2.id.tv_voice_name_backup)
    TextView mTvVoiceNameBackup;
    @BindView(R2.id.iv_user_cover_backup)
    UserIconHollowImageView mIvUserCoverBackup;
    @BindView(R2.id.tv_user_name_backup)
    EmojiTextView mTvUserNameBackup;
    @BindView(R2.id.tv_comment_count_backup)
    TextView mTvCommentCountBackup;
    @BindView(R2.id.ic_comment_backup)
    IconFontTextView mIcCommentBackup;
    /**
     * setCurrentPlayVoiceId binds this icon to the voice the presenter is playing, and taps on it
     * go to onPlayOrPauseClick.
     */
    @BindView(R2.id.ic_play_or_pause)
    ObservePlayOrPauseStateIconTextView mIcPlayOrPause;
    /**
     * Hidden until showBirthdaySvga makes it visible. Its touch listener in initListeners
     * dismisses it.
     */
    @BindView(R2.id.svga_image_view)
    SVGAImageView mSVGAImageView;
    /**
     * Shrunk to 64dp in initViews when the compact-layout branch runs.
     */
    @BindView(R2.id.bottom_place_holder)
    View mBottomPlaceHolder;
    /**
     * Created in initData, so every click path checks it for null in case a tap arrives before or
     * without it.
     */
    private IPrivateRadioComponent.Presenter presenter;
    /**
     * The first non-empty list from renderSceneList is kept by reference, and later lists are
     * copied into it. The title listener searches it by name.
     */
    private List<RadioScene> sceneList;
    /**
     * Set by renderSceneList or by a title selection. getCurrentSceneName returns an empty string
     * while it is null.
     */
    private RadioScene currentScene = null;
    /**
     * Set just before a user-chosen scene change and cleared once renderVoiceInfo has reported it.
     * A scene change therefore produces one report, on the first voice that arrives after it.
     */
    private boolean sceneSwitchPending = false;

    /**
     * Mirrors the last state the presenter pushed through renderLikeState. onLikeClick sends its
     * negation, so the flag itself only changes when the presenter confirms.
     */
    private boolean liked;
    /**
     * Both colours are loaded in initData and applied to the like icon by renderLikeState.
     */
    private int likedTextColor;
    private int normalTextColor;

    /**
     * The cross-slide currently running, if any. A new swap cancels it first, so two swaps never
     * animate the same views at once.
     */
    private AnimatorSet contentAnimator;
    /**
     * Static, so it is shared by every instance of this screen. Each onCreate appends ten views
     * through registerAnimatedViews, and onDestroy removes that instance's ten views, so it only
     * holds the views of screens that are still alive.
     */
    private static List<View> animatedViews = new ArrayList<>();
    /**
     * Filled in the swap animator's onAnimationStart with the views that were visible, and drained
     * in its onAnimationEnd once they have been set INVISIBLE.
     */
    private static List<View> viewsToHide = new LinkedList<>();

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must exist before initViews binds it, and listeners and
        // the presenter come after binding because the presenter's callbacks write straight into
        // the bound views.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_activity_private_radio);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarLightMode(this);
        // Slides the screen in from the bottom; finish applies the matching exit to the top.
        overridePendingTransition(R.anim.voice_anim_activity_enter_from_bottom, 0);
        initViews();
        initListeners();
        initData();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter before the shared view list is trimmed.
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Drops only this screen's views from the shared static list, so a newer instance keeps its own.
        animatedViews.removeAll(Arrays.asList(mTvVoiceName, mIvUserCover, mTvUserName, mTvCommentCount, mIcComment,
                mTvVoiceNameBackup, mIvUserCoverBackup, mTvUserNameBackup, mTvCommentCountBackup, mIcCommentBackup));
        // Stops the looping loading text in case the first voice never arrived to fade it out.
        if (mTvVoiceIsLoading != null) {
            mTvVoiceIsLoading.stopLoading();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit-to-top transition replaces the default one.
        overridePendingTransition(0, R.anim.voice_anim_activity_exit_from_top);
    }

    //region UI

    /**
     * 初始化view
     */
    private void initViews() {
        // Must run first; every later step in this method reads the bound fields.
        ButterKnife.bind(this);

        hideBottomPlayerView();
        // Registers the cycling title list and the oval scale view as targets of the
        // touch-dispatch overlay.
        mViewMotionDispatch.addDispatchView(mViewCycleTextList);
        mViewMotionDispatch.addDispatchView(mViewOvalScale);

        // Adds this instance's ten voice-info views to the static list that swapVoiceInfo
        // iterates.
        registerAnimatedViews();

        // Starts at the notch height so the title list, oval view and cover sit below a notch.
        int shiftDistance = 0;

        // Check notch
        int notchHeight = NotchUtil.getNotchHeight(this);
        shiftDistance += notchHeight;

        // Compact layout when the screen ratio is at most 16:9
        int screenWidth = DensityUtils2.getScreenWidth(this);
        int screenHeight = DensityUtils2.getScreenHeight(this);
        // The ratio is width over height. For example, 1080x1920 gives 0.5625, which is at most
        // 16/9 (about 1.778), so the compact branch below runs.
        float realRatio = screenWidth * 1.f / screenHeight;
        float standardRatio = 16 / 9.f;
        if (realRatio <= standardRatio) {
            ViewGroup.LayoutParams params = mBottomPlaceHolder.getLayoutParams();
            params.height = DensityUtils2.dpToPx(64f);
            mBottomPlaceHolder.setLayoutParams(params);

            ConstraintLayout.LayoutParams leftSpaceLayoutParams = (ConstraintLayout.LayoutParams) mVoiceCoverLeftSpace.getLayoutParams();
            leftSpaceLayoutParams.rightMargin = DensityUtils2.dpToPx(43.5f);
            mVoiceCoverLeftSpace.setLayoutParams(leftSpaceLayoutParams);

            ConstraintLayout.LayoutParams coverLayoutParams = (ConstraintLayout.LayoutParams) mIvVoiceCover.getLayoutParams();
            coverLayoutParams.width = DensityUtils2.dpToPx(250f);
            coverLayoutParams.height = DensityUtils2.dpToPx(250f);
            mIvVoiceCover.setLayoutParams(coverLayoutParams);

            // In the compact layout the centre views get no notch shift. Only the close button
            // below still moves by the notch height.
            shiftDistance = 0;
        }

        mViewCycleTextList.setTranslationY(shiftDistance);
        mViewOvalScale.setTranslationY(shiftDistance);
        mIvVoiceCover.setTranslationY(shiftDistance);

        // The close button is shifted whenever a notch exists, whichever layout branch ran above.
        if (notchHeight > 0) {
            mFlClose.setTranslationY(notchHeight);
        }

        // The loading text keeps animating until renderVoiceInfo fades it out on the first voice.
        mTvVoiceIsLoading.setLoadingText(getString(R.string.voice_private_radio_voice_is_loading));
        mTvVoiceIsLoading.startLoading();
        // Preloads the bundled default cover with a circle crop and puts it into the cover
        // switcher from the listener. Returning false from both callbacks leaves Glide's own
        // handling in place.
        Glide.with(this).load(R.drawable.voice_private_radio_default_img).bitmapTransform(new CircleTransformation(this)).listener(new RequestListener<Integer, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            @Override
            public boolean onException(Exception e, Integer model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                e.printStackTrace();

                return false;
            }

            @Override
            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, Integer model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                mIvVoiceCover.setImageDrawable(resource);
                return false;
            }
        }).preload();
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        // Asks the presenter for the next voice, then reports the tap with the scene name and
        // whatever voice id the presenter returns afterwards.
        mFlNextVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (presenter != null) {
                    presenter.nextVoice();
                }

                if (presenter != null && currentScene != null) {
                    PrivateRadioTracker.reportClassicNextClick(PrivateRadioActivity.this, currentScene.name, presenter.getCurrentVoiceId());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Like and play/pause taps go through separate listener classes built with this activity.
        mLlLikeVoice.setOnClickListener(new LikeClickListener(this));
        mIcPlayOrPause.setOnClickListener(new PlayOrPauseClickListener(this));
        mFlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                PrivateRadioTracker.reportClassicCloseClick(PrivateRadioActivity.this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Tapping the name clicks the matching avatar so name and avatar behave alike, then
        // reports an anchor tap with that avatar's user id.
        mTvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mIvUserCover.performClick();
                if (currentScene != null && presenter != null) {
                    PrivateRadioTracker.reportClassicAnchorClick(PrivateRadioActivity.this, currentScene.name, mIvUserCover.getUserId(), presenter.getCurrentVoiceId());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTvUserNameBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mIvUserCoverBackup.performClick();
                if (currentScene != null && presenter != null) {
                    PrivateRadioTracker.reportClassicAnchorClick(PrivateRadioActivity.this, currentScene.name, mIvUserCoverBackup.getUserId(), presenter.getCurrentVoiceId());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The primary avatar's own click hook reports the anchor tap with the current scene and
        // voice.
        mIvUserCover.setOnClickOtherEvent(new UserIconHollowImageView.OnClickOtherEvent() {
            @Override
            public void onClickEvent() {
                if (currentScene != null && presenter != null) {
                    PrivateRadioTracker.reportClassicAnchorClick(PrivateRadioActivity.this, currentScene.name, mIvUserCover.getUserId(), presenter.getCurrentVoiceId());
                }
            }
        });
        mTvCommentCount.setOnClickListener(new CommentCountClickListener(this));
        mTvCommentCountBackup.setOnClickListener(new BackupCommentCountClickListener(this));
        mIcComment.setOnClickListener(new CommentIconClickListener(this));
        mIcCommentBackup.setOnClickListener(new BackupCommentIconClickListener(this));
        // Looks up the scene whose name equals the selected title; the first match wins. If
        // nothing matches, currentScene keeps its previous value, and that scene is re-requested
        // and its images reloaded.
        mViewCycleTextList.setTextSelectedListener(new CycleTextListView.OnTextSelectedListener() {
            @Override
            public void onTextSelected(String title) {
                LzLogger.log("onTextSelected title=%s", title);
                if (sceneList != null && sceneList.size() > 0) {
                    for (RadioScene radioScene : sceneList) {
                        if (radioScene.name.equals(title)) {
                            currentScene = radioScene;
                            break;
                        }
                    }
                }
                if (currentScene != null && presenter != null) {
                    // Set before changeScene so the renderVoiceInfo that follows the change sends
                    // the scene report.
                    sceneSwitchPending = true;
                    presenter.changeScene(currentScene.id);
                    renderBg(currentScene.bgUrl, currentScene.blurBgUrl);
                }
            }
        });
        // While the birthday animation is visible, a touch calls d() on it, hides it and consumes
        // the event. Otherwise the touch passes through.
        mSVGAImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mSVGAImageView.getVisibility() == View.VISIBLE) {
                    mSVGAImageView.d();
                    mSVGAImageView.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
    }

    private void initData() {
        normalTextColor = AppResources.getColor(R.color.white);
        likedTextColor = AppResources.getColor(R.color.color_fe5353);

        // Both intent extras default to false when absent and are passed straight to the
        // presenter.
        boolean showBirthday = getIntent().getBooleanExtra("show_user_birthday", false);
        boolean autoPlay = getIntent().getBooleanExtra("AUTO_PLAY_VOICE", false);
        presenter = new PrivateRadioPresenter(this, showBirthday, autoPlay);
        // Starts the flow; the presenter answers through renderSceneList and the other render
        // callbacks.
        presenter.loadSceneList();
    }

    /**
     * Appends five primary views, then their five backups. onDestroy removes the same ten.
     */
    private void registerAnimatedViews() {
        animatedViews.add(mTvVoiceName);
        animatedViews.add(mIvUserCover);
        animatedViews.add(mTvUserName);
        animatedViews.add(mTvCommentCount);
        animatedViews.add(mIcComment);

        animatedViews.add(mTvVoiceNameBackup);
        animatedViews.add(mIvUserCoverBackup);
        animatedViews.add(mTvUserNameBackup);
        animatedViews.add(mTvCommentCountBackup);
        animatedViews.add(mIcCommentBackup);
    }

    void onLikeClick(View v) {
        if (presenter != null) {
            // Requests the opposite of the confirmed state. The liked flag itself is only updated
            // when renderLikeState is called back.
            presenter.likeOrUnLikeVoice(!liked);

            if (currentScene != null) {
                PrivateRadioTracker.reportClassicLoveClick(PrivateRadioActivity.this, currentScene.name, presenter.getCurrentVoiceId(), !liked ? "取消喜欢" : "点击喜欢");
            }
        }
    }

    void onPlayOrPauseClick(View v) {
        // Ignores repeated taps within 400 ms so play and pause do not toggle twice.
        if (SystemUtils.isFastClickWithin(400)) {
            return;
        }

        if (presenter != null) {
            presenter.playOrPauseVoice();
        }
    }

    void onCommentCountClick(View v) {
        openComments();
    }

    void onBackupCommentCountClick(View v) {
        openComments();
    }

    void onCommentIconClick(View v) {
        openComments();
    }

    void onBackupCommentIconClick(View v) {
        openComments();
    }

    /**
     * A 500 ms fast-click guard stops several comment screens opening. All four comment views end
     * here.
     */
    private void openComments() {
        if (SystemUtils.isFastClickWithin(500)) {
            return;
        }
        if (presenter != null) {
            // Opens the comment screen for the voice the presenter reports as current.
            Intent intent = GeneralCommentsActivity.intentFor(PrivateRadioActivity.this, presenter.getCurrentVoiceId(), false, true, true);
            startActivity(intent);

            if (currentScene != null && presenter != null) {
                PrivateRadioTracker.reportClassicCommentsClick(PrivateRadioActivity.this, currentScene.name, presenter.getCurrentVoiceId());
            }
        }
    }

    @Override
    public void renderSceneList(List<RadioScene> sceneList, long defaultSceneId) {
        // A null or empty list is ignored, so the previous titles and scene stay on screen.
        if (sceneList == null || sceneList.size() == 0) {
            return;
        }

        if (this.sceneList == null) {
            this.sceneList = sceneList;
        } else {
            this.sceneList.clear();
            this.sceneList.addAll(sceneList);
        }

        // Titles keep the list order. If several scenes share defaultSceneId, the last one wins.
        List<String> titles = new ArrayList<>(sceneList.size());
        for (RadioScene radioScene : sceneList) {
            if (radioScene.id == defaultSceneId) {
                currentScene = radioScene;
            }
            titles.add(radioScene.name);
        }

        // Falls back to the first scene only when no scene was ever chosen; a scene set by an
        // earlier call is kept even if it has no match here.
        if (currentScene == null) {
            currentScene = sceneList.get(0);
        }

        mViewCycleTextList.setTitles(titles);
        mViewCycleTextList.setCurrentTitle(currentScene.name);
    }

    @Override
    public void renderBg(String bgUrl, String blurBgUrl) {
        // The cover is circle-cropped at the cover view's current size, without a cross-fade. Load
        // failures are ignored, so the previous image stays.
        ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .dontCrossFade()
                .circleCrop()
                .setOverrideSize(mIvVoiceCover.getWidth(), mIvVoiceCover.getHeight())
                .build();
        LZImageLoader.getInstance().loadImage(bgUrl, imageLoaderOptions, new ImageLoadingListener() {
            @Override
            public void onException(String uri, View view, Exception e) {

            }

            @Override
            public void onResourceReady(String uri, View view, Bitmap resource) {
                mIvVoiceCover.setImageDrawable(new BitmapDrawable(resource));
            }
        });

        // The blurred background uses the loader's default options and also keeps the old image on
        // failure.
        LZImageLoader.getInstance().loadImage(blurBgUrl, new ImageLoadingListener() {
            @Override
            public void onException(String uri, View view, Exception e) {

            }

            @Override
            public void onResourceReady(String uri, View view, Bitmap resource) {
                mIvBlurBg.setImageDrawable(new BitmapDrawable(resource));
            }
        });
    }

    @Override
    public void showBirthdaySvga() {
        // Made visible before loading so the animation can play straight away; the touch listener
        // in initListeners dismisses it.
        mSVGAImageView.setVisibility(View.VISIBLE);
        SVGAUtil.loadAnimation(mSVGAImageView, "svga/user_birthday.svga", true);
    }

    @Override
    public void renderVoiceInfo(UserPlus creator, String userName, String voiceName, String commentCount) {
        LzLogger.log("renderVoiceInfo userName=%s voiceName=%s ", userName, voiceName);
        // A visible loading text means no voice has been shown yet: the first voice fades in over
        // the primary set, and every later one is cross-slid by swapVoiceInfo.
        if (mTvVoiceIsLoading.getVisibility() == View.VISIBLE) {
            fadeOutLoadingText();
            fadeInVoiceInfo(creator, userName, voiceName, commentCount);
        } else {
            swapVoiceInfo(creator, userName, voiceName, commentCount);
        }

        // An exposure report is sent for every rendered voice once a scene is known.
        if (currentScene != null) {
            PrivateRadioTracker.reportClassicHomeExposure(this, currentScene.name, presenter.getCurrentVoiceId());
        }

        if (sceneSwitchPending && currentScene != null) {
            PrivateRadioTracker.reportClassicFmClick(this, currentScene.name, mViewCycleTextList.selectedId);
            sceneSwitchPending = false;
        }
    }

    @Override
    public void setCommentCount(String comment) {
        // Writes into whichever comment counter is currently shown; the other one is refreshed on
        // the next swap.
        if (mTvCommentCount.getVisibility() == View.VISIBLE) {
            mTvCommentCount.setText(String.valueOf(comment));
        } else {
            mTvCommentCountBackup.setText(String.valueOf(comment));
        }
    }

    private void fadeInVoiceInfo(UserPlus creator, String userName, String voiceName, String comment) {

        // Five alpha animators take the primary set from 0 to 1 together over 350 ms. The backup
        // set is left untouched, so the first swap finds it invisible and fills it.
        final ObjectAnimator titleScaleUpAnimator = ObjectAnimator.ofFloat(mTvVoiceName, "alpha", 0.0f, 1.0f);
        final ObjectAnimator userIconScaleUpAnimator = ObjectAnimator.ofFloat(mTvUserName, "alpha", 0.0f, 1.0f);
        final ObjectAnimator userNameScaleUpAnimator = ObjectAnimator.ofFloat(mTvCommentCount, "alpha", 0.0f, 1.0f);
        final ObjectAnimator commentScaleUpAnimator = ObjectAnimator.ofFloat(mIcComment, "alpha", 0.0f, 1.0f);
        final ObjectAnimator commentCountScaleUpAnimator = ObjectAnimator.ofFloat(mIvUserCover, "alpha", 0.0f, 1.0f);

        AnimatorSet scaleUpSet = new AnimatorSet();
        scaleUpSet.playTogether(titleScaleUpAnimator, userIconScaleUpAnimator, userNameScaleUpAnimator,
                commentScaleUpAnimator, commentCountScaleUpAnimator);
        scaleUpSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Views become visible and get their content only when the animation starts, so
                // they appear at alpha 0 and fade in. Here creator is dereferenced without a null
                // check.
                mTvVoiceName.setVisibility(View.VISIBLE);
                mTvUserName.setVisibility(View.VISIBLE);
                mTvCommentCount.setVisibility(View.VISIBLE);
                mIcComment.setVisibility(View.VISIBLE);
                mIvUserCover.setVisibility(View.VISIBLE);

                mIvUserCover.setUser(creator.user);
                mTvUserName.setText(userName);
                mTvVoiceName.setText(voiceName);
                mTvCommentCount.setText(String.valueOf(comment));
            }
        });
        scaleUpSet.setDuration(350);
        scaleUpSet.start();
    }

    private void fadeOutLoadingText() {
        // fillAfter keeps the text transparent after the fade. Its visibility turns GONE only in
        // onAnimationEnd, so ifVoiceInfoShowing stays false during the 350 ms fade.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(350);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTvVoiceIsLoading.setVisibility(View.GONE);
                mTvVoiceIsLoading.stopLoading();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mTvVoiceIsLoading.startAnimation(animation);
    }

    private void swapVoiceInfo(UserPlus creator, String userName, String voiceName, String comment) {
        // A null creator skips the whole update, so the old text stays on screen.
        if (creator != null) {
            // Cancelling an AnimatorSet also fires its onAnimationEnd, which hides the views
            // recorded in viewsToHide, so the visibilities read below are settled.
            if (contentAnimator != null && contentAnimator.isRunning()) {
                contentAnimator.cancel();
            }
            // Each pair gets its new content in the member that is INVISIBLE. For example, with
            // the primary set shown, the text goes into the backup set. The slide then brings the
            // backup in, and at the end the primary is INVISIBLE, ready for the next voice.
            if (mIvUserCover.getVisibility() == View.INVISIBLE) {
                mIvUserCover.setUser(creator.user);
            } else {
                mIvUserCoverBackup.setUser(creator.user);
            }

            if (mTvUserName.getVisibility() == View.INVISIBLE) {
                mTvUserName.setText(userName);
            } else {
                mTvUserNameBackup.setText(userName);
            }

            if (mTvVoiceName.getVisibility() == View.INVISIBLE) {
                mTvVoiceName.setText(voiceName);
            } else {
                mTvVoiceNameBackup.setText(voiceName);
            }

            if (mTvCommentCount.getVisibility() == View.INVISIBLE) {
                mTvCommentCount.setText(String.valueOf(comment));
            } else {
                mTvCommentCountBackup.setText(String.valueOf(comment));
            }

            // Every view in the shared list gets an animator: visible ones slide out and the
            // others slide in, all over 350 ms.
            contentAnimator = new AnimatorSet();
            List<Animator> animators = new ArrayList<>();
            for (View view : animatedViews) {
                if (view.getVisibility() == View.VISIBLE) {
                    animators.add(createSlideOutAnimator(view));
                } else {
                    animators.add(createSlideInAnimator(view));
                }
            }
            contentAnimator.playTogether(animators);
            contentAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Incoming views become visible here, and a zero alpha left from an earlier
                    // fade is reset to 1. Outgoing views are recorded for onAnimationEnd.
                    for (View view : animatedViews) {
                        if (view.getVisibility() != View.VISIBLE) {
                            view.setVisibility(View.VISIBLE);
                            if (view.getAlpha() == 0) {
                                view.setAlpha(1);
                            }
                        } else {
                            viewsToHide.add(view);
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Only views recorded at start are hidden. Views that slid in stay visible and
                    // become the shown set.
                    for (View view : animatedViews) {
                        if (viewsToHide.contains(view)) {
                            view.setVisibility(View.INVISIBLE);
                            viewsToHide.remove(view);
                        }
                    }
                }
            });
            contentAnimator.setDuration(350);
            contentAnimator.start();
        }

    }

    private Animator createSlideInAnimator(View view) {
        // The view drops from one own height above its place while fading in. For a 60 px view,
        // translationY runs from -60 to 0 as alpha runs from 0 to 1.
        PropertyValuesHolder holderT = PropertyValuesHolder.ofFloat("translationY", -view.getHeight(), 0);
        PropertyValuesHolder holderA = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1f);
        return ObjectAnimator.ofPropertyValuesHolder(view, holderT, holderA);
    }

    private Animator createSlideOutAnimator(View view) {
        // The mirror of the slide-in: the view moves down by its own height, 0 to 60 px for a 60
        // px view, while alpha runs from 1 to 0.
        PropertyValuesHolder holderT = PropertyValuesHolder.ofFloat("translationY", 0, view.getHeight());
        PropertyValuesHolder holderA = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        return ObjectAnimator.ofPropertyValuesHolder(view, holderT, holderA);
    }

    @Override
    public void setCurrentPlayVoiceId(long voiceId) {
        // Ties the play/pause icon to the voice id chosen by the presenter.
        mIcPlayOrPause.bindVoiceId(voiceId);
    }

    @Override
    public void goToLogin() {
        // Hands off to the login module registered in the service locator.
        ServiceLocator.LoginServices.loginModule.login(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    //endregion

    //region Private radio view component

    @Override
    public String getCurrentSceneName() {
        // Returns an empty string rather than null before any scene is known.
        return currentScene != null ? currentScene.name : "";
    }

    @Override
    public void renderLikeState(boolean liked) {
        // Stores the confirmed state that the next onLikeClick will invert.
        this.liked = liked;
        if (liked) {
            mIcLikeVoice.setTextColor(likedTextColor);
        } else {
            mIcLikeVoice.setTextColor(normalTextColor);
        }
    }

    @Override
    public void showPlayOrPauseButton() {
        // Delegates to the play/pause view's own showButton.
        mIcPlayOrPause.showButton();
    }

    @Override
    public boolean ifVoiceInfoShowing() {
        // True once the loading text is GONE, which happens only after its fade-out ends.
        return mTvVoiceIsLoading.getVisibility() != View.VISIBLE;
    }

    @Override
    public void showNoMoreVoice() {
        // Shown as a short toast from the string resource.
        ToastUtil.showShortToast(this, getString(R.string.voice_private_radio_has_no_more_voice));
    }

    @Override
    public boolean isNextVoiceButtonShowing() {
        // Reads the icon only; the progress bar always shows the opposite state.
        return mIcNextVoice.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showNextVoiceButton() {
        // The spinner and the next icon are swapped together, so exactly one of them is visible.
        mPbLoading.setVisibility(View.GONE);
        mIcNextVoice.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNextVoiceButton() {
        mPbLoading.setVisibility(View.VISIBLE);
        mIcNextVoice.setVisibility(View.GONE);
    }

    @Override
    public void showLikeAnimation() {
        // Each call builds a new spring, which starts at 0 and heads to 1. Tension 100 with
        // friction 4 damps lightly, so the icon scale overshoots past 1 before settling, giving a
        // pop.
        SpringSystem.create().createSpring().addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);
                float value = (float) spring.getCurrentValue();
                mIcLikeVoice.setScaleX(value);
                mIcLikeVoice.setScaleY(value);
            }
        }).setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 4)).setEndValue(1);
    }

    //endregion

    //region Override method

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override below notifies the tracing agent of the activity class name and
        // then calls super; onRestart also closes its trace after super returns.
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the agent's application-state monitor rather than to its
        // timing hooks.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
    //endregion
}
