/*
 * Voice finder row in an alternative layout that adds operator text and a label tag. Unlike the
 * older row, refreshViews writes every text and requests the cover on every call, with no
 * tag-based caching. It registers with NotificationCenter under Voice.notificationKey(groupId)
 * while attached and redraws on a matching notification. The pay badge takes priority: when
 * badgeText is present, both the ad badge and the operator text are hidden.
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
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * 声音项目视图
 */
public class FinderVoiceListItemNewStyle extends FinderItem {

    private TextView nameView;
    private TextView userNameView;
    private TextView tagView;
    private TextView playCountView;
    private TextView needPayView;
    private ImageView coverView;

    private TextView operatorTextView;
    private TextView voiceTagView;

    public FinderVoiceListItemNewStyle(Context context) {
        this(context, null);
    }

    public FinderVoiceListItemNewStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_finder_voice_list_item_new_style, this);

        setOrientation(VERTICAL);
        nameView = (TextView) findViewById(R.id.voice_item_name);
        userNameView = (TextView) findViewById(R.id.voice_item_user_name);
        tagView = (TextView) findViewById(R.id.voice_item_tag);
        playCountView = (TextView) findViewById(R.id.voice_item_play_count);
        needPayView = (TextView) findViewById(R.id.txv_voice_need_pay);
        coverView = (ImageView) findViewById(R.id.voice_item_cover);
        operatorTextView = (TextView) findViewById(R.id.txv_operator_text);
        voiceTagView = (TextView) findViewById(R.id.voice_tag);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only stores the ids; registration happens in onAttachedToWindow using whatever groupId is
     * set by then.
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

    private void registerNotification() {
        NotificationCenter.getInstance().addObserver(Voice.notificationKey(groupId), this);
    }

    private void unregisterNotification() {
        NotificationCenter.getInstance().removeObserver(Voice.notificationKey(groupId), this);
    }

    /**
     * Each call overwrites all texts and reloads the cover, so repeated notifications repeat that
     * work.
     */
    public void refreshViews() {
        nameView.setText(getTitle());
        userNameView.setText(getSummary());
        playCountView.setText(getHint());
        // Only this check uses StringUtils2.isEmpty rather than isBlankOrNull, and this branch
        // only ever makes the label visible.
        if (!StringUtils2.isEmpty(getLable())) {
            voiceTagView.setVisibility(VISIBLE);
            voiceTagView.setText(getLable());
        }
        // Example: with badgeText "Paid" and adBadgeText "Ad", this view is hidden and needPayView
        // shows "Paid". With badgeText blank, "Ad" is shown here instead.
        if (!StringUtils2.isBlankOrNull(getAdBadgeText()) && StringUtils2.isBlankOrNull(getBadgeText())) {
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

        // The operator text shares the pay badge's slot rule: it shows only when there is no badge
        // text and the operator text is not blank.
        if (StringUtils2.isBlankOrNull(getBadgeText()) && !StringUtils2.isBlankOrNull(getOperatorText())) {
            operatorTextView.setVisibility(VISIBLE);
            operatorTextView.setText(getOperatorText());
        } else {
            operatorTextView.setVisibility(GONE);
        }
        loadCoverImage();
    }

    private void loadCoverImage() {
        // The options are rebuilt on each load, with the same crop, corners and placeholders as
        // the older row.
        ImageLoaderOptions imageOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .centerCrop()
                .dontCrossFade()
                .setCornerRadius(DensityUtils2.dpToPx(4.0F))
                .setFallbackResId(R.drawable.ic_default_radio_corner_cover)
                .setErrorResId(R.drawable.ic_default_radio_corner_cover)
                .build();
        LZImageLoader.getInstance().displayImage(getImageUrl(), coverView, imageOptions);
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
