/*
 * Builds a screen where the user forwards a voice, a voice gift or a playlist as a trend, with
 * optional text. onCreate reads the share type and id from the intent built by intentFor or
 * intentForShareVoiceGift; for gifts it also reads the cover, title and subtitle. It then wires
 * the header buttons, loads the voice or playlist from the local database, fills the preview card
 * and registers for command 5123 results. The send button asks TrendSceneFactory for a forward
 * scene and stores it in sendTrendScene. end matches each finished scene against that field and
 * either finishes with RESULT_OK or leaves the screen open; the platform 29 listener hears of
 * success or of a cancel.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendSceneFactory;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.SendTrendScene;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.FixBytesEditText;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.ImageViewPlus;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

import java.util.Locale;

@NBSInstrumented
public class ShareToTrendActivity extends NeedLoginOrRegisterActivity implements ITNetSceneEnd {

    /**
     * Launch intent for voice and playlist shares. Cover, title and subtitle are not set, so
     * onCreate reads them as null.
     */
    public static Intent intentFor(Context context, int shareType, long id) {
        IntentBuilder builder = new IntentBuilder(context, ShareToTrendActivity.class);
        builder.putExtra(KEY_SHARE_TYPE, shareType);
        builder.putExtra(KEY_ID, id);
        return builder.getIntent();
    }


    /**
     * Launch intent for the voice gift card (type 8). Besides type and id it carries the cover
     * url, title and subtitle. showVoiceGift displays these as given, since no database lookup
     * fills them for that card.
     */
    public static Intent intentForShareVoiceGift(Context context, int shareType, long id, String coverUrl, String title, String subTitle) {
        IntentBuilder builder = new IntentBuilder(context, ShareToTrendActivity.class);
        builder.putExtra(KEY_SHARE_TYPE, shareType);
        builder.putExtra(KEY_ID, id);
        builder.putExtra(KEY_COVER_URL, coverUrl);
        builder.putExtra(KEY_TITLE, title);
        builder.putExtra(KEY_SUB_TITLE, subTitle);
        return builder.getIntent();
    }

    /**
     * Extra keys shared by the two intent builders and onCreate. If one side is renamed and not
     * the other, onCreate falls back to -1 for type and id and to null for the strings.
     */
    public static final String KEY_SHARE_TYPE = "key_share_type";
    public static final String KEY_ID = "key_id";

    public static final String KEY_COVER_URL = "key_cover_url";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_SUB_TITLE = "key_sub_title";

    public NBSTraceUnit _nbs_trace;

    /**
     * Selects the card in loadContent and bindContent: 5 voice, 8 voice gift, 6 playlist. Any
     * other value, including the -1 default, hides both cards but still lets the send button
     * create a scene.
     */
    private int shareType;
    private long shareId;
    private PlayList playList;
    private Voice voice;
    /**
     * Scene from the latest send tap. Each tap overwrites it, and end compares by reference, so
     * the result of an earlier, replaced scene is not handled as a success.
     */
    private SendTrendScene sendTrendScene;
    /**
     * Listener of platform 29, fetched in setupListeners. It can be null, so every use checks it
     * first.
     */
    private ThirdPlatform.OnSharedListener sharedListener;

    /**
     * Byte limit given to the editor in setupListeners. The send handler refuses to send when the
     * editor's getLeftWordsCount is below zero.
     */
    public static final int CONTENT_MAX_BYTES = 420;


    @BindView(R.id.header)
    Header mHeader;
    @BindView(R.id.share_content)
    FixBytesEditText mContentEditText;
    @BindView(R.id.trend_card_program_info_layout)
    ConstraintLayout mProgramInfoLayout;
    @BindView(R.id.trend_card_program_cover)
    ImageView mProgramCover;
    @BindView(R.id.trend_card_program_name)
    EmojiTextView mProgramName;
    @BindView(R.id.trend_card_program_author_name)
    EmojiTextView mProgramAuthorName;
    @BindView(R.id.trend_card_program_time_and_duration)
    TextView mProgramDuration;
    @BindView(R.id.trend_card_playlist_info_layout)
    ConstraintLayout mPlaylistInfoLayout;
    @BindView(R.id.trend_card_playlist_name)
    EmojiTextView mPlaylistName;
    @BindView(R.id.trend_card_playlist_author_name)
    EmojiTextView mAuthorName;
    @BindView(R.id.trend_card_playlist_count)
    TextView mPlaylistCount;

    @BindView(R.id.trend_card_program_cover_layout)
    ViewGroup mCoverIconLayout;
    @BindView(R.id.tv_voice_gift_title)
    TextView mTvVoiceGiftTitle;
    @BindView(R.id.tv_gift_sub_title)
    TextView mTvVoiceGiftSubTitle;


    @BindView(R.id.img_icon_0)
    ImageViewPlus mImgIcon0;
    @BindView(R.id.img_icon_1)
    ImageViewPlus mImgIcon1;
    @BindView(R.id.img_icon_2)
    ImageViewPlus mImgIcon2;
    @BindView(R.id.img_icon_3)
    ImageViewPlus mImgIcon3;
    @BindView(R.id.img_icon_4)
    ImageViewPlus mImgIcon4;
    private String coverUrl;
    private String title;
    private String subTitle;

    /**
     * The order matters. ButterKnife.bind must run before setupListeners and bindContent touch the
     * views, and loadContent must fill voice or playList before bindContent reads them. The
     * listener registered last is removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_bottomtotop, R.anim.no_anim);
        setContentView(R.layout.activity_share_to_trend, false);
        ButterKnife.bind(this);

        // Missing extras give -1 for type and id, which matches no card type.
        shareType = getIntent().getIntExtra(KEY_SHARE_TYPE, -1);
        shareId = getIntent().getLongExtra(KEY_ID, -1L);
        coverUrl = getIntent().getStringExtra(KEY_COVER_URL);
        title = getIntent().getStringExtra(KEY_TITLE);
        subTitle = getIntent().getStringExtra(KEY_SUB_TITLE);
        setupListeners();
        loadContent();
        bindContent();
        registerNetSceneListener();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Sets the slide-down exit to mirror the slide-up entry set in onCreate. The dialog callbacks,
     * the left button and a successful send all leave through here.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.exit_toptobottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNetSceneListener();
    }

    /**
     * With typed text it asks for confirmation before finishing, and no cancel is reported to the
     * listener on that path. With blank text it reports a cancel to platform 29 and goes back
     * normally. Exceptions are logged and swallowed, so a failure leaves the screen open.
     */
    @Override
    public void onBackPressed() {
        try {
            if (!StringUtils2.isBlankOrNull(getContentText())) {
                showPosiNaviDialog(
                        getString(R.string.tips),
                        getString(R.string.pub_trend_exit_content),
                        new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
            } else {
                if (sharedListener != null) {
                    sharedListener.onSharedCancel(29, "");
                }
                super.onBackPressed();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * The left button repeats the back-press rules but does its own null check on the editor. The
     * right button sends.
     */
    private void setupListeners() {
        mContentEditText.setMaxBytes(CONTENT_MAX_BYTES);
        mHeader.setRightBtnText(R.string.forward_trend_send);
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Trims the text, so text that is only spaces counts as empty and closes without
                // the dialog.
                if (mContentEditText != null && !StringUtils2.isBlankOrNull(mContentEditText.getText().toString().trim())) {
                    showPosiNaviDialog(
                            getString(R.string.tips),
                            getString(R.string.pub_trend_exit_content),
                            new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                } else {
                    if (sharedListener != null) {
                        sharedListener.onSharedCancel(29, "");
                    }
                    ShareToTrendActivity.this.finish();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mHeader.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A negative remaining count stops the send with the max-length toast. The
                // click-exit call comes before the early return so that each click-enter has a
                // matching exit.
                if (mContentEditText.getLeftWordsCount() < 0) {
                    ToastUtils.showLongToast(ShareToTrendActivity.this, getString(R.string.pub_trend_max_length_toast));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The scene is kept so that end can tell its own result from other command 5123
                // results. The text sent is trimmed by getContentText, and the outcome arrives
                // later through end.
                sendTrendScene = TrendSceneFactory.getInstance().createForwardTrendScene(
                        ShareToTrendActivity.this, getContentText(), shareType, shareId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Fetched after the click handlers are created. Those handlers only read it when a click
        // happens, and by then it has been set.
        sharedListener = ThirdPlatformHelper.getPlatformManager().getPlatform(29).getOnSharedListener();
    }

    /**
     * Types 5 and 8 both read a voice from draft storage by shareId, though bindContent uses it
     * only for type 5. Type 6 reads a playlist from media storage. For types 5 and 6 a missing row
     * leaves the field null, and no card is shown.
     */
    private void loadContent() {
        // 5: voice card, 8: voice gift card, 6: playlist
        if (shareType == 5 || shareType == 8) {
            voice = AppDbManager.getInstance().getDatabase().getDraftStorage().getVoice(shareId);
        } else if (shareType == 6) {
            playList = AppDbManager.getInstance().getDatabase().getMediaStorage().getPlayList(shareId);
        }
    }

    /**
     * Hides both cards first, so only the branch taken becomes visible. Type 8 does not need a
     * loaded voice because its content comes from the intent extras.
     */
    private void bindContent() {
        mProgramInfoLayout.setVisibility(View.GONE);
        mPlaylistInfoLayout.setVisibility(View.GONE);
        if (shareType == 5 && voice != null) {
            showVoice(voice);
        } else if (shareType == 8) {
            showVoiceGift();
        } else if (shareType == 6 && playList != null) {
            showPlayList(playList);
        }
    }

    private void showVoice(Voice voice) {
        // The author comes from local user storage. When the jockey is not stored, the author text
        // is left empty.
        User jockey = AppDbManager.getInstance().getDatabase().getUserInfoStorage().getUser(voice.jockeyId);
        mProgramInfoLayout.setVisibility(View.VISIBLE);
        ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .setPlaceholderResId(R.drawable.ic_default_radio_cover)
                .setCornerRadius(ScreenUtils.dpToPx(4.0F))
                .build();
        LZImageLoader.getInstance().displayImage(
                voice.imageUrl,
                mProgramCover,
                imageLoaderOptions);

        mProgramName.setText(voice.name);
        mProgramAuthorName.setText(jockey != null ? jockey.name : "");
        // Splits the duration into minutes and seconds, e.g. 125 becomes 02:05. Minutes are not
        // capped at 59, so 3700 shows 61:40.
        mProgramDuration.setText(String.format(Locale.CHINA, "%02d:%02d", voice.duration / 60, voice.duration % 60));
    }

    /**
     * Reuses the program card but hides the cover layout and the name, author and duration rows.
     * It shows the gift title and subtitle from the intent instead. The cover url is still loaded
     * into mProgramCover with 8dp corners.
     */
    private void showVoiceGift() {
        mProgramInfoLayout.setVisibility(View.VISIBLE);
        mCoverIconLayout.setVisibility(View.GONE);
        ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .setCornerRadius(ScreenUtils.dpToPx(8.0F))
                .build();
        LZImageLoader.getInstance().displayImage(
                coverUrl,
                mProgramCover,
                imageLoaderOptions);

        mTvVoiceGiftTitle.setVisibility(View.VISIBLE);
        mTvVoiceGiftSubTitle.setVisibility(View.VISIBLE);

        mProgramName.setVisibility(View.GONE);
        mProgramAuthorName.setVisibility(View.GONE);
        mProgramDuration.setVisibility(View.GONE);

        mTvVoiceGiftTitle.setText(title);
        mTvVoiceGiftSubTitle.setText(subTitle);
    }

    private void showPlayList(PlayList playList) {
        mPlaylistInfoLayout.setVisibility(View.VISIBLE);
        mPlaylistName.setText(playList.name);
        // The count string resource is used as a format pattern, with playList.size as its
        // argument.
        mPlaylistCount.setText(String.format(
                getResources().getString(R.string.associative_playlists_program_count),
                playList.size));
        // Expects playList.owner to be set.
        mAuthorName.setText(playList.owner.name);
        showPlaylistIcons(playList);
    }

    /**
     * Hides all five slots, then shows only those that fit. Slot 0 alone is used for a private
     * list, the default cover, a custom cover or a single icon. Slots 1 and 2 show two icons,
     * slots 1, 3 and 4 show three, and slots 1 to 4 show four. Five or more icons without a cover
     * leave every slot hidden.
     */
    private void showPlaylistIcons(final PlayList playList) {
        mImgIcon0.setVisibility(View.GONE);
        mImgIcon1.setVisibility(View.GONE);
        mImgIcon2.setVisibility(View.GONE);
        mImgIcon3.setVisibility(View.GONE);
        mImgIcon4.setVisibility(View.GONE);
        ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder().centerCrop().build();
        // 私密歌单
        if ((playList.permission & 0x00000001) == 1) {
            mImgIcon0.setVisibility(View.VISIBLE);
            mImgIcon0.setImageDrawable(getResources().getDrawable(R.drawable.ic_playlist_private));
        } else {
            // 没有封面和Icons，使用默认icon
            if (StringUtils2.isEmpty(playList.cover) && playList.icons.isEmpty()) {
                mImgIcon0.setVisibility(View.VISIBLE);
                mImgIcon0.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_radio_cover));
                return;
            }
            // 设置自定义的封面
            if (!StringUtils2.isEmpty(playList.cover)) {
                mImgIcon0.setVisibility(View.VISIBLE);
                LZImageLoader.getInstance().displayImage(
                        playList.cover,
                        mImgIcon0,
                        imageLoaderOptions);
                // 设置默认由icons组成的封面
            } else {
                int iconSize = playList.icons.size();
                if (iconSize == 1) {
                    mImgIcon0.setVisibility(View.VISIBLE);
                    LZImageLoader.getInstance().displayImage(
                            playList.icons.get(0),
                            mImgIcon0,
                            imageLoaderOptions);
                } else if (iconSize == 2) {
                    mImgIcon1.setVisibility(View.VISIBLE);
                    mImgIcon2.setVisibility(View.VISIBLE);
                    LZImageLoader.getInstance().displayImage(
                            playList.icons.get(0),
                            mImgIcon1,
                            imageLoaderOptions);
                    LZImageLoader.getInstance().displayImage(
                            playList.icons.get(1),
                            mImgIcon2,
                            imageLoaderOptions);
                } else if (iconSize == 3) {
                    mImgIcon1.setVisibility(View.VISIBLE);
                    mImgIcon3.setVisibility(View.VISIBLE);
                    mImgIcon4.setVisibility(View.VISIBLE);
                    LZImageLoader.getInstance().displayImage(
                            playList.icons.get(0),
                            mImgIcon1,
                            imageLoaderOptions);
                    LZImageLoader.getInstance().displayImage(
                            playList.icons.get(1),
                            mImgIcon3,
                            imageLoaderOptions);
                    LZImageLoader.getInstance().displayImage(
                            playList.icons.get(2),
                            mImgIcon4,
                            imageLoaderOptions);
                } else if (iconSize == 4) {
                    mImgIcon1.setVisibility(View.VISIBLE);
                    mImgIcon2.setVisibility(View.VISIBLE);
                    mImgIcon3.setVisibility(View.VISIBLE);
                    mImgIcon4.setVisibility(View.VISIBLE);
                    LZImageLoader.getInstance().displayImage(
                            playList.icons.get(0),
                            mImgIcon1,
                            imageLoaderOptions);
                    LZImageLoader.getInstance().displayImage(
                            playList.icons.get(1),
                            mImgIcon2,
                            imageLoaderOptions);
                    LZImageLoader.getInstance().displayImage(
                            playList.icons.get(2),
                            mImgIcon3,
                            imageLoaderOptions);
                    LZImageLoader.getInstance().displayImage(
                            playList.icons.get(3),
                            mImgIcon4,
                            imageLoaderOptions);
                }
            }
        }
    }

    /**
     * Listens for command 5123, the same id that end switches on. It must be paired with
     * unregisterNetSceneListener in onDestroy, using the same id and listener.
     */
    private void registerNetSceneListener() {
         NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5123, this);
    }

    private void unregisterNetSceneListener() {
         NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5123, this);
    }

    /**
     * Returns the trimmed text, or an empty string when the editor or its text is null. Both
     * onBackPressed and the send use it.
     */
    private String getContentText() {
        return mContentEditText != null && mContentEditText.getText() != null ? mContentEditText.getText().toString().trim() : "";
    }

    /**
     * Receives every finished command 5123 scene, not only this screen's. So the progress dialog
     * is dismissed for any of them, but the reply is read only when the scene is sendTrendScene.
     */
    @Override
    public void end(int errType, int errCode, String errorMsg, NetScene scene) {
        LogUtils.debug("end errType=%s,errCode=%s,scene=%s", errType, errCode, scene);
        switch (scene.getCmdId()) {
            case 5123:
                dismissProgressDialog();
                if (sendTrendScene == scene) {
                    // The reply is cast to the SendTrendScene of the scenes package, a different
                    // class from the imported scene2 one. Any prompt in it is shown before the
                    // error check, so it appears even when the call failed.
                    LZCommonBusinessPtlbuf.ResponseSendTrend response = ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.SendTrendScene) sendTrendScene.request.getResponse()).response20;
                    if (response != null) {
                        PromptUtil.getInstance().showPrompt(response.getRcode(), response.getPrompt(), this);
                    }
                    // errType 0 or 4 with errCode below 246 counts as a delivered reply. Anything
                    // else goes to defaultEnd, and the reply codes are not examined.
                    if ((errType != 0 && errType != 4) || errCode >= 246) {
                        defaultEnd(errType, errCode, errorMsg, scene);
                        return;
                    }

                    LZCommonBusinessPtlbuf.ResponseSendTrend response20 = ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.SendTrendScene) sendTrendScene.request.getResponse()).response20;
                    // rcode 0 reports success to platform 29 and finishes; the result carries
                    // trend_id only when the reply has one. rcode 1 toasts the server message, if
                    // present, and keeps the screen open for another try. Other codes add nothing
                    // beyond the prompt already shown.
                    if (response20.hasRcode()) {
                        switch (response20.getRcode()) {
                            case 0:
                                Intent intent = new Intent();
                                if (response20.hasTrendId()) {
                                    intent.putExtra("trend_id", response20.getTrendId());
                                }
                                // The result is set before finish so the caller receives it.
                                setResult(RESULT_OK, intent);
                                if (sharedListener != null) {
                                    sharedListener.onSharedSuccess(29, "");
                                }
                                ShareToTrendActivity.this.finish();
                                break;
                            case 1:
                                if (response20.hasMsg()) {
                                    toastError(response20.getMsg());
                                }
                                break;
                            default:
                        }
                    }
                }
                break;
            default:

        }
    }

    /**
     * This and the lifecycle overrides below add only tracing calls around the super calls.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    /**
     * Restart is wrapped with begin and end tracing calls, while resume, start and stop report
     * only before calling super.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
