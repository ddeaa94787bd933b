/*
 * Concrete finder row for a voice. It inflates its layout, draws the inherited fields in
 * refreshViews, and loads the cover through LZImageLoader. While attached to a window, it observes
 * NotificationCenter under Voice.notificationKey(groupId) and calls refreshViews again when that
 * name is posted. Redundant redraws are avoided by keeping the last drawn text in each view's tag.
 * groupId must be set through setGroupId before attachment, because registration reads it at
 * attach time.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * 声音项目视图
 */
public class FinderVoiceListItem extends FinderItem {

    private TextView nameView;
    private TextView userNameView;
    private TextView tagView;
    private TextView playCountView;
    private TextView needPayView;
    private ImageView coverView;

    /**
     * Built once per instance and reused for every cover load: centre-cropped, 4dp corners
     * converted to pixels, and one placeholder drawable for both the fallback and error cases.
     */
    ImageLoaderOptions imageOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
            .centerCrop()
            .dontCrossFade()
            .setCornerRadius(DensityUtils2.dpToPx(4.0F))
            .setFallbackResId(R.drawable.ic_default_radio_corner_cover)
            .setErrorResId(R.drawable.ic_default_radio_corner_cover)
            .build();

    public FinderVoiceListItem(Context context) {
        this(context, null);
    }

    /**
     * The layout is inflated into this view itself, so the findViewById lookups that follow only
     * work after the inflate call.
     */
    public FinderVoiceListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_finder_voice_list_item, this);

        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.dialog2_shape_bg);
        nameView = (TextView) findViewById(R.id.voice_item_name);
        userNameView = (TextView) findViewById(R.id.voice_item_user_name);
        tagView = (TextView) findViewById(R.id.voice_item_tag);
        playCountView = (TextView) findViewById(R.id.voice_item_play_count);
        needPayView = (TextView) findViewById(R.id.txv_voice_need_pay);
        coverView = (ImageView) findViewById(R.id.voice_item_cover);
    }

    /**
     * Only stores the ids; it does not re-register. The observer key changes only at the next
     * attach.
     */
    public void setGroupId(long groupId,long groupExtraId) {
        this.groupId = groupId;
        this.groupExtraId = groupExtraId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerNotification();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterNotification();
    }

    /**
     * The key is computed from groupId at the moment of the call.
     */
    private void registerNotification() {
        NotificationCenter.getInstance().addObserver(Voice.notificationKey(groupId), this);
    }

    private void unregisterNotification() {
        NotificationCenter.getInstance().removeObserver(Voice.notificationKey(groupId), this);
    }

    /**
     * Example for the name: on the first call the tag is null, so the title "A" is drawn and "A"
     * is stored as the tag. A later call with "A" does nothing, and a call with "B" draws "B" and
     * stores it. Summary and hint follow the same rule, while both badges are reapplied on every
     * call.
     */
    public void refreshViews() {
        // The tag holds the last rendered text; a blank tag is left unchanged
        String oldGroupname = (String) nameView.getTag();
        if (oldGroupname == null || (!StringUtils2.isBlankOrNull(oldGroupname) && !oldGroupname.equals(getTitle()))) {
            nameView.setText(getTitle());
            nameView.setTag(getTitle());
        }

        String oldGroupUserName = (String) userNameView.getTag();
        if (oldGroupUserName == null || (!StringUtils2.isBlankOrNull(oldGroupUserName) && !oldGroupUserName.equals(getSummary()))) {
            userNameView.setText(getSummary());
            userNameView.setTag(getSummary());
        }

        String oldHint = (String) playCountView.getTag();
        if (oldHint == null || (!StringUtils2.isBlankOrNull(oldHint) && !oldHint.equals(getHint()))) {
            playCountView.setText(getHint());
            playCountView.setTag(getHint());
        }
        // The ad badge here depends only on adBadgeText, so it can appear together with the pay
        // badge.
        if (!StringUtils2.isBlankOrNull(getAdBadgeText())) {
            tagView.setText(getAdBadgeText());
            tagView.setVisibility(VISIBLE);
        } else {
            tagView.setVisibility(GONE);
        }
        if(!StringUtils2.isBlankOrNull(getBadgeText())){
            needPayView.setText(getBadgeText());
            needPayView.setVisibility(VISIBLE);
        }else{
            needPayView.setVisibility(GONE);
        }
        loadCoverImage();
    }

    /**
     * The URL is kept under the tag key coverView.getId(), separate from the plain view tag. The
     * image is requested only when that URL is absent or differs from the current one; a blank
     * stored URL is left as is.
     */
    private void loadCoverImage() {
        String lastImageUrl = (String) coverView.getTag(coverView.getId());
        if (lastImageUrl == null || (!StringUtils2.isBlankOrNull(lastImageUrl) && !lastImageUrl.equals(getImageUrl()))) {
            LogUtils.debug("renderProgramImage getImageUrl=%s", getImageUrl());
            LZImageLoader.getInstance().displayImage(getImageUrl(), coverView, imageOptions);
            coverView.setTag(coverView.getId(), getImageUrl());
        } else {
            LogUtils.debug("renderProgramImage same getImageUrl=%s", getImageUrl());
        }
    }

    @Override
    public Context getObserverContext() {
        return getContext();
    }

    @Override
    public void onNotify(String name, Object object) {
        if (Voice.notificationKey(groupId).equals(name)) {
            refreshViews();
        }
    }
}
