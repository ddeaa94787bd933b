/*
 * Implements the live-room input bar: a text field with send, gift, call-line, more-controls and
 * fan-medal buttons above a bottom area that holds the emoji and medal panels. Keyboard and panel
 * switching run through a few shared flags: showViewDelayed and hideOtherBottomViews mark the
 * bottom area as pinned, keyboardWaiting blocks restoreDefaultLayout while the keyboard is coming
 * up, and onKeyboardOpen and restoreDefaultLayout swap the bar between its input state and its
 * idle state with a margin animation. EventBus events arrive on the main thread and update the fan
 * medal, the emotion list, the gift red point and the gift guide. releaseResources, called on
 * detach, unregisters from the bus, stops the call timer and drops the pending panel reveal.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.opensource.svgaplayer.SVGAVideoEntity;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.models.bean.live.FanMedalConfig;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.SoftKeyboardUtil;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.common.base.views.widget.FixBytesEditText;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiRelativeLayout;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.R2;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveCountEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveFirstGuardEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.SubscribeGuideEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveBlurPopup;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveEmotionsComponent;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveJobManager;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.FanMedal;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveEmotion;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveFunctionItem;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveEmotionsPresenter;
import com.dorvinia.lizhifm.livebusiness.common.report.LiveEventReporter;
import com.dorvinia.lizhifm.livebusiness.common.utils.BeginnerGuide;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveGuideSvga;
import com.dorvinia.lizhifm.livebusiness.gift.model.GiftRepeatItem;
import com.dorvinia.lizhifm.livebusiness.gift.model.GiftUpdateEvent;
import com.dorvinia.lizhifm.livebusiness.live.event.FanMedalHandleEvent;
import com.dorvinia.lizhifm.livebusiness.live.models.impl.MyFansMedalModel;
import com.dorvinia.lizhifm.livebusiness.live.views.LiveControlMoreView;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.live.views.widget.LiveFansMedalContainer;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.opensource.svgaplayer.SVGAImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveEmojiMsgEditor extends LinearLayout implements ICustomLayout, LiveEmotionsComponent.IView {
    /**
     * Prefix used in the debug log lines of onKeyboardOpen and animateEditorMargin.
     */
    private final String TAG = "LiveEmojiMsgEditor";

    /**
     * Read once when the class loads, from the application context, so every instance shares the
     * same medal height in pixels.
     */
    private static final int medalHeight = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.live_input_medal_height);
    /**
     * Fallback medal width used by setMedal when a badge has no positive aspect value; for a
     * height of 40 px it is 120 px.
     */
    private static final int defaultMedalWidth = medalHeight * 3;

    @BindView(R2.id.live_editor_btn)
    TextView mSendBtnIcon;
    @BindView(R2.id.live_editor_bottom_container)
    ViewGroup mBottomLayout;
    @BindView(R2.id.live_editor_medal_container)
    LiveFansMedalContainer mMedalContainer;
    @BindView(R2.id.live_editor_edit)
    FixBytesEditText mContentEdit;
    @BindView(R2.id.live_editor_gift)
    ImageView mGiftImg;
    @BindView(R2.id.live_editor_magic)
    IconFontTextView mLiveLineBtn;

    @BindView(R2.id.live_editor_merchandise)
    IconFontTextView mshareBtn;
    @BindView(R2.id.live_editor_onCall_text)
    TextView mOnCallText;
    @BindView(R2.id.live_editor_more)
    IconFontTextView mCtrMoreBtn;
    @BindView(R2.id.live_editor_right)
    View mSendBtn;
    @BindView(R2.id.live_editor_send_text)
    TextView mSendBtnText;
    @BindView(R2.id.live_editor_emoji)
    TextView mEmojiBtn;
    @BindView(R2.id.live_editor_emoji_container)
    EmojiRelativeLayout mEmojiRelativeLayout;
    @BindView(R2.id.editor_parent)
    View mRootLayout;
    @BindView(R2.id.live_editor_item)
    View mItemsLayout;
    @BindView(R2.id.live_new_items_tips)
    View vRedPoint;
    @BindView(R2.id.live_editor_medal_icon)
    ImageView mMedalIcon;

    /**
     * Set by the more-controls view callback; decides whether the more button comes back VISIBLE
     * or GONE when the bar switches state.
     */
    private boolean hasControlMore;

    private EmojiMsgEditor.OnSendListener sendListener;

    /**
     * True while a panel has been asked for but is not yet visible, so isBottomLayoutShowing
     * reports the bottom area as busy during the delay before the panel appears.
     */
    private boolean bottomLayoutPinned = false;
    /**
     * Set just before the keyboard is requested from a panel or a touch, so restoreDefaultLayout
     * does not collapse the bar in the gap between hiding the panel and the keyboard appearing;
     * onKeyboardOpen clears it once no panel is showing.
     */
    private boolean keyboardWaiting = false;

    private LiveControlMoreView controlMoreView;
    private PopupWindow morePopup;
    private LiveBlurPopup blurPopup;
    private ValueAnimator editorAnimator;

    private LiveEmotionsPresenter emotionsPresenter;
    private LiveGuideSvga editGuide;
    private LiveGuideSvga itemsGuide;
    /**
     * Stays false until the first dismissGuides call; only later calls hide a playing edit guide.
     */
    private boolean hasShownGuide;

    /**
     * Keeps fetchMyFanMedals to one successful request; resetFanMedalState clears it so the next
     * keyboard open asks again.
     */
    private boolean fanMedalFetched = false;
    private boolean onKeyboardStatusOpen = true;
    /**
     * Updated by onLiveFristGuardEvent from the resumed activity; onReturnToLive shows a deferred
     * gift guide only while this is false.
     */
    private boolean isInLiveHome = true;
    /**
     * Records that a first-guard event arrived, so onReturnToLive can still show the gift guide if
     * the event came while another screen was in front.
     */
    private boolean guardSucceeded = false;
    private LiveInputListener inputListener;

    /**
     * Callbacks to the host: an emotion chosen in the more panel, and a request for user info each
     * time the input state or the more popup opens.
     */
    public interface LiveInputListener {
        void onEmotionClick(LiveEmotion emotion);
        void onGetLiveUserInfor();
    }

    /**
     * Medal shown beside the text field; compared by badge URL in onLiveFanMedalChangeEvent to
     * skip reloading the same image.
     */
    private FanMedal currentMedal;
    private MyFansMedalModel fanMedalModel;



    /**
     * Returns true only when the host exposes a live fan-medal config with an entrance2 entry
     * whose enableTime, in seconds, has passed; e.g. enableTime 1000 and a clock of 999500 ms
     * gives 999 s, so it is still closed. Any missing level of the config returns false.
     */
    private static boolean isFanMedalEntranceOpen() {
        if (ServiceLocator.HostServices.hostModule.getBusinessGroupEntity() != null
                && ServiceLocator.HostServices.hostModule.getBusinessGroupEntity().live != null) {
            FanMedalConfig config = ServiceLocator.HostServices.hostModule.getBusinessGroupEntity().live.fanMedal;
            return config != null && config.entrance2 != null && System.currentTimeMillis() / 1000 >= config.entrance2.enableTime;
        }
        return false;
    }


    public LiveEmojiMsgEditor(Context context) {
        this(context, null);
    }

    public LiveEmojiMsgEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain into this one, so init runs exactly once per instance
     * whichever constructor the layout inflater or the code uses.
     */
    public LiveEmojiMsgEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_live_emoji_msg_editor;
    }

    /**
     * Must run after ButterKnife binding, since it touches mContentEdit; it builds the
     * more-controls view and its blur, and starts the first emotion load.
     */
    private void initMoreControls() {
        mContentEdit.setMarginRight(ScreenUtils.dpToPx(getContext(), 0));
        mContentEdit.setShowLeftWords(false);

        controlMoreView = new LiveControlMoreView(getContext());
        controlMoreView.setOnControlMoreListener(new LiveControlMoreView.OnControlMoreListener() {
            @Override
            public void onDataUpdate(boolean isHasData) {
                // The flag is stored at once, and the button visibility is updated through a post
                // on mRootLayout so the change runs on the view's UI thread.
                hasControlMore = isHasData;
                if (mRootLayout != null) {
                    mRootLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if (hasControlMore) {
                                mCtrMoreBtn.setVisibility(VISIBLE);
                            } else {
                                mCtrMoreBtn.setVisibility(GONE);
                            }
                        }
                    });
                }
            }


            @Override
            public void clickLiveEmotion(LiveEmotion entity) {
                if (entity != null) {
                    if (inputListener != null) {
                        inputListener.onEmotionClick(entity);
                    }
                    // The report is sent only for a non-null emotion, after the host listener has
                    // handled it.
                    LiveEventReporter.reportEventWithId(getContext(), "EVENT_LIVE_MORE_EXPRESSION", entity.emotionId);
                }
            }

            @Override
            public void hidePupWindow() {
                if (morePopup != null) {
                    morePopup.dismiss();
                }
            }
        });

        blurPopup = new LiveBlurPopup();

        View rootView;
        // The blur source is the context's own blur view when it provides one; otherwise the
        // context must be an Activity, since the cast below has no other branch.
        if (getContext() instanceof LiveBlurPopup.ILiveBlurView) {
            rootView = ((LiveBlurPopup.ILiveBlurView) getContext()).getBlurOriginView();
        } else {
            rootView = ((Activity) getContext()).getWindow().getDecorView();
        }

        blurPopup.setBlurOriginView(rootView)
                .setPlaceholder(R.drawable.live_blur_background)
                .setBlurScale(0.05f)
                .setBlurRadius(25)
                .attachTo(controlMoreView);
        
       // The presenter is given this editor as its view, and setLiveEmotions forwards each emotion
       // list to controlMoreView; the initial request uses zero for both values, while
       // LiveCountEvent later supplies real ones.
       emotionsPresenter = new LiveEmotionsPresenter(this);
       emotionsPresenter.getLiveEmotions(0l,0);
    }

    /**
     * Tapping the get-medal action collapses the editor through resetFanMedalState, which also
     * forces a medal refetch, and then posts a GiftRepeatItem built from the current live id and
     * pause time.
     */
    private void setMedalContainerListener() {
        mMedalContainer.setOnMedalListener(new LiveFansMedalContainer.MedalGuideAdapter() {
            @Override
            public void onGetMedalClick() {
                resetFanMedalState();
                EventBus.getDefault().post(new GiftRepeatItem(true, 0, 1, 0, LivePlayerHelper.getInstance().getLiveId(), LivePlayerHelper.getInstance().getPauseTime()));
            }
        });
    }

    public void setListeners(final EmojiMsgEditor.OnSendListener onSend, OnClickListener giftListener, OnClickListener lineListener) {
        // Acts only on ACTION_UP and returns false, so the EditText still receives the touch and
        // handles focus and cursor placement itself.
        mContentEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A logged-out tap opens login instead of the keyboard, and the bar stays in
                    // its idle state.
                    if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
                        ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(getContext());
                    } else {
                        // The flag is raised before the panels are hidden so that
                        // restoreDefaultLayout, which may be triggered while the keyboard animates
                        // in, leaves the input state alone.
                        keyboardWaiting = true;
                        if (isBottomLayoutShowing()) {
                            hideOtherBottomViews(null);
                        }
                        SoftKeyboardUtil.showKeyboard(mContentEdit);
                        // Called directly rather than waiting for a keyboard callback, so the bar
                        // switches to input mode on the same tap.
                        onKeyboardOpen();
                    }
                }
                return false;
            }
        });

        sendListener = onSend;
        mSendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every send tap may schedule a subscribe-guide event, then passes the live
                // Editable to the listener; the text is not cleared here.
                postDelayedGuideEvent();
                if (onSend != null) {
                    onSend.onSend(mContentEdit.getText());
                }
            }
        });
        mGiftImg.setOnClickListener(giftListener);
        mLiveLineBtn.setOnClickListener(lineListener);

        mEmojiBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works as a toggle: with the emoji panel open it returns to the keyboard;
                // otherwise it hides the keyboard and reveals the panel 100 ms later so the two
                // don't show together.
                if (mEmojiRelativeLayout.getVisibility() == View.VISIBLE) {
                    keyboardWaiting = true;
                    SoftKeyboardUtil.showKeyboard(mContentEdit);
                    hideOtherBottomViews(null);
                } else {
                    SoftKeyboardUtil.hideKeyboard(mContentEdit, true);
                    showViewDelayed(mEmojiRelativeLayout, 100);
                }
                UmsAgent.b(getContext(), "EVENT_LIVE_INPUT_EMOJI");
            }
        });
        // The emoji panel reads the text, the cursor position, and appends emoji spans only
        // through these three callbacks, all backed by mContentEdit.
        mEmojiRelativeLayout.setChatContentListner(new EmojiRelativeLayout.SendContentListener() {
            @Override
            public Editable getEditText() {
                return mContentEdit.getText();
            }

            @Override
            public int getSelectionStart() {
                return mContentEdit.getSelectionStart();
            }

            @Override
            public void appendEditText(SpannableString ss) {
                mContentEdit.append(ss);
            }
        });

    }

    /**
     * On the first call this only records that guides were seen; from the second call on it also
     * hides a playing edit guide and restores the hint and input. A playing items guide is hidden
     * on every call.
     */
    public void dismissGuides() {
        if (hasShownGuide) {
            if(editGuide != null && editGuide.isPlaying()){
                editGuide.hide();
                mContentEdit.setHint(getContext().getString(R.string.live_emoji_editor_hint));
                mContentEdit.setEnabled(true);
            }
        }
        hasShownGuide = true;
        if (itemsGuide != null && itemsGuide.isPlaying()) {
            itemsGuide.hide();
        }
    }

    /**
     * Hides a playing edit guide and gives the field back its hint and input; it does nothing when
     * editGuide is null, as after a logged-out guide tap.
     */
    public void dismissEditGuide(){
        if(editGuide != null && editGuide.isPlaying()){
            editGuide.hide();
            mContentEdit.setHint(getContext().getString(R.string.live_emoji_editor_hint));
            mContentEdit.setEnabled(true);
        }
    }

    /**
     * Creates the comment-input guide; while it plays the field shows no hint and is disabled, and
     * tapping the guide re-enables it and either opens login or opens the keyboard and input
     * state.
     */
    private void showEditGuide(boolean isFirstIn) {
        editGuide = BeginnerGuide.createCommentInputGuide(getContext(), mContentEdit, new OnClickListener() {
            @Override
            public void onClick(View v) {
                editGuide.hide();
                mContentEdit.setHint(getContext().getString(R.string.live_emoji_editor_hint));
                mContentEdit.setEnabled(true);
                if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
                    ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(getContext());
                    // Dropping the reference after a logged-out tap means later dismissEditGuide
                    // and dismissGuides calls skip this guide.
                    editGuide = null;
                } else {
                    SoftKeyboardUtil.showKeyboard(mContentEdit);
                    onKeyboardOpen();
                }
            }
        }, new LiveGuideSvga.LiveGuideSvgaListenter() {
            @Override
            public void onReady(SVGAImageView liveSvgaImageView, SVGAVideoEntity videoItem) {
                // The shown flag is stored as soon as the animation is ready, before it is
                // displayed.
                BeginnerGuide.setEditorGuideShown(true);
                editGuide.show();
                mContentEdit.setVisibility(View.VISIBLE);
                // 引导期间输入框显示为空，不可输入，引导结束后才给用户输入
                mContentEdit.setHint("");
                mContentEdit.setEnabled(false);

            }

            @Override
            public void onError(String errorMsg) {
                editGuide.hide();
            }
        });
    }

    /**
     * Creates the gift guide but does not show it; onLiveFristGuardEvent and onReturnToLive show
     * it later. Tapping it hides it and forwards the tap to the gift button.
     */
    private void showItemsGuide(boolean isFirstIn) {
        itemsGuide = BeginnerGuide.createGiftGuide(getContext(), mItemsLayout, new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemsGuide.hide();
                mGiftImg.performClick();
            }
        }, new LiveGuideSvga.LiveGuideSvgaListenter() {
            @Override
            public void onReady(SVGAImageView liveSvgaImageView, SVGAVideoEntity videoItem) {
                mItemsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String errorMsg) {
                itemsGuide.hide();
            }
        });

    }

    /**
     * Reads the login state through RxDB and, on success, creates both guides whatever the value;
     * on failure neither guide is created, which is why the guide methods check for null.
     */
    private void loadLoginState() {
        RxDB.fetchData(new RxDB.RxGetDBDataListener() {
            private Boolean checkLoggedIn() {
                return SessionDbHolder.getSessionDb().isLoggedIn();
            }

            private void applyLoggedIn(Boolean data) {
                showEditGuide(data);
                showItemsGuide(data);
            }

            @Override
            public Object getData() {
                return checkLoggedIn();
            }

            @Override
            public void onSucceed(Object data) {
                applyLoggedIn((Boolean) data);
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Unless the subscribe guide is already marked shown, posts a SubscribeGuideEvent two seconds
     * later; each call while it is unshown schedules its own timer.
     */
    synchronized private void postDelayedGuideEvent() {
        if (!BeginnerGuide.isSubscribeGuideShown()) {
            io.reactivex.Observable.timer(2, TimeUnit.SECONDS)
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Long aLong) {
                            EventBus.getDefault().post(new SubscribeGuideEvent());
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Skips the request when medals were already fetched or the entrance is closed; the model is
     * created lazily and kept for later calls.
     */
    private void fetchMyFanMedals() {
        if (fanMedalFetched || !isFanMedalEntranceOpen()) {
            return;
        }
        if (fanMedalModel == null) {
            fanMedalModel = new MyFansMedalModel();
        }
        fanMedalModel.fetchMedals().subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LZLiveBusinessPtlbuf.ResponseMyFanMedals>() {
                    @Override
                    public void onResult(LZLiveBusinessPtlbuf.ResponseMyFanMedals model) {
                        // The flag is set only inside onResult, so a request that never reaches it
                        // leaves the flag false and the next keyboard open tries again; a result
                        // with no selected jockey or no medals still counts as fetched.
                        fanMedalFetched = true;
                        if (model.getMedalsList() == null || model.getSelectedJockeyId() <= 0) {
                            return;
                        }
                        long selectedJockeyId = model.getSelectedJockeyId();
                        if (model.getMedalsCount() <= 0) {
                            return;
                        }
                        // Picks the first medal whose jockey id equals the selected one; e.g.
                        // selected id 7 with medals for 3 and 7 shows the medal for 7, and no
                        // match leaves the current medal unchanged.
                        for (LZModelsPtlbuf.fanMedal item : model.getMedalsList()) {
                            if (item.getJockeyId() == selectedJockeyId) {
                                setMedal(FanMedal.fromProto(item));
                                break;
                            }
                        }
                    }
                });
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        long start = System.currentTimeMillis();


        setOrientation(LinearLayout.VERTICAL);
        setClickable(true);
        // Inflation and binding must come first, because every later step touches bound views.
        inflate(context, getLayoutId(), this);
        ButterKnife.bind(this);
        // Guarded so a second init on the same instance does not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initMoreControls();

        // The byte limit is read only when XML attributes exist, from an attribute with no
        // namespace, defaulting to 300.
        if (attrs != null) {
            int maxBytes = attrs.getAttributeIntValue(null, "maxBytes", 300);
            mContentEdit.setMaxBytes(maxBytes);
        }
        // Besides logging the setup time, this increments the shared task counter on
        // LiveStudioActivity.
        LogUtils.debug("LiveStudioActivity Task: TaskId=%s,onCreate,setContentView LiveEmojiMsgEditor 耗时：%s", ++LiveStudioActivity.mTaskId, System.currentTimeMillis() - start);

        setMedalContainerListener();

        // Last step, so the guides are created only after the views, listeners and bus
        // registration are ready.
        loadLoginState();
    }

    /**
     * Stores the medal even when it has no badge URL, but only a non-blank URL resizes and reloads
     * the icon.
     */
    private void setMedal(FanMedal medal) {
        currentMedal = medal;
        final String url = medal.badge != null ? medal.badge.badgeUrl : null;
        if (!StringUtils2.isBlankOrNull(url)) {
            // Width comes from the height over the badge aspect; e.g. height 40 px and aspect 0.5
            // gives 80 px, and an aspect of 0 or less gives the default 120 px.
            int width = medal.badge.badgeAspect > 0 ? (int) (medalHeight / medal.badge.badgeAspect) : defaultMedalWidth;
            // Clears the old image first so the previous badge is not shown at the new size while
            // the new one loads.
            mMedalIcon.setImageResource(0);
            final ViewGroup.LayoutParams lp = mMedalIcon.getLayoutParams();
            // The view is 8 dp wider than the image, which is loaded at exactly width by
            // medalHeight.
            lp.width = ScreenUtils.dpToPx(8) + width;
            lp.height = medalHeight;
            mMedalIcon.setLayoutParams(lp);
            ImageLoaderHelper.builder().load(url).setNoCrop().dontAnimate().size(width, medalHeight).placeholder(R.drawable.live_medal_icon_default).into(mMedalIcon);
        }
    }


    /**
     * Hides every other bottom child and shows the given view, either at once or after a delay;
     * during the delay the bottom area stays pinned so the bar is treated as busy.
     */
    private void showViewDelayed(final View view, final long delayMillis) {
        keyboardWaiting = false;
        hideOtherBottomViews(view);
        if (delayMillis <= 0) {
            view.setVisibility(View.VISIBLE);
            bottomLayoutPinned = false;
        } else {
            bottomLayoutPinned = true;
            // Removes an earlier pending reveal so that quick toggling between the emoji and medal
            // panels cannot leave two reveals queued.
            cancelPendingShow();
            pendingShowRunnable = new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        bottomLayoutPinned = false;
                    }
                }
            };
            postDelayed(pendingShowRunnable, delayMillis);
        }
    }

    /**
     * The last scheduled reveal from showViewDelayed; kept so cancelPendingShow and
     * releaseResources can remove it.
     */
    private Runnable pendingShowRunnable;

    private void cancelPendingShow() {
        if (pendingShowRunnable != null) {
            removeCallbacks(pendingShowRunnable);
        }
    }


    public void setEditFocusChangeListener(OnFocusChangeListener listener) {
        mContentEdit.setOnFocusChangeListener(listener);
    }

    public void requestEditFocus() {
        mContentEdit.requestFocus();
    }

    public EditText getEditText() {
        return mContentEdit;
    }

    /**
     * Null becomes empty text; with reset true the cursor moves to the end, and any exception from
     * that move is logged and swallowed so the call never fails.
     */
    public void setEditText(String text, boolean reset) {
        if (text == null) {
            text = "";
        }
        mContentEdit.setText(text);
        if (reset) {
            try {
                mContentEdit.setSelection(text.length());
            } catch (Exception e) {
                LogUtils.error("EmojiMsgEditor.setText" + e);
            }
        }
    }

    public void setHintText(String text) {
        if (text == null) {
            text = "";
        }
        mContentEdit.setHint(text);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the resources.
     */
    public void setHintColor(int color) {
        mContentEdit.setHintTextColor(getResources().getColor(color));
    }

    public void setShowLeftWordsWhenLessThanZero(boolean show) {
        mContentEdit.setShowLeftWordsWhenLessThanZero(show);
    }

    /**
     * Returns true when a panel was open and has now been hidden; the bar itself returns to idle
     * only if restoreDefaultLayout agrees, which it refuses while keyboardWaiting is set.
     */
    public boolean collapseBottomLayout() {
        if (isBottomLayoutShowing()) {
            hideOtherBottomViews(null);
            restoreDefaultLayout();
            return true;
        }
        return false;
    }

    /**
     * Clears the fetched flag so the next keyboard open asks for medals again, and, if the editor
     * is in input mode or has a panel open, closes panels and keyboard and tries to restore the
     * idle bar.
     */
    public void resetFanMedalState() {
        fanMedalFetched = false;
        if (isEditorActive()) {
            hideOtherBottomViews(null);
            SoftKeyboardUtil.hideKeyboard(mContentEdit, true);
            restoreDefaultLayout();
        }
    }

    /**
     * Input mode is marked by the visible send icon, which onKeyboardOpen shows and
     * restoreDefaultLayout hides.
     */
    private boolean isEditorActive() {
        return mSendBtnIcon.getVisibility() == VISIBLE
                || isBottomLayoutShowing();
    }

    /**
     * Passing null unpins the bottom area and hides all children; passing a view keeps it
     * untouched and pins the area so it counts as showing.
     */
    private void hideOtherBottomViews(View except) {
        bottomLayoutPinned = except != null;
        for (int i = 0, count = mBottomLayout.getChildCount(); i < count; i++) {
            View view = mBottomLayout.getChildAt(i);
            if (view != null && view != except) {
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * A pinned area counts as showing even if every child is GONE; otherwise any child that is
     * VISIBLE or INVISIBLE counts.
     */
    private boolean isBottomLayoutShowing() {
        if (bottomLayoutPinned) {
            return true;
        }
        for (int i = 0, count = mBottomLayout.getChildCount(); i < count; i++) {
            if (mBottomLayout.getChildAt(i).getVisibility() != GONE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Switches the bar to input mode only when the send button is not already visible, so repeated
     * calls don't restart the animation; the keyboardWaiting and medal steps below run on every
     * call.
     */
    public void onKeyboardOpen() {
        LogUtils.debug("%s onSoftKeyboardOpen, mSendBtn.getVisibility(): %b, isBottomLayoutShow(): %b, isShowKeyboradWaiting: %b", TAG, mSendBtn.getVisibility(), isBottomLayoutShowing(), keyboardWaiting);
        if (mSendBtn.getVisibility() != VISIBLE) {
            mGiftImg.setVisibility(INVISIBLE);
            mLiveLineBtn.setVisibility(INVISIBLE);
            mshareBtn.setVisibility(GONE);
            mSendBtn.setVisibility(VISIBLE);
            mSendBtnText.setVisibility(VISIBLE);
            mSendBtnIcon.setVisibility(VISIBLE);
            mSendBtnIcon.setTextColor(getContext().getResources().getColor(R.color.color_00b6bf));
            mContentEdit.setMarginRight(ScreenUtils.dpToPx(getContext(), 16));
            mContentEdit.setPadding(ScreenUtils.dpToPx(getContext(), 3), 0, ScreenUtils.dpToPx(getContext(), 80), 0);
            mEmojiBtn.setVisibility(VISIBLE);

            hideOtherBottomViews(null);

            // Animates the items group's right margin to minus its own width, sliding the gift and
            // line buttons out of the way; the width is read now, before the animation is posted.
            animateEditorMargin(-mItemsLayout.getWidth(), true);

            if (hasControlMore) {
                mCtrMoreBtn.setVisibility(INVISIBLE);
            } else {
                mCtrMoreBtn.setVisibility(GONE);
            }

            if (inputListener != null) {
                inputListener.onGetLiveUserInfor();
            }
        }
        // Once the keyboard is up and no panel is in the way, the waiting flag is cleared so
        // restoreDefaultLayout may run again.
        if (!isBottomLayoutShowing()) {
            keyboardWaiting = false;
        }

        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
            fetchMyFanMedals();
        }
    }

    /**
     * Returns false and changes nothing while a panel is showing or pinned, or while the keyboard
     * is coming up; otherwise it restores the idle buttons, removes the send area and animates the
     * items margin back to zero.
     */
    public boolean restoreDefaultLayout() {
        if (isBottomLayoutShowing() || keyboardWaiting) {
            return false;
        }

        if (hasControlMore) {
            mCtrMoreBtn.setVisibility(VISIBLE);
        } else {
            mCtrMoreBtn.setVisibility(GONE);
        }

        mGiftImg.setVisibility(VISIBLE);
        mLiveLineBtn.setVisibility(VISIBLE);
        mshareBtn.setVisibility(GONE);
        mSendBtnText.setVisibility(GONE);
        mSendBtnIcon.setVisibility(GONE);
        mEmojiBtn.setVisibility(GONE);
        mSendBtn.setVisibility(GONE);
        mContentEdit.setMarginRight(ScreenUtils.dpToPx(getContext(), 12));
        ScreenUtils.dpToPx(getContext(), 3);
        mContentEdit.setPadding(ScreenUtils.dpToPx(getContext(), 3), 0, 0, 0);

        animateEditorMargin(ScreenUtils.dpToPx(getContext(), 0), false);
        return true;
    }

    /**
     * Opens the more-controls popup for logged-in users and sends login otherwise.
     */
    @OnClick(R2.id.live_editor_more)
    void onShowMore() {
        if (controlMoreView != null) {
            if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
                ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(getContext());
            } else {
                // This event is also received by onLiveNoEmotionEventEvent in this class, which
                // reloads the emotion list with a value of 0 and a count of 1.
                EventBus.getDefault().post(new LiveCountEvent(0L,1));

                // The popup is built once and reused; -1 and -2 are MATCH_PARENT width and
                // WRAP_CONTENT height, and the transparent background with outside touch lets a
                // tap outside close it.
                if (morePopup == null) {
                    controlMoreView.setVisibility(View.VISIBLE);
                    morePopup = new PopupWindow(controlMoreView, -1, -2);
                    ColorDrawable dw = new ColorDrawable(0);
                    morePopup.setBackgroundDrawable(dw);
                    morePopup.setOutsideTouchable(true);
                    morePopup.setTouchable(true);
                    morePopup.setFocusable(true);
                    morePopup.setAnimationStyle(R.style.mypopwindow_anim_style);
                    morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // On dismiss the editor makes itself visible again.
                            setVisibility(View.VISIBLE);
                        }
                    });
                }

                if (!morePopup.isShowing()) {
                    morePopup.showAtLocation(this, Gravity.BOTTOM, 0, 0);
                }
                UmsAgent.b(getContext(), "EVENT_LIVE_MORE");
                if (inputListener != null) {
                    inputListener.onGetLiveUserInfor();
                }
            }
        }
    }

    /**
     * Any running animation is ended and dropped first, so two animations never write the same
     * margins at once.
     */
    private void animateEditorMargin(final int marginRight, final boolean isOpen) {
        LogUtils.debug("%s performEditorAnimator, marginRight: %d, isOpen: %b", TAG, marginRight, isOpen);
        if (editorAnimator != null && editorAnimator.isRunning()) {
            editorAnimator.end();
            editorAnimator.cancel();
            editorAnimator = null;
        }
        // Posted so the start margin is read when the runnable runs, taking in any margin the
        // ending animation has just set.
        post(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("%s performEditorAnimator begin, marginRight: %d, isOpen: %b", TAG, marginRight, isOpen);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mItemsLayout.getLayoutParams();
                final int startValue = lp.rightMargin;
                final int endValue = marginRight;
                // Runs 1 to 100 over 300 ms, and each value is turned into a fraction of the way
                // from the start margin to the end margin; e.g. start 0, end -200 and value 50
                // gives -100.
                editorAnimator = ValueAnimator.ofInt(1, 100);
                editorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private IntEvaluator evaluator = new IntEvaluator();
                    // Read once per animation, so a change to the medal entrance config takes
                    // effect on the next open or close.
                    private boolean medalVisible = isFanMedalEntranceOpen();

                    {
                        // Runs when the listener is created, before the animation starts, so the
                        // medal shows or hides for the whole animation.
                        mMedalIcon.setVisibility(medalVisible ? VISIBLE : INVISIBLE);
                    }

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentValue = (Integer) animation.getAnimatedValue();
                        LogUtils.debug("%s performEditorAnimator currentValue: %d", TAG, currentValue);
                        float fraction = currentValue / 100f;
                        ((RelativeLayout.LayoutParams) mItemsLayout.getLayoutParams()).rightMargin = evaluator.evaluate(
                                fraction, startValue, endValue);
                        mItemsLayout.requestLayout();

                        if (medalVisible) {
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mMedalIcon.getLayoutParams();
                            if (isOpen) {
                                // Opening slides the medal in from the left, closing slides it
                                // out; for a 60 px icon at value 50 both give a left margin of
                                // -30, and at value 100 opening ends at 0 and closing at -60.
                                lp.leftMargin = (int) ((1 - fraction) * -mMedalIcon.getWidth());
                            } else {
                                lp.leftMargin = (int) (fraction * -mMedalIcon.getWidth());
                            }
                            mMedalIcon.setLayoutParams(lp);
                        }
                    }
                });
                editorAnimator.setDuration(300).start();
            }
        });
    }

    public void appendMention(String name) {
        mContentEdit.append("@" + name + " ");
        mContentEdit.setSelection(mContentEdit.getText().length());
        dismissEditGuide();
    }

    public void setLivePresenterListener(LiveInputListener listener) {
        inputListener = listener;
    }

    /**
     * Cleanup is tied to detaching, so the bus, timer and delayed reveal do not outlive the view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseResources();
    }

    /**
     * 通话计时器
     */
    private CallTimer callTimer;

    /**
     * Periodic task that writes the elapsed call time as two-digit minutes and seconds into
     * mOnCallText.
     */
    private static class CallTimer extends LiveJobManager.WeakTask<LiveEmojiMsgEditor> {
        private static long refreshIntervalMs = 1;
        private DecimalFormat timeFormat;
        private long startTime;

        CallTimer(LiveEmojiMsgEditor provider, long callStartTime) {
            super(provider, refreshIntervalMs, true, false);
            startTime = callStartTime;
            timeFormat = new DecimalFormat("#00");
        }

        @Override
        public void execute(LiveEmojiMsgEditor provider) {
            // Minutes are taken modulo 60; e.g. 3725000 ms elapsed gives 62 minutes, so 02 minutes
            // and 05 seconds, shown as "02:05".
            long callTime = System.currentTimeMillis() - startTime;
            long minutes = (callTime / 1000 / 60) % 60;
            long seconds = (callTime / 1000) % 60;

            provider.setCallDurationText(timeFormat.format(minutes) + ":" + timeFormat.format(seconds));
        }
    }

    private void setCallDurationText(String callDuration) {
        mOnCallText.setText(callDuration);
    }

    /**
     * Any old timer is removed first, so at most one timer updates the text; the text starts empty
     * until the first tick.
     */
    public void showCallDuration(boolean showOnCall, long callStartTime) {
        if (callTimer != null) {
            LiveJobManager.getInstance().removeTask(callTimer);
        }
        if (showOnCall) {
            mOnCallText.setVisibility(VISIBLE);
            mOnCallText.setText("");
            callTimer = new CallTimer(this, callStartTime);
            LiveJobManager.getInstance().addTask(callTimer);
        } else {
            mOnCallText.setVisibility(GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveFanMedalChangeEvent(FanMedalHandleEvent event) {
        // A selection replaces the shown medal when there is none yet, or when the new medal is a
        // different object with a badge whose URL differs from the current one; the same URL is
        // not reloaded.
        if (event.selected) {
            boolean firstTimeSelect = currentMedal == null || (event.value != null && event.value != currentMedal && event.value.badge != null
                    && !TextUtils.equals(event.value.badge.badgeUrl, currentMedal.badge != null ? currentMedal.badge.badgeUrl : null));
            if (firstTimeSelect) {
                setMedal(event.value);
            }
        } else {
            // Deselecting clears the current medal and puts back the 48 by 20 dp default text
            // icon.
            currentMedal = null;
            ViewGroup.LayoutParams lp = mMedalIcon.getLayoutParams();
            lp.width = ScreenUtils.dpToPx(48);
            lp.height = ScreenUtils.dpToPx(20);
            mMedalIcon.setImageResource(R.drawable.live_medal_icon_text_default);
            mMedalIcon.setLayoutParams(lp);
        }
    }

    /**
     * Reloads emotions with the value and count from the event; onShowMore posts such an event
     * each time the popup opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveNoEmotionEventEvent(LiveCountEvent event) {
        if (emotionsPresenter != null) {
            emotionsPresenter.getLiveEmotions(event.value, event.count);
        }
    }

    /**
     * 礼物更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveGiftUpdateEvent(GiftUpdateEvent event) {
        LogUtils.debug("收到礼物更新事件(新增)");
        // A true value shows the red point on the gift entry; false hides it.
        if (event.value) {
            if (vRedPoint.getVisibility() != View.VISIBLE) {
                vRedPoint.setVisibility(View.VISIBLE);
            }
        } else {
            vRedPoint.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveFristGuardEvent(LiveFirstGuardEvent event) {
        LogUtils.debug("%s", "接收首次守护团事件 ");
        guardSucceeded = true;
        // The gift guide is shown now only when the live studio is the resumed activity; otherwise
        // onReturnToLive shows it later.
        if (ActivityTracker.getInstance().getResumedActivity() instanceof LiveStudioActivity) {
            isInLiveHome = true;
        } else {
            isInLiveHome = false;
        }
        LogUtils.debug("%s", "守护成功，是否在直播间首页 " + isInLiveHome);
        if (isInLiveHome && !BeginnerGuide.isGiftGuideShown()) {
            if (itemsGuide != null) {
                // The shown flag is stored before showing, so the guide appears only once even if
                // both this event and onReturnToLive fire.
                BeginnerGuide.setGiftGuideShown(true);
                itemsGuide.showWithPlaceholderVisibility(VISIBLE);
            }
        }
    }

    /**
     * Shows the deferred gift guide only when the guard event came while another screen was in
     * front and the guide has not been shown yet.
     */
    public void onReturnToLive() {
        if (!isInLiveHome) {
            if (guardSucceeded) {
                LogUtils.debug("%s", "回到直播间，守护成功，启动引导");
                if (!BeginnerGuide.isGiftGuideShown()) {
                    if (itemsGuide != null) {
                        BeginnerGuide.setGiftGuideShown(true);
                        itemsGuide.showWithPlaceholderVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Same toggle as the emoji button: an open medal panel gives way to the keyboard; otherwise
     * the keyboard is hidden, the medal list is refreshed, and the panel appears 100 ms later.
     */
    @OnClick(R2.id.live_editor_medal_entrance)
    public void toggleMedal() {
        if (mMedalContainer.getVisibility() == View.VISIBLE) {
            keyboardWaiting = true;
            hideOtherBottomViews(null);
            SoftKeyboardUtil.showKeyboard(mContentEdit);
        } else {
            SoftKeyboardUtil.hideKeyboard(getEditText(), true);
            mMedalContainer.fetchMedals();
            showViewDelayed(mMedalContainer, 100);
        }
        UmsAgent.b(getContext(), "EVENT_LIVE_SENDWORD_FANSMEDAL_ENTRANCE");
    }

    /**
     * Status 0 sets the idle call icon and color; 1 and 2 both set the chatting icon and color;
     * any other value leaves the button unchanged.
     */
    public void setCallIconStatus(int status) {
        switch (status) {
            case 0: {
                mLiveLineBtn.clearAnimation();
                // From API 23 the color is resolved against the context theme; older versions use
                // the theme-less call.
                if (Build.VERSION.SDK_INT >= 23) {
                    mLiveLineBtn.setTextColor(getResources().getColor(R.color.color_ccffffff, getContext().getTheme()));
                } else {
                    mLiveLineBtn.setTextColor(getResources().getColor(R.color.color_ccffffff));

                }
                mLiveLineBtn.setText(getResources().getText(R.string.ic_live_talk_chat_icon));

                isCallChatting = false;

                break;
            }
            case 1:
            case 2: {
                mLiveLineBtn.setTextColor(getResources().getColor(R.color.color_10bfaf));
                mLiveLineBtn.setText(getResources().getText(R.string.ic_live_talk_chating_icon));
                isCallChatting = true;

                break;
            }
        }
    }

    /**
     * Takes a string resource id and also makes the line button visible.
     */
    public void setLineIconText(@StringRes int title) {
        mLiveLineBtn.setVisibility(VISIBLE);
        mLiveLineBtn.setText(title);
    }

    public void setLineIconTextColor(int color) {
        if (mLiveLineBtn != null) {
            mLiveLineBtn.setTextColor(getResources().getColor(color));
        }
    }

    private boolean isCallChatting;

    /**
     * Receives emotion lists from the presenter and hands them to the more-controls view, if that
     * view exists.
     */
    @Override
    public void setLiveEmotions(List<LiveEmotion> entity) {
        if(controlMoreView != null){
            controlMoreView.setLiveEmotionItems(entity);
        }
    }

    /**
     * A null list is ignored; a non-null list is added to the more-controls function items.
     */
    public void setLuckyMoney(List<LiveFunctionItem> luckyList) {
        if (luckyList != null && controlMoreView != null) {
            controlMoreView.setAddFuntionItems(luckyList);
            LogUtils.error("readbag setLuckyMoney");
        }

    }

    /**
     * Passes the new live id to the more-controls view and calls the presenter's reset2.
     */
    public void setLiveId(long liveId){
        if(controlMoreView != null){
            controlMoreView.setLiveId(liveId);
        }
        if (emotionsPresenter != null){
            emotionsPresenter.reset2();
        }
    }

    /**
     * Stops the call timer, unregisters from EventBus, removes a pending panel reveal and clears
     * the gift, line and send listeners; each step checks its own state first.
     */
    public void releaseResources() {
        if (callTimer != null) {
            LiveJobManager.getInstance().removeTask(callTimer);
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        cancelPendingShow();

        if (mGiftImg != null) {
            mGiftImg.setOnClickListener(null);
        }

        if (mLiveLineBtn != null) {
            mLiveLineBtn.setOnClickListener(null);
        }

        sendListener = null;
    }
}
