/*
 * Renders one live-broadcast card, 114dp wide, inside a horizontal insert-card list. init inflates
 * the layout, binds the child views and loads three status strings; setData then sizes the card by
 * position and fills cover, name, jockey name and status according to the item's style. Each
 * render step caches the last value it showed in a view tag (cover URL, card name, jockey name,
 * listener count) and skips the view update when the new value matches, so repeated setData calls
 * with the same data change little. The status step also starts or stops a spectrum animation
 * depending on the live state.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.views.items;

import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.model.TrendLiveCardItem;
import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.common.base.models.bean.live.SimpleLiveCard;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.SpectrumAnimView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.lang.ref.WeakReference;

/**
 * <pre>
 *       desc ：  直播卡片 外层容器 RelativeLayout
 * </pre>
 */
public class TrendInsertLiveItem extends RelativeLayout implements ICustomLayout, IItemView<TrendLiveCardItem> {

    /**
     * Filled by ButterKnife.bind in init from the inflated layout. They are null before that call,
     * and ButterKnife needs them to be non-private.
     */
    @BindView(R.id.live_media_card_cover)
    public ImageView mCoverView;
    @BindView(R.id.live_media_card_playing)
    public LinearLayout mLinearLayout;
    @BindView(R.id.live_media_card_playing_tag)
    public SpectrumAnimView mPlayingImageView;
    @BindView(R.id.live_media_card_status)
    public TextView mCrardStatus;
    @BindView(R.id.live_media_card_name)
    public EmojiTextView mCardName;
    @BindView(R.id.live_media_card_jockey_name)
    public EmojiTextView mJockeyName;

    /**
     * Pixel sizes worked out once per instance from 114dp and 16dp; init and setData both build
     * layout params from them.
     */
    private final int mCardWidth = ScreenUtils.dpToPx(114.0F);
    private final int mMargin = ScreenUtils.dpToPx(16.0F);

    /**
     * Static, so one value governs every card; while it is true, renderStatus shows the spectrum
     * for a live card but does not start it.
     */
    private static boolean sAnimDisabled = false;

    /**
     * Resource strings read once in init. mLiveText and mPreviewText are later used as
     * String.format patterns with one argument each.
     */
    private String mLiveText;
    private String mPreviewText;
    private String mEndText;


    public TrendInsertLiveItem(Context context) {
        this(context, null);
    }

    public TrendInsertLiveItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as root attaches the layout's views to the card itself, so
        // ButterKnife.bind below can find them. Binding before the inflate would not find the
        // required views.
        View.inflate(context, getLayoutId(), this);

        // Default sizing is full parent height with a 16dp right margin, the same params setData
        // uses for any non-zero newType.
        LayoutParams layoutParams = new LayoutParams(mCardWidth, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, mMargin, 0);
        setLayoutParams(layoutParams);

        ButterKnife.bind(this);

