/*
 * Lists the voice items of a card section as cover tiles with a title, a play count, a type tag
 * and a play/pause button. setCard keeps the model and its item list. Binding casts each item to
 * CardVoicesItemExtendData and hands it, with the section, to a VoiceViewHolder. Each holder owns
 * a HomeVoiceCardHelper, bound to the item's voice and target on every bind. Clicks use it to open
 * the voice detail or toggle playback, and are reported through VoiceSetReporter against the
 * adapter's card.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceMainCardTagView;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import com.dorvinia.lizhifm.voicebusiness.main.helper.HomeVoiceCardHelper;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.BaseDataListCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardVoicesItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.report.VoiceSetReporter;
import com.dorvinia.lizhifm.voicebusiness.main.view.ObservePlayOrPauseStateIconTextView;

import java.util.List;

public class VoicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CardSectionItem> items;
    private BaseDataListCardModel<CardSection> card;

    /**
     * The model and its dataBean must be non-null, because the items are read from them at once.
     */
    public void setCard(BaseDataListCardModel<CardSection> model) {
        this.card = model;
        this.items = model.dataBean.getItems();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.voice_main_card_voices_item, parent, false);
        return new VoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Without a card or items, the holder keeps its earlier content.
        if (card == null || items == null) {
            return;
        }
        ((VoiceViewHolder) holder).bind((CardVoicesItemExtendData)items.get(position), card.dataBean, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same constant for every position, so all rows share one view type and one
        // recycling pool.
        return 103;
    }

    public class VoiceViewHolder extends RecyclerView.ViewHolder {

        /**
         * Target of the bound item, kept so the item click opens the detail with it.
         */
        private long targetId;

        @BindView(R.id.iv_playlist_cover)
        ImageView mCoverIv;

        @BindView(R.id.iv_play)
        IconFontTextView mIftvPlay;

        @BindView(R.id.tv_play_count)
        TextView mPlayCountTv;

        @BindView(R.id.tv_playlist_name)
        TextView mPlaylistNameTv;

        @BindView(R.id.program_list_item_play_btn)
        ObservePlayOrPauseStateIconTextView mPlayOrPauseStateIconTextView;

        @BindView(R.id.tag_view)
        VoiceMainCardTagView mTagView;

        private HomeVoiceCardHelper playHelper;

        public VoiceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            playHelper = new HomeVoiceCardHelper(itemView.getContext());
        }

        public void bind(final CardVoicesItemExtendData item, final CardSection model, final int position) {
            // If the extend bean or the section is missing, binding is skipped entirely, including
            // the click listeners.
            if (item == null || item.getExtendDataBean() == null || model == null) {
                return;
            }
            final CardVoicesItemExtendData.ExtendDataBean dataBean = item.getExtendDataBean();
            targetId = dataBean.getTargetId();
            bindContent(item);

            itemView.setOnClickListener(view -> onItemClick(dataBean, item, position, view));

            mPlayOrPauseStateIconTextView.setOnClickListener(view -> onPlayOrPauseClick(dataBean, item, position, view));
        }

        final void onItemClick(CardVoicesItemExtendData.ExtendDataBean dataBean, CardVoicesItemExtendData item, int position, View view) {
            if (playHelper != null) {
                playHelper.openVoiceDetail(dataBean.getVoiceId(), targetId);
                // Reports only when the helper says the voice has not been played; tapping an
                // already played voice opens the detail without a report.
                if (!playHelper.isPlayedVoice(dataBean.getVoiceId())) {
                    VoiceSetReporter.reportVoiceSetClick(itemView.getContext(),
                            card, item, position, dataBean.getVoiceId(), true);
                }
            }
        }

        final void onPlayOrPauseClick(CardVoicesItemExtendData.ExtendDataBean dataBean, CardVoicesItemExtendData item, int position, View view) {
            if (playHelper != null) {
                // This is read and reported before togglePlay, so the flag is the opposite of the
                // state before the toggle: tapping a playing voice reports false.
                boolean isPlaying = playHelper.isPlayingVoice(dataBean.getVoiceId());
                VoiceSetReporter.reportVoiceSetClick(itemView.getContext(),
                        card, item, position, dataBean.getVoiceId(), !isPlaying);
                playHelper.togglePlay();
            }
        }

        private void bindContent(CardVoicesItemExtendData item) {
            if (item == null) {
                return;
            }
            mIftvPlay.setVisibility(View.VISIBLE);
            mPlayCountTv.setVisibility(View.VISIBLE);
            // The count text is replaced only when non-blank, but the view is shown either way.
            if (!StringUtils2.isBlankOrNull(item.getLeftBottomText())) {
                mPlayCountTv.setText(item.getLeftBottomText());
            }
            mPlaylistNameTv.setText(item.getTitle2());
            // The cover is loaded with 8dp rounded corners only when a URL is present; an empty
            // URL leaves the image view unchanged.
            if (!StringUtils2.isEmpty(item.getImageUrl())) {
                VoiceImageLoader.newBuilder()
                        .setNoCache()
                        .setUrl(item.getImageUrl())
                        .setRoundCorners(DensityUtils2.dpToPx(8.0F))
                        .display(mCoverIv);
            }
            final CardVoicesItemExtendData.ExtendDataBean dataBean = item.getExtendDataBean();
            if (playHelper != null && dataBean != null) {
                // Keeps the holder's helper tied to this voice for togglePlay and the played
                // checks in the click handlers.
                playHelper.bindVoice2(dataBean.getVoiceId(), dataBean.getTargetId());
            }
            if (mPlayOrPauseStateIconTextView != null && dataBean != null) {
                mPlayOrPauseStateIconTextView.bindVoiceId(dataBean.getVoiceId());
            }
            // The type tag is set on every bind.
            mTagView.setData(item.getLeftTopTypeTag());
        }
    }
}
