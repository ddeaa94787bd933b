/*
 * Row view for a similar-voice list that shows a cover, title, author name, duration and play
 * count for a Voice and its User. The view sets its own params, selector background, and 16dp
 * horizontal and 12dp vertical padding before inflating its layout and caching the child views.
 * bindData stores both models and fills the row, changing nothing if either is missing. position
 * is kept for the caller, and getVoiceId reports the bound voice's id.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceOperateTag;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceTagTitleView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相似音频列表的 Item
 */
public class SimilarVoiceListItem extends RelativeLayout {

    private TextView userNameView; // 主播名称
    private ImageView coverImage; // 封面
    private VoiceTagTitleView titleView; // 节目名称
    private TextView durationView; // 时间长度
    private TextView playCountView; // 播放量
    private User user;
    private Voice voice;

    /**
     * Only stored and returned for the caller; nothing in this class reads it.
     */
    private int position;

    public SimilarVoiceListItem(Context context) {
        super(context);
        initView(context);
    }

    public SimilarVoiceListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Layout settings come first, then the content is inflated into this view; findViews depends
     * on the inflate having run.
     */
    private void initView(Context context) {
        initLayout();
        inflate(context, R.layout.view_similar_voice_list_item, this);
        findViews();
    }

    private void initLayout() {
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.lizhi_list_item_selector_opti);
        int padding = DensityUtils2.dpToPx(16.0F);
        int paddingVertical = DensityUtils2.dpToPx(12.0F);
        setPadding(padding, paddingVertical, padding, paddingVertical);
    }

    private void findViews() {
        titleView = findViewById(R.id.program_item_text_name);
        durationView = findViewById(R.id.program_item_duration_txt);
        playCountView = findViewById(R.id.program_item_play_count_txt);
        coverImage = findViewById(R.id.program_list_item_img_cover);
        userNameView = findViewById(R.id.tv_user_name);
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns 0 while no voice is bound.
     */
    public long getVoiceId() {
        return this.voice != null ? this.voice.voiceId : 0;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Both fields are replaced even when bindContent then bails out, so getVoiceId reflects the
     * new voice at once.
     */
    public void bindData(Voice voice, User user) {
        this.voice = voice;
        this.user = user;
        bindContent();
    }

    private void bindContent() {
        // With either model null, every child view keeps whatever was bound before.
        if (voice == null || user == null) return;

        ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .setPlaceholderResId(R.drawable.voice_main_default_voice_bg)
                .setCornerRadius(DensityUtils2.dpToPx(8.0F))
                .build();
        // The voice cover is preferred and the user's portrait thumb is the fallback; with
        // neither, the placeholder is shown. Loader exceptions are logged and binding continues.
        try {
            if (!StringUtils2.isEmpty(voice.imageUrl)) {
                LZImageLoader.getInstance().displayImage(voice.imageUrl, coverImage, options);
            } else if (user.portrait != null &&
                    user.portrait.thumb != null &&
                    !StringUtils2.isEmpty(user.portrait.thumb.file)) {
                LZImageLoader.getInstance().displayImage(user.portrait.thumb.file, coverImage, options);
            } else {
                coverImage.setImageResource(R.drawable.voice_main_default_voice_bg);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        // Paid voices get one fixed tag shown with the title; others show the plain name, empty
        // when the name is null.
        if (VoicePermissionUtil.needsPayment(voice)) {
            // 付费 && 精品
            List<VoiceOperateTag> tagList = new ArrayList<>();
            tagList.add(new VoiceOperateTag(123L, "精品", "", 3));
            titleView.setTitleWithTags(StringUtils2.emptyIfNull(voice.name), tagList);
        } else {
            titleView.setText(StringUtils2.emptyIfNull(voice.name));
        }
        userNameView.setText(StringUtils2.emptyIfNull(user.name));
        // duration is split into whole minutes and a remainder, each padded to two digits: 125
        // gives 02:05, and 3725 gives 62:05 because minutes are not capped at 59.
        durationView.setText(String.format("%02d:%02d", voice.duration / 60, voice.duration % 60));
        bindPlayCount();
    }

    /**
     * Without exProperty, the play count text is left as it was; otherwise the replay count is
     * formatted by formatChineseCount.
     */
    private void bindPlayCount() {
        if (voice == null || voice.exProperty == null) return;
        String countString = StringUtils2.formatChineseCount(voice.exProperty.replayCount);
        playCountView.setText(countString);
    }

}