        mLiveText = getContext().getResources().getString(R.string.live);
        mPreviewText = getContext().getResources().getString(R.string.live_media_status_preview);
        mEndText = getContext().getResources().getString(R.string.live_status_end);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_trend_live_card_item;
    }

    /**
     * cardItem must be non-null, since its fields are read directly; only its liveCard may be
     * null.
     */
    @Override
    public void setData(int newType, TrendLiveCardItem cardItem) {

        // newType 0 gets wrap-content height and 16dp on both sides; any other value gets parent
        // height and only a right margin. For example, newType 0 yields margins (16dp, 0, 16dp,
        // 0), while newType 3 yields (0, 0, 16dp, 0).
        if (newType == 0) {
            LayoutParams layoutParams = new LayoutParams(mCardWidth, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(mMargin, 0, mMargin, 0);
            setLayoutParams(layoutParams);
        } else {
            LayoutParams layoutParams = new LayoutParams(mCardWidth, LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, mMargin, 0);
            setLayoutParams(layoutParams);
        }

        // renderCover, setCardName, renderJockey and renderStatus all accept a null liveCard.
        renderCover(cardItem.liveCard);


        SimpleLiveCard simpleLiveCard = cardItem.liveCard;

        // Styles 2, 3 and 4 hide the jockey name and keep the cover rendered above, and style 4
        // also gives the playing row a background. Any other style shows the jockey name and calls
        // renderCover again, which the URL tag check skips when the URL is unchanged.
        switch (cardItem.style) {


            case 2:
            case 3:
                setCardName(simpleLiveCard);
                mJockeyName.setVisibility(View.GONE);
                renderStatus(simpleLiveCard);
                break;

            case 4:
                setCardName(simpleLiveCard);
                mJockeyName.setVisibility(View.GONE);
                renderStatus(simpleLiveCard);
                mLinearLayout.setBackgroundResource(R.drawable.btn_10bfaf_round_rect_2dp_shape);
                break;

            default:

                setCardName(simpleLiveCard);

                renderCover(simpleLiveCard);

                setVisibility(mJockeyName, VISIBLE);

                renderJockey(simpleLiveCard);

                renderStatus(simpleLiveCard);

                break;
        }
    }

    /**
     * A null card clears the text and allows one line. A real card allows two lines and replaces
     * the text only when the cached name tag is empty or differs; for example, tag "Night Talk"
     * with new name "Night Talk" keeps the current text.
     */
    private void setCardName(SimpleLiveCard card) {
        if (card == null) {
            mCardName.setEmojiText("");
            // getMaxLines exists only from API 16 (Jelly Bean), so newer devices compare first and
            // older ones always set the value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (mCardName.getMaxLines() != 1) {
                    mCardName.setMaxLines(1);
                }
            } else {
                mCardName.setMaxLines(1);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (mCardName.getMaxLines() != 2) {
                    mCardName.setMaxLines(2);
                }
            } else {
                mCardName.setMaxLines(2);
            }
            String oldString = mCardName.getTag() != null ? (String) mCardName.getTag() : null;
            String newString = card.name;
            if (StringUtils2.isEmpty(oldString) || (!StringUtils2.isEmpty(oldString) && !oldString.equals(newString))) {
                mCardName.setEmojiText(card.name);
                mCardName.setTag(card.name);
            }

        }
    }

    //刷新状态
    private void renderStatus(SimpleLiveCard card) {
        // Maps card.state to the status line: -2 and -1 show the end text, 1 shows the listener
        // count and runs the spectrum, and 0 shows the preview text with the relative start day.
        // Any other state makes the status visible but leaves its text and the spectrum as they
        // were. A null card hides both.
        if (getContext() != null) {
            if (card == null) {
                setVisibility(mCrardStatus, GONE);
                hideSpectrum();
            } else {
                setVisibility(mCrardStatus, VISIBLE);
                if (card.state == -2 || card.state == -1) {
                    setTextIfChanged(mCrardStatus, mEndText);
                    // Clearing the listener tag here and in the preview branch makes the next live
                    // render rewrite the count.
                    mCrardStatus.setTag(null);
                    hideSpectrum();
                } else if (card.state == 1) {
                    setVisibility(mPlayingImageView, VISIBLE);
                    if (!mPlayingImageView.isRunning() && !sAnimDisabled) {
                        mPlayingImageView.start();
                    }


                    // The tag caches the last listener count written. A missing or non-Long tag
                    // reads as 0, and 0 always forces a rewrite. For example, tag 120 with
                    // totalListeners 120 skips the format, while 150 reformats and stores 150.
                    Object tagValue = mCrardStatus.getTag();
                    long oldListeners = tagValue instanceof Long ? (Long) tagValue : 0L;

                    if (oldListeners == 0 || (oldListeners != card.totalListeners)) {
                        LogUtils.debug("renderLiveStatus set listeners =%s", card.totalListeners);
                        setTextIfChanged(mCrardStatus, String.format(mLiveText, StringUtils2.formatChineseCountCompact(card.totalListeners)));
                        mCrardStatus.setTag(card.totalListeners);
                    }
                } else if (card.state == 0) {

                    String startDate = TimerUtil.formatRelativeDay(card.startTime);
                    setTextIfChanged(mCrardStatus, String.format(mPreviewText, startDate));
                    mCrardStatus.setTag(null);
                    LogUtils.debug("renderLiveStatus set preview");

                    hideSpectrum();
                }
            }
        }


    }

    private void renderJockey(SimpleLiveCard data) {
        // The tag caches the last jockey name. A null or empty tag means no name is shown yet, so
        // the name is always set.
        String oldJockey = mJockeyName.getTag() != null ? (String) mJockeyName.getTag() : null;
        String jockeyName = data != null ? data.jockeyName : null;
        if (StringUtils2.isEmpty(oldJockey) || !oldJockey.equals(jockeyName)) {
            setTextIfChanged(mJockeyName, jockeyName);
            mJockeyName.setTag(jockeyName);
            LogUtils.debug("data.jockey=%s", jockeyName);
        }
    }

    //刷新封面
    private void renderCover(SimpleLiveCard simpleLiveCard) {
        if (simpleLiveCard != null && !StringUtils2.isEmpty(simpleLiveCard.image)) {
            // The cover URL is cached in a keyed tag. A load starts when no URL is cached or the
            // cached one differs; the same URL skips the loader, so repeated binds do not request
            // the image again.
            String oldImage = mCoverView.getTag(R.id.live_media_card_cover) != null ? (String) mCoverView.getTag(R.id.live_media_card_cover) : null;
            if (oldImage == null || (!StringUtils2.isEmpty(oldImage) && !oldImage.equals(simpleLiveCard.image))) {
                LogUtils.debug("renderView image=%s", simpleLiveCard.image);

                ImageView view = new WeakReference<>(mCoverView).get();
                if (view == null) {
                    view = mCoverView;
                }

                LZImageLoader.getInstance().displayImage(simpleLiveCard.image, view, ImageOptions.voiceMainBg);
                // Storing the URL after displayImage is requested makes the next call with the
                // same URL skip the load.
                view.setTag(R.id.live_media_card_cover, simpleLiveCard.image);
            }
        } else {
            // With no image URL, the default cover drawable is shown and the cached URL tag is
            // cleared.
            mCoverView.setImageResource(R.drawable.ic_default_radio_corner_cover_shape);
            mCoverView.setTag(R.id.live_media_card_cover, null);
        }
    }

    //设置 TextView 文字
    private void setTextIfChanged(TextView view, String content) {
        // setText is called only when the current text differs from content, so unchanged values
        // leave the view's text alone.
        if (view.getText() == null || !view.getText().equals(content)) {
            view.setText(content);
        }
    }

    /**
     * Public helper that tolerates a null view and calls setVisibility only when the visibility
     * actually changes.
     */
    public void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }


    /**
     * Stops the animation only if it is running, then removes the spectrum from the layout with
     * GONE.
     */
    private void hideSpectrum() {
        if (mPlayingImageView.isRunning()) {
            mPlayingImageView.stop();
        }
        mPlayingImageView.setVisibility(View.GONE);
    }

}
