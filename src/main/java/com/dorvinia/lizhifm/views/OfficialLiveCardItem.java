/*
 * Displays one official live card as a fixed-size tile with a cover image, a title and a status
 * line. The constructor inflates the layout and looks up the child views, and then `setData`
 * renders the name, the cover and the status in that order. Each renderer keeps the last value it
 * applied in a view tag and skips the update when the value is unchanged. The status line picks
 * its text from the inner card's state, and the spectrum animation runs only while the state is
 * live.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.common.base.views.widget.SpectrumAnimView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.OfficialLiveCard;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.lang.ref.WeakReference;

public class OfficialLiveCardItem extends RelativeLayout implements IItemView<OfficialLiveCard> {
    
    public ImageView coverImage;

    private int position;
    private TextView statusText;
    private SpectrumAnimView spectrumView;
    private EmojiTextView nameText;
    private LiveCardItemListener liveCardItemListener;
    /**
     * Width of 120dp and right margin of 8dp; `initViews` applies both to this view's own layout
     * params.
     */
    private final int cardWidth = ScreenUtils.dpToPx(120);
    private final int cardMargin = ScreenUtils.dpToPx(8);
    
    /**
     * Field initializers run after the super constructor returns, so `getContext()` is already set
     * here. `liveText` and `livePreviewText` are format patterns that `renderStatus` fills with
     * one argument each.
     */
    private final String liveText = getContext().getResources().getString(R.string.live);
    private final String liveEndText = getContext().getResources().getString(R.string.live_status_end);
    private final String livePreviewText = getContext().getResources().getString(R.string.live_media_status_preview);

    /**
     * Receives the card's position together with the card.
     */
    public interface LiveCardItemListener {
        void onItemClicked(int position, OfficialLiveCard liveCard);
    }

    public OfficialLiveCardItem(Context context) {
        this(context, null);
    }

    public OfficialLiveCardItem(Context context, AttributeSet attr) {
        super(context, attr);
        initViews();
    }

    /**
     * A subclass may inflate a different layout, but that layout must supply the four ids that
     * `initViews` looks up.
     */
    protected void inflateLayout() {
        inflate(getContext(), R.layout.view_official_live_card_item, this);
    }

    /**
     * Inflation has to come first, because the `findViewById` calls below only find views once the
     * layout is attached to this view.
     */
    protected void initViews() {
        inflateLayout();
        setBackgroundDrawable(null);
        // These params replace any that XML supplied: 120dp wide, matching the parent's height,
        // with an 8dp gap on the right.
        RelativeLayout.LayoutParams params = new LayoutParams(cardWidth, LayoutParams.MATCH_PARENT);
        params.setMargins(0,0,cardMargin,0);
        setLayoutParams(params);
        coverImage = findViewById(R.id.live_media_card_cover);
        statusText = findViewById(R.id.live_media_card_status);
        spectrumView = findViewById(R.id.live_media_card_playing_tag);
        nameText = findViewById(R.id.officialChannelTitle);
    }

    /**
     * A null card, a null inner card or a blank image URL shows the default cover. The tag under
     * R.id.live_media_card_cover holds the URL last passed to the loader, and is cleared when the
     * default cover is shown.
     */
    private void renderCover(OfficialLiveCard officialLiveCard) {
        if(officialLiveCard == null || officialLiveCard.liveCard == null ||
                StringUtils2.isBlankOrNull(officialLiveCard.liveCard.image)){
            coverImage.setImageResource(R.drawable.ic_default_radio_corner_cover_shape);
            coverImage.setTag(R.id.live_media_card_cover, null);
            return;
        }
        Object tag = coverImage.getTag(R.id.live_media_card_cover);
        String tagImageUrl = null;
        if (tag != null) {
            tagImageUrl = (String) tag;
        }
        // Loads only when no URL is cached or the cached one differs. With a tag of "a.png", a new
        // "a.png" skips the load and "b.png" reloads. A blank non-null tag can't arise, because
        // only URLs that passed the blank check are stored.
        if (tagImageUrl == null || (!StringUtils2.isBlankOrNull(tagImageUrl) && !tagImageUrl.equals(officialLiveCard.liveCard.image))) {
            LogUtils.debug("renderView image=%s", officialLiveCard.liveCard.image);
            ImageView imageViewImg = new WeakReference<>(coverImage).get();
            if (imageViewImg == null) {
                imageViewImg = coverImage;
            }
            LZImageLoader.getInstance().displayImage(
                    officialLiveCard.liveCard.image,
                    imageViewImg,
                    ImageOptions.radioCornerCoverAlt);
            // Stores the requested URL, so that a later bind with the same card does not start the
            // loader again.
            imageViewImg.setTag(R.id.live_media_card_cover, officialLiveCard.liveCard.image);
        }
    }
    /**
     * A null card leaves the name untouched. A null inner card clears the text and the tag and
     * forces one line. Otherwise the tag holds the last name that was shown.
     */
    private void renderName(OfficialLiveCard officialLiveCard) {
        if(officialLiveCard == null){
            return;
        }
        if (officialLiveCard.liveCard == null) {
            nameText.setEmojiText("");
            nameText.setTag(null);
            // `getMaxLines` exists only from API 16, so older versions set the limit
            // unconditionally.
            if (Build.VERSION.SDK_INT >= 16) {
                if (nameText.getMaxLines() != 1) {
                    nameText.setMaxLines(1);
                }
            } else{
                nameText.setMaxLines(1);
            }
        } else {
            String tagAdapter = null;
            if (nameText.getTag() != null) {
                tagAdapter = (String) nameText.getTag();
            }
            String liveTitleStr = officialLiveCard.liveCard.name;
            // Rewrites the text when the cached name is blank or null or differs from the new
            // name. A blank name is stored as a blank tag, so each bind rewrites it again.
            if (StringUtils2.isBlankOrNull(tagAdapter) || (!StringUtils2.isBlankOrNull(tagAdapter) && !tagAdapter
                    .equals(liveTitleStr))) {
                nameText.setEmojiText(liveTitleStr);
                nameText.setTag(officialLiveCard.liveCard.name);
                LogUtils.debug("renderLiveName");
            }
        }
    }

    /**
     * `statusText`'s tag holds a `Long` listener count only in the live state. The ended and
     * preview states clear it, so returning to live always reformats the count.
     */
    private void renderStatus(OfficialLiveCard officialLiveCard) {

        if (getContext() == null) {
            return;
        }
        // With no card, both the status text and the spectrum are hidden.
        if (officialLiveCard == null || officialLiveCard.liveCard == null) {
            setVisibility(statusText, View.GONE);
            stopSpectrum();
        } else {
            // The text is made visible for any card. A state other than -2, -1, 0 or 1 leaves the
            // previous text and spectrum exactly as they were.
            setVisibility(statusText, View.VISIBLE);
            // states -2 and -1 show the "ended" text
            if (officialLiveCard.liveCard.state == -2
                    || officialLiveCard.liveCard.state == -1) {
                setTextIfChanged(statusText, liveEndText);
                statusText.setTag(null);
                stopSpectrum();
            } else if (officialLiveCard.liveCard.state == 1) {
                // live: show listener count with the spectrum animation
                setVisibility(spectrumView, View.VISIBLE);
                // Calls `start` only when the animation is idle, so a rebind does not restart it.
                if (!spectrumView.isRunning()) {
                    spectrumView.start();
                }
                // A missing or non-`Long` tag reads as 0.
                Object tagPlaying = statusText.getTag();
                long tagTextInfo = 0;
                if(tagPlaying != null && tagPlaying instanceof Long){
                    tagTextInfo = (long)tagPlaying;
                }
                // A count of 0 always reformats, because 0 doubles as the "no tag" value. A cached
                // 1200 with a new 1200 skips the update, and a new 1300 rewrites it.
                if (tagTextInfo == 0 || tagTextInfo != officialLiveCard.liveCard.totalListeners) {
                    LogUtils.debug("renderLiveStatus set listeners =%s", officialLiveCard.liveCard.totalListeners);
                    // The count is compacted by `StringUtils2` before it fills the `liveText`
                    // pattern, and the raw count is tagged afterwards.
                    setTextIfChanged(statusText, String.format(liveText, StringUtils2.formatChineseCountCompact(officialLiveCard.liveCard.totalListeners)));
                    statusText.setTag(officialLiveCard.liveCard.totalListeners);
                }
            } else if (officialLiveCard.liveCard.state == 0) {
                // preview: show the start time
                String timeText = TimerUtil.formatRelativeDay(officialLiveCard.liveCard.startTime);
                // The relative day produced from `startTime` fills the preview pattern, and the
                // tag is cleared so that a later live state rewrites its count.
                setTextIfChanged(statusText, String.format(livePreviewText,timeText));
                statusText.setTag(null);
                LogUtils.debug("renderLiveStatus set preview");
                stopSpectrum();
            }
        }

    }

    /**
     * Skips `setText` when the current text already equals the new string, avoiding a redundant
     * text change.
     */
    private void setTextIfChanged(TextView textView, String text){
        if(textView.getText() == null || !textView.getText().equals(text)){
            textView.setText(text);
        }
    }

    /**
     * Ignores a null view and changes visibility only when it differs from the current value.
     */
    public void setVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    public void setPosition(int position) {
        this.position = position;
    }

    public void setLiveCardItemListener(LiveCardItemListener liveCardItemListener) {
        this.liveCardItemListener = liveCardItemListener;
    }

    /**
     * The position argument is not stored; only `setPosition` writes the field.
     */
    @Override
    public void setData(int position, OfficialLiveCard officialLiveCard) {
        LogUtils.debug("setData %s", officialLiveCard.toString());
        renderName(officialLiveCard);
        renderCover(officialLiveCard);
        renderStatus(officialLiveCard);
    }

    /**
     * Stops the animation only if it is running but always hides the view. This runs for null
     * cards, ended cards and preview cards.
     */
    private void stopSpectrum() {
        if (spectrumView.isRunning()) {
            spectrumView.stop();
        }
        spectrumView.setVisibility(GONE);
    }

}
