/*
 * Displays one voice search result as a row: cover image, duration, comment and play counts or a
 * publish date, the owner's name, tags and a tagged title. After construction, setUserVoice stores
 * the voice and binds it into the child views. The hideWaveband constructor flag controls whether
 * the user's waveband is prefixed to the name, and the unit argument switches between counts and
 * the publish date. position is only stored and returned.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceMainCardTagView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceTagEmojiTitleView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class SearchResultVoiceListItem extends ConstraintLayout {

    private int position;
    private View itemView;
    private TextView nameText;
    private TextView playCountText;
    private TextView commentsText;
    private TextView durationText;
    private TextView pubTimeText;
    private ImageView coverImage;
    private UserVoice userVoice;
    private VoiceTagEmojiTitleView nameView;

    private boolean hideWaveband = false;
    private IconFontTextView commentCountIcon;
    private IconFontTextView playCountIcon;
    private VoiceMainCardTagView tagView;

    /**
     * The XML constructor leaves hideWaveband false, so names get the waveband prefix.
     */
    public SearchResultVoiceListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public SearchResultVoiceListItem(Context context, boolean hideWaveband) {
        super(context);
        this.hideWaveband = hideWaveband;
        this.init(context);
    }

    /**
     * The order matters: inflate creates the children, setLayout sets this root's params,
     * background and padding, and findViews looks up the children.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_search_result_voice_list_item, this);
        this.setLayout();
        this.findViews();
    }

    private void setLayout() {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. Top and bottom padding is 12dp
        // in pixels; left and right padding come from the general margin dimensions.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        setLayoutParams(layoutParams);
        this.setBackgroundResource(R.drawable.lizhi_list_item_selector_opti);
        int padding = ScreenUtils.dpToPx(12.0F);
        setPadding(
            getResources().getDimensionPixelSize(R.dimen.general_margin_left),
            padding,
            getResources().getDimensionPixelSize(R.dimen.general_margin_right),
            padding
        );
    }

    private void findViews() {
        this.itemView = findViewById(R.id.voice_list_item);
        this.nameView = findViewById(R.id.voice_item_text_name);
        this.nameText = findViewById(R.id.voice_item_name);
        this.durationText = findViewById(R.id.voice_item_duration_txt);
        this.commentsText = findViewById(R.id.voice_item_comments_txt);
        this.tagView = findViewById(R.id.ctv_tag);
        this.playCountText = findViewById(R.id.voice_item_play_count_txt);
        this.coverImage = findViewById(R.id.voice_list_item_img_cover);
        this.commentCountIcon = findViewById(R.id.ic_comment_count);
        this.playCountIcon = findViewById(R.id.ic_play_count);
        this.pubTimeText = findViewById(R.id.voice_pub_time);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Pads the inner item view rather than this root, and keeps 12dp at the top and bottom.
     */
    public void setItemPaddingLeftAndRight(int paddingLeft, int paddingRight) {
        int padding = ScreenUtils.dpToPx(getContext(), 12.0F);
        itemView.setPadding(paddingLeft, padding, paddingRight, padding);
    }

    /**
     * unit is checked only for emptiness in bindData.
     */
    public void setUserVoice(UserVoice userVoice, String unit) {
        this.userVoice = userVoice;
        this.bindData(unit);
    }

    public UserVoice getUserVoice() {
        return this.userVoice;
    }

    private void bindData(String unit) {
        // A null voice binds nothing, so a reused view keeps showing the previous item. A blank
        // voice image falls back to the user's portrait thumbnail, when there is a user, for the cover.
        if (this.userVoice != null) {
            // 设置封面图片
            String coverUrl = StringUtils2.isBlank(this.userVoice.voice.imageUrl) && this.userVoice.user != null ? this.userVoice.user.user.portrait.thumb.file
                : this.userVoice.voice.imageUrl;
            ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .centerCrop()
                .setPlaceholderResId(R.drawable.voice_main_default_voice_bg)
                .setErrorResId(R.drawable.voice_main_default_voice_bg)
                .build();
            // Placeholder and error images are both the default voice background, so a null or
            // failing cover URL still shows that image.
            LZImageLoader.getInstance().displayImage(coverUrl, coverImage, options);
            // 设置语音时长
            durationText.setText(
                String.format(
                    "%02d:%02d",
                    this.userVoice.voice.duration / 60,
                    this.userVoice.voice.duration % 60
                )
            );
            // 设置语音评论数量
            commentsText.setText(StringUtils2.formatChineseCount(this.userVoice.voice.exProperty.commentCount));
            // 设置语音播放数量
            playCountText.setText(StringUtils2.formatChineseCount(this.userVoice.voice.exProperty.replayCount));
            // 设置用户名
            if (this.userVoice.user != null) {
                // With the waveband shown, the name becomes the formatted waveband string, a
                // space, then the user name. When user is null, the name text keeps whatever it
                // showed before.
                String userName = this.userVoice.user.user.name;
                if (!this.hideWaveband) {
                    userName = getResources().getString(R.string.waveband, this.userVoice.user.waveband) + " " + userName;
                }
                nameText.setText(userName);
            }
            this.checkPlaylistHistory();
            this.tagView.setData(this.userVoice.voice, 0);
            this.nameView.setTitleWithTags(
                StringUtils2.emptyIfNull(this.userVoice.voice.name),
                this.userVoice.voice.voiceOperateTags
            );

            // An empty unit shows the play and comment counts with their icons and hides the
            // publish time. Any other unit hides the counts and shows createTime, multiplied by
            // 1000 to pass milliseconds to formatDate; for example, 1000 becomes 1000000 ms.
            if (StringUtils2.isEmpty(unit)) {
                this.commentCountIcon.setVisibility(View.VISIBLE);
                this.playCountIcon.setVisibility(View.VISIBLE);
                this.playCountText.setVisibility(View.VISIBLE);
                this.commentsText.setVisibility(View.VISIBLE);
                this.pubTimeText.setVisibility(View.GONE);
            } else {
                this.commentCountIcon.setVisibility(View.GONE);
                this.playCountIcon.setVisibility(View.GONE);
                this.playCountText.setVisibility(View.GONE);
                this.commentsText.setVisibility(View.GONE);
                this.pubTimeText.setVisibility(View.VISIBLE);
                this.pubTimeText.setText(DateFormatter.formatDate(this.userVoice.voice.createTime * 1000L));
            }
        }
    }

    /**
     * Asks the playlist storage whether this voice's id is in the play history, and does nothing
     * when no voice is set.
     */
    private void checkPlaylistHistory() {
        if (this.userVoice != null) {
            ServiceLocator.VoiceServices.voiceModuleDB.getPlaylistStorage().isProgrmaInHistory(this.userVoice.voice.voiceId);
        }
    }
}
