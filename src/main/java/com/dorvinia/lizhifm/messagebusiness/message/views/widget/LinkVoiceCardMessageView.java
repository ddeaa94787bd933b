/*
 * Renders a shared voice link card inside a chat message. setLinkCard parses a JSON string into a
 * VoiceLinkCard, and refreshCard copies its fields onto views that are inflated and bound once at
 * construction. The cover, program name, duration and host name come from the nested card object.
 * The title comes from cardText or, failing that, text. Each call replaces the previous card, and
 * a null parse result sends refreshCard to a branch that clears the texts and the cover.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.VoiceLinkCard;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.messagecenter.R2;

import java.util.Locale;

public class LinkVoiceCardMessageView extends RelativeLayout {

    @BindView(R2.id.card_item_title)
    EmojiTextView mCardTitle;
    @BindView(R2.id.program_cover)
    ImageView mProgramCover;
    @BindView(R2.id.program_name)
    EmojiTextView mProgramName;
    @BindView(R2.id.program_radio_name)
    EmojiTextView mRadioName;
    @BindView(R2.id.program_time_and_duration)
    TextView mProgramTime;
    @BindView(R2.id.program_info_layout)
    ConstraintLayout mProgramInfoLayout;

    /**
     * Last parsed card. It is null until setLinkCard runs, or whenever parsing yields null; a null
     * card makes refreshCard clear the views instead of filling them.
     */
    private VoiceLinkCard voiceLinkCard = null;

    public LinkVoiceCardMessageView(Context context) {
        super(context);
        initView(context, null);
    }

    public LinkVoiceCardMessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LinkVoiceCardMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        // Inflates the card layout into this view and binds the fields, so every constructor
        // leaves the child views ready before setLinkCard can touch them.
        inflate(getContext(), R.layout.view_link_voice_card_item, this);
        ButterKnife.bind(this);
    }


    public void setLinkCard(String message) {
        voiceLinkCard = VoiceLinkCard.parseJson(message);
        refreshCard();
    }

    private void refreshCard() {
        if (voiceLinkCard != null) {
            // the program details are only refreshed when the card has a cover
            if (voiceLinkCard.card != null && !TextUtils.isEmpty(voiceLinkCard.card.iconUrl)) {
                LZImageLoader.getInstance().displayImage(voiceLinkCard.card.iconUrl,
                        mProgramCover, new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                                .setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                                .dontCrossFade()
                                .setCornerRadius(ScreenUtils.dpToPx(8.0F))
                                .build());
                // Each program field hides its view when it is empty, so a row showing a new card
                // hides any field the new card lacks.
                if (!TextUtils.isEmpty(voiceLinkCard.card.voiceName)) {
                    mProgramName.setText(voiceLinkCard.card.voiceName);
                    mProgramName.setVisibility(VISIBLE);
                } else {
                    mProgramName.setVisibility(GONE);
                }

                if (!TextUtils.isEmpty(voiceLinkCard.card.duration)) {
                    String timeSeconds = voiceLinkCard.card.duration;

                    // duration holds whole seconds as a decimal string. For example, 125 gives 2
                    // minutes and 5 seconds, shown as 02:05. 6000 gives 100:00, because %02d only
                    // pads and never truncates. A non-numeric string makes Long.valueOf throw
                    // NumberFormatException.
                    long minuts = Long.valueOf(timeSeconds) / 60;
                    long seconds = Long.valueOf(timeSeconds) % 60;
                    String time = String.format(Locale.CHINA, "%02d:%02d", minuts, seconds);

                    mProgramTime.setText(time);
                    mProgramTime.setVisibility(VISIBLE);
                } else {
                    mProgramTime.setVisibility(GONE);
                }

                if (!TextUtils.isEmpty(voiceLinkCard.card.jockeyName)) {
                    mRadioName.setText(voiceLinkCard.card.jockeyName);
                    mRadioName.setVisibility(VISIBLE);
                } else {
                    mRadioName.setVisibility(GONE);
                }
            }

            // The title prefers cardText, falls back to text, and hides only when both are empty.
            // Unlike the program fields, it does not depend on the cover being present.
            if (!TextUtils.isEmpty(voiceLinkCard.cardText)) {
                mCardTitle.setText(voiceLinkCard.cardText);
                mCardTitle.setVisibility(VISIBLE);
            } else if (!TextUtils.isEmpty(voiceLinkCard.text)) {
                mCardTitle.setText(voiceLinkCard.text);
                mCardTitle.setVisibility(VISIBLE);
            } else {
                mCardTitle.setVisibility(GONE);
            }
        } else {
            // Clears content only; visibilities set by an earlier card stay as they were.
            mCardTitle.setText("");
            mProgramCover.setImageBitmap(null);
            mProgramName.setText("");
            mProgramTime.setText("");
            mRadioName.setText("");
        }
    }
}
