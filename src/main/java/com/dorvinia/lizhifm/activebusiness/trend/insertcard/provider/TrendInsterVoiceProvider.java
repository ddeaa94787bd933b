/*
 * Binds VoiceWrapper items into voice card rows of a recycler list. onCreateViewHolder inflates
 * the row and the holder looks up its child views once. bindItem records the position, fills name,
 * play count, badge and cover through bindVoice, and attaches a click listener. That listener
 * forwards the position and item to whatever OnItemClickListenter is registered when the tap
 * happens.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceWrapper;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * Describe:动态插卡栏目item
 */
public class TrendInsterVoiceProvider extends LayoutProvider<VoiceWrapper, TrendInsterVoiceProvider.VoiceCardViewHolder> {
    /**
     * Read at click time, so it can be set or replaced after rows are bound. While it is null,
     * taps are ignored.
     */
    private OnItemClickListenter onItemClickListener;
    @Override
    protected void bindItem(@NonNull VoiceCardViewHolder itemHolder, @NonNull final VoiceWrapper item, final int position) {
        // A new listener is attached on every bind and captures this call's position and item as
        // finals. A recycled row therefore reports the item it was last bound to.
        itemHolder.setPosition(position);
        itemHolder.bindVoice(item);
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The early return still calls onClickEventExit, so every enter call is paired
                // with an exit.
                if (onItemClickListener == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                onItemClickListener.setOnItemClickListenter(position, item);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListenter onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_trend_voice_card_item, parent, false);
        return new VoiceCardViewHolder(view);
    }

    /**
     * Child views are looked up once per inflated row and reused across binds.
     */
    public class VoiceCardViewHolder extends LayoutProvider.ViewHolder {
        ImageView coverImage;       //栏目封面
        TextView playNumberText;    //播放数
        TextView nameText;          //栏目名称
        FrameLayout playButtonWrapper;  //播放按钮
        IconFontTextView playButton;
        TextView payBadgeText;      //付费标签
        View rootView;

        public VoiceCardViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            coverImage = (ImageView) itemView.findViewById(R.id.voice_card_cover);
            playNumberText = (TextView) itemView.findViewById(R.id.tv_voice_play_number);
            nameText = (TextView) itemView.findViewById(R.id.tv_voice_card_name);
            playButtonWrapper = (FrameLayout) itemView.findViewById(R.id.program_list_item_play_btn_wrapper);
            playButton = (IconFontTextView) itemView.findViewById(R.id.tv_voice_item_play_btn);
            payBadgeText = (TextView) itemView.findViewById(R.id.txv_voice_need_pay);
        }
        public void bindVoice(VoiceWrapper item){
            // A null wrapper or voice returns before any view is touched, so the row keeps the
            // content from its previous bind.
            if (item == null || item.voice == null) {
                return;
            }
            Voice voice = item.voice;
            // The replay count is shown through formatChineseCount rather than as a raw number.
            playNumberText.setText(StringUtils2.formatChineseCount(voice.exProperty.replayCount));
            nameText.setText(voice.name);
            // The badge is hidden explicitly when the text is empty, so a recycled row does not
            // keep a badge from an earlier item.
            if (StringUtils2.isEmpty(item.badgeText)) {
                payBadgeText.setVisibility(View.GONE);
            } else {
                payBadgeText.setText(item.badgeText);
                payBadgeText.setVisibility(View.VISIBLE);
            }
            // The cover is loaded only for a non-empty URL, using the rounded-corner cover
            // options.
            if (!StringUtils2.isEmpty(voice.imageUrl)) {
                LZImageLoader.getInstance().displayImage(voice.imageUrl, coverImage, ImageOptions.radioCornerCoverAlt);
            }
        }
    }

    /**
     * The single method receives the click's position and item, despite its setter-style name.
     */
    public interface OnItemClickListenter{
        public void setOnItemClickListenter(int position, VoiceWrapper item);
    }
}
