/*
 * Renders one voice as a row in the multi-type search results and reports taps and playback of
 * that voice. The constructor inflates the layout, binds child views with ButterKnife, stretches
 * the content wrapper to the screen width and registers the row with the shared player state
 * controller, so a matching unregisterPlayerListener call is needed when the row is discarded.
 * Both bind and bindSearchResult end in setupVoiceViews, which stores the voice and click listener
 * that onClick and onStateChange later read. A tap sends the view tag, when set, or else the
 * UserVoice, together with dataSetPosition.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.R2;
import com.dorvinia.lizhifm.commonbusiness.base.helper.EllipsisUtils;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultVoice;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceMainCardTagView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceTagEmojiTitleView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * Serves as the click listener for its own taps and as a player listener, so each constructed row
 * is one more listener on the controller.
 */
@NBSInstrumented
public class SearchResultVoiceItemView extends FrameLayout implements View.OnClickListener,
        IPlayerStateControllerService.PlayerStateControllerListener {
    @BindView(R2.id.voice_list_item_img_cover)
    RoundedImageView voiceListItemImgCover;
    @BindView(R2.id.voice_item_text_name)
    VoiceTagEmojiTitleView voiceItemTextName;
    @BindView(R2.id.tv_waveband)
    TextView mWavebandTv;
    @BindView(R2.id.voice_item_name)
    EmojiTextView voiceItemName;
    @BindView(R2.id.iconFontTextView2)
    IconFontTextView iconFontTextView2;
    @BindView(R2.id.voice_item_play_count_txt)
    TextView voiceItemPlayCountTxt;
    @BindView(R2.id.iconFontTextView3)
    IconFontTextView iconFontTextView3;
    @BindView(R2.id.voice_item_duration_txt)
    TextView voiceItemDurationTxt;
    @BindView(R2.id.iconFontTextView4)
    IconFontTextView iconFontTextView4;
    @BindView(R2.id.voice_item_comments_txt)
    TextView voiceItemCommentsTxt;
    @BindView(R2.id.result_voice_wrap)
    ConstraintLayout resultVoiceWrap;
    @BindView(R2.id.tag_view)
    VoiceMainCardTagView mTagView;
    private UserVoice userVoice;
    private int position;
    /**
     * Position reported to the click listener; bind takes it from realPosition, bindSearchResult
     * from position.
     */
    private int dataSetPosition;
    private MultipleSearchAdapter.OnSearchItemClickListener onSearchItemClickListener;
    private boolean isInitialized = false;

    public int getDataSetPosition() {
        return dataSetPosition;
    }

    /**
     * Order matters: ButterKnife.bind must follow inflate so the children exist, and setupLayout
     * reads resultVoiceWrap, so it must follow the binding.
     */
    public SearchResultVoiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_m_search_result_voice_item, this);
        ButterKnife.bind(this);
        setupLayout();
        setClickable(true);
        setOnClickListener(this);
        // Every constructed row stays registered with the controller until
        // unregisterPlayerListener runs, and each one receives every state change meanwhile.
        ServiceLocator.VoiceServices.playerStateController.addAudioPlayerListener(this);
    }

    public SearchResultVoiceItemView(Context context) {
        this(context, null);
    }

    public void unregisterPlayerListener() {
        ServiceLocator.VoiceServices.playerStateController.removeAudioPlayerListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (onSearchItemClickListener != null) {
            // bindSearchResult sets the tag to the SearchResultVoice and bind never clears it, so
            // a row reused through bind still reports that earlier tag instead of its UserVoice.
            onSearchItemClickListener.onItemClick(getTag() == null ? userVoice : getTag(), dataSetPosition);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Sets the wrapper width to the screen width minus 16dp on each side; for example on a 1080px
     * wide screen where 16dp is 48px, padding is 96 and the width is 984px, while height follows
     * the content.
     */
    private void setupLayout() {
        int padding = ScreenUtils.dpToPx(16.0F) * 2;
        int layoutWidth = ScreenUtils.getScreenWidth(getContext()) - padding;
        ViewGroup.LayoutParams lp = resultVoiceWrap.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = layoutWidth;
        resultVoiceWrap.setLayoutParams(lp);
        setBackground(getResources().getDrawable(R.drawable.lizhi_list_item_selector_opti));
    }

    public UserVoice getUserVoice() {
        return userVoice;
    }

    /**
     * A null voice is ignored and leaves the previous binding, positions and listener in place.
     */
    public void bind(UserVoice voice, int position, int realPosition, MultipleSearchAdapter.OnSearchItemClickListener onItemClickListener) {
        if (voice != null) {
            this.position = position;
            this.dataSetPosition = realPosition;
            setupVoiceViews(voice, onItemClickListener);
        }
    }

    public void bindSearchResult(SearchResultVoice searchResultVoice, int position, MultipleSearchAdapter.OnSearchItemClickListener onItemClickListener) {
        // Needs both the result and its userVoice; otherwise the row keeps its previous contents.
        if (searchResultVoice != null && searchResultVoice.userVoice != null) {
            this.position = position;
            dataSetPosition = position;
            setTag(searchResultVoice);
            setupVoiceViews(searchResultVoice.userVoice, onItemClickListener);
        }
    }

    private void setupVoiceViews(final UserVoice userVoice, MultipleSearchAdapter.OnSearchItemClickListener onItemClickListener) {
        this.userVoice = userVoice;
        this.onSearchItemClickListener = onItemClickListener;
        // This line sits outside the try, so userVoice.voice must be non-null. The user/portrait
        // chain is only read when the voice image URL is blank and a user is present.
        String avatar = StringUtils2.isBlankOrNull(userVoice.voice.imageUrl) && userVoice.user != null ? userVoice.user.user.portrait.thumb.file : userVoice.voice.imageUrl;
        ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .centerCrop()
                .setFallbackResId(R.drawable.voice_main_default_voice_bg)
                .setErrorResId(R.drawable.voice_main_default_voice_bg)
                .build();
        LZImageLoader.getInstance().displayImage(avatar, voiceListItemImgCover, options);
        // A failure in any step below, such as a missing exProperty, is logged and stops the
        // remaining fields from updating, leaving what the view showed before; the cover image
        // above is already set.
        try {
            String voiceName = StringUtils2.emptyIfNull(userVoice.voice.name);
            voiceName = EllipsisUtils.ellipsize(voiceName, voiceItemTextName);
            voiceItemTextName.setTitleWithTags(voiceName, userVoice.voice.voiceOperateTags);
            // Duration is in whole seconds split into minutes and seconds, so 125 becomes 02:05;
            // %02d only pads, so 6005 shows as 100:05.
            voiceItemDurationTxt.setText(String.format("%02d:%02d", userVoice.voice.duration / 60, userVoice.voice.duration % 60));
            voiceItemCommentsTxt.setText(StringUtils2.formatChineseCount(userVoice.voice.exProperty.commentCount));
            voiceItemPlayCountTxt.setText(StringUtils2.formatChineseCount(userVoice.voice.exProperty.replayCount));

            // Without a user the waveband and author name keep whatever text the view held from an
            // earlier binding.
            if (userVoice.user != null) {
                String userName = userVoice.user.user.name;
                mWavebandTv.setText(getResources().getString(R.string.waveband, userVoice.user.waveband));
                voiceItemName.setText(userName);
            }
            mTagView.setData(userVoice.voice, 0);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        refreshPlayState(userVoice);
    }

    private void refreshPlayState(UserVoice userVoice) {
    }

    @Override
    public void onPlayingProgramChanged(PlayingData playingData) {

    }

    @Override
    public void onStateChange(String mediaPath, int stateCode) {
        if (userVoice != null && userVoice.voice != null) {
            // Since every row hears every change, events for other voices are dropped by comparing
            // the voice id derived from the media path.
            if (ServiceLocator.VoiceServices.playerStateController.getVoiceId(mediaPath) != (userVoice.voice.voiceId)) {
                return;
            }
            refreshPlayState(userVoice);
            // Codes 3, 4 and 5 share one branch; every other code does nothing more after the
            // refresh.
            switch (stateCode) {
                case 3:
                case 4:
                case 5:
                    LogUtils.info("mediaPlayer state notify playing");
                    // expand the play list when it holds at most one voice
                    if (ServiceLocator.VoiceServices.playListManager.getVoicePlayListManager().getVoiceIdList().size() <= 1) {
                        ServiceLocator.VoiceServices.playListManager.expandCurPlayVoiceList(true, false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onProgress(String s, int i) {

    }

    @Override
    public void onError(String s, int i, String s1) {

    }

    @Override
    public void onBufferingUpdate(String s, float v) {

    }
}
