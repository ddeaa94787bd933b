/*
 * Shows one voice row of a jockey's list, with cover, title, replay count and comment count, and
 * forwards taps to an optional IVoicePlayHandler. bindItem records the adapter position and then
 * calls bindData. The click handler reads playHandler and fetches the Voice from VoiceDao when the
 * tap happens, so a handler set after binding still receives the clicks.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.roundimageview.RoundedCornerImageView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.VoiceItem;

public class JockeyInfoVoiceItemProvider extends LayoutProvider<VoiceItem, JockeyInfoVoiceItemProvider.ViewHolder> {

    protected Context context;
    /**
     * While this is null, taps on rows do nothing apart from the instrumentation calls.
     */
    protected IVoicePlayHandler playHandler;

    public JockeyInfoVoiceItemProvider(Context context) {
        this.context = context;
    }

    @Override
    protected void bindItem(@NonNull JockeyInfoVoiceItemProvider.ViewHolder viewHolder, @NonNull VoiceItem voiceItem, int i) {
        // Stores the adapter position on the holder before binding its data.
        viewHolder.setPosition(i);
        viewHolder.bindData(voiceItem);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.voice_main_jockey_info_voice_item, parent, false));
    }

    public void setPlayHandler(IVoicePlayHandler playHandler) {
        this.playHandler = playHandler;
    }

    public class ViewHolder extends LayoutProvider.BaseViewHolder {

        /**
         * Replaced with the item's voiceId on every bind that has a non-null item.
         */
        public long voiceId;

        @BindView(R2.id.iv_cover)
        RoundedCornerImageView ivCover;

        @BindView(R2.id.tv_title)
        TextView tvTitle;

        @BindView(R2.id.tv_view_count)
        TextView tvViewCount;

        @BindView(R2.id.tv_comment_count)
        TextView tvCommentCount;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(final VoiceItem item) {
            if (item == null) {
                return;
            }

            voiceId = item.voiceId;
            // Uses centerCrop for the cover. With an empty URL the image from the holder's
            // previous row stays in place.
            if (!TextUtils.isEmpty(item.imageUrl)) {
                ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder().centerCrop().build();
                LZImageLoader.getInstance().displayImage(item.imageUrl, ivCover, options);
            }

            // The title and both counts are written unconditionally, so null values from the item
            // reach the TextViews as they are.
            tvTitle.setText(item.name);
            tvViewCount.setText(item.getReplayCountText());
            tvCommentCount.setText(item.getCommentCountText());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (playHandler != null) {
                        // The lookup uses item.voice's id, not the voiceId field set above. The
                        // result may be null and is passed to the handler unchanged.
                        Voice voiceInfo = VoiceDao.getInstance().getVoice(item.voice.getVoiceId());
                        playHandler.onItemClicked(voiceInfo);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Receives the Voice of a tapped row, which is null when VoiceDao has no entry for that id.
     */
    public interface IVoicePlayHandler {
        void onItemClicked(Voice voice);

        void onItemCoverClicked(Voice voice);
    }
}
