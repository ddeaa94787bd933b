/*
 * Lists the voice items of one card as cover tiles with a title, a play count and a play/pause
 * button. setCard takes the card model and keeps its item list. Each VoiceViewHolder creates its
 * own HomeVoiceCardHelper, binds it to the item's voice and target on every bind, and uses it on
 * clicks to open the voice detail or toggle playback. Both click paths post a report through
 * CardJockeyReport and then call the optional listener set with setClickListener. Cover corners
 * and backgrounds are chosen by the tile's position, not by the item.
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
import com.dorvinia.lizhifm.library.glide.transformation.RoundedCornersTransformation;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import com.dorvinia.lizhifm.voicebusiness.main.helper.HomeVoiceCardHelper;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.DefaultSpaceCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardJockeyVoiceItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.report.CardJockeyReport;
import com.dorvinia.lizhifm.voicebusiness.main.view.ObservePlayOrPauseStateIconTextView;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import java.util.ArrayList;
import java.util.List;

public class JockeyVoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Item list taken from the card at setCard time; null means no rows.
     */
    private List<CardSectionItem> items;
    private DefaultSpaceCardModel card;
    private View.OnClickListener clickListener;

    /**
     * The model and its dataBean must be non-null, because the items are read from them at once.
     */
    public void setCard(DefaultSpaceCardModel model) {
        this.card = model;
        this.items = card.dataBean.getItems();
    }

    /**
     * Called with the clicked view after the holder's own handling, for both the tile and the play
     * button.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.voice_main_card_jockey_voice, parent, false);
        return new VoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no card or items, the holder is left as it was.
        if (card == null || items == null) {
            return;
        }
        ((VoiceViewHolder) holder).bind(items.get(position), card, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Inner class so its click handlers can reach the adapter's clickListener.
     */
    public class VoiceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_playlist_cover)
        ImageView mCoverIv;

        @BindView(R.id.iv_play)
        IconFontTextView mIftvPlay;

        @BindView(R.id.tv_play_count)
        TextView mPlayCountTv;

        @BindView(R.id.program_list_item_play_btn)
        ObservePlayOrPauseStateIconTextView mPlayOrPauseStateIconTextView;

        @BindView(R.id.txv_voice_need_pay)
        TextView mNeedPayTv;

        @BindView(R.id.tv_desc_lab)
        TextView mDescLabTv;

        @BindView(R.id.tv_playlist_name)
        TextView mVoiceNameTv;

        @BindView(R.id.bottom_shadow_view)
        View bottomShadowView;

        @BindView(R.id.fl_playlist_cover)
        View ivContainer;

        private List<Long> voiceIds = new ArrayList<>();
        /**
         * One helper per holder, rebound to the current voice on each bind.
         */
        private HomeVoiceCardHelper playHelper;

        public VoiceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            playHelper = new HomeVoiceCardHelper(itemView.getContext());
        }

        public void bind(final CardSectionItem item, final DefaultSpaceCardModel card, final int position) {
            if (item == null || card == null) {
                return;
            }

            // The cast assumes the card's items are CardJockeyVoiceItemExtendData.
            final CardJockeyVoiceItemExtendData data = (CardJockeyVoiceItemExtendData) item;
            bindContent(data, position);

            // Listeners are replaced on every bind and capture this bind's data and position.
            itemView.setOnClickListener(view -> onItemClick(data, card, position, view));

            mPlayOrPauseStateIconTextView.setOnClickListener(view -> onPlayOrPauseClick(data, card, position, view));
        }

        final void onItemClick(CardJockeyVoiceItemExtendData data, DefaultSpaceCardModel card, int position, View view) {
            if (playHelper != null) {
                // The state is read before openVoiceDetail, so the report reflects playback as it
                // stood when the tile was tapped.
                int tempPlayState = playHelper.getPlayState(data.getExtendDataBean().getVoiceId());
                int playState = tempPlayState;
                playHelper.openVoiceDetail(data.getExtendDataBean().getVoiceId(), data.getExtendDataBean().getTargetId());
                // For a positive state, the report flag says whether that state counts as playing;
                // a state of zero or below reports true.
                if (playState > 0) {
                    CardJockeyReport.reportVoiceClick(itemView.getContext(), card,
                            data.getExtendDataBean().getVoiceId(), position, PlayListManager.isPlayingState(playState));
                } else {
                    CardJockeyReport.reportVoiceClick(itemView.getContext(), card,
                            data.getExtendDataBean().getVoiceId(), position, true);
                }
            }
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }

        final void onPlayOrPauseClick(CardJockeyVoiceItemExtendData data, DefaultSpaceCardModel card, int position, View view) {
            if (playHelper != null) {
                // This is read before togglePlay and the report sends its opposite, so tapping a
                // voice that is playing reports false.
                boolean isPlaying = playHelper.isPlayingVoice(data.getExtendDataBean().getVoiceId());
                // togglePlay is given no voice ID; the helper was bound to this item's voice and
                // target in bindContent.
                playHelper.togglePlay();
                CardJockeyReport.reportVoiceClick(itemView.getContext(),
                        card, data.getExtendDataBean().getVoiceId(), position, !isPlaying);
            }
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }

        /**
         * Holders are recycled, so visibility and text are set on every bind. An empty cover URL
         * clears the cover image and both backgrounds.
         */
        private void bindContent(CardJockeyVoiceItemExtendData data, int position) {
            // On every bind the play icon and count are shown, and the description label and paid
            // tag are hidden.
            mIftvPlay.setVisibility(View.VISIBLE);
            mPlayCountTv.setVisibility(View.VISIBLE);
            mDescLabTv.setVisibility(View.GONE);
            mPlayCountTv.setText(data.getLeftBottomText());
            mVoiceNameTv.setText(data.getTitle2());
            if (!StringUtils2.isEmpty(data.getImageUrl())) {
                // Position decides the rounding: 0 rounds the left side, other even positions the
                // right side, and odd positions get none. E.g. position 1 is plain while 2 and 4
                // round the right. Shadow and border backgrounds follow the same choice.
                if (position == 0) {
                    VoiceImageLoader.newBuilder()
                            .setNoCache()
                            .setUrl(data.getImageUrl())
                            .setCornerType(RoundedCornersTransformation.CornerType.LEFT, DensityUtils2.dpToPx(8.0F))
                            .display(mCoverIv);
                    bottomShadowView.setBackgroundResource(R.drawable.bg_gradient_4c000000_to_00000000_leftbottom_corner_8dp);
                    ivContainer.setBackgroundResource(R.drawable.voice_common_stroke_left_corner_8dp_000000_5_bg);
                } else if (position % 2 == 0) {
                    VoiceImageLoader.newBuilder()
                            .setNoCache()
                            .setUrl(data.getImageUrl())
                            .setCornerType(RoundedCornersTransformation.CornerType.RIGHT, DensityUtils2.dpToPx(8.0F))
                            .display(mCoverIv);
                    bottomShadowView.setBackgroundResource(R.drawable.bg_gradient_4c000000_to_00000000_rightbottom_corner_8dp);
                    ivContainer.setBackgroundResource(R.drawable.voice_stroke_right_corner_8dp_000000_5_bg);
                } else {
                    VoiceImageLoader.newBuilder()
                            .setNoCache()
                            .setUrl(data.getImageUrl())
                            .display(mCoverIv);
                    bottomShadowView.setBackgroundResource(R.drawable.bg_gradient_4c000000_to_00000000);
                    ivContainer.setBackgroundResource(R.drawable.voice_stroke_1dp_000000_5_bg);
                }
            } else {
                mCoverIv.setImageDrawable(null);
                bottomShadowView.setBackgroundResource(0);
                ivContainer.setBackgroundResource(0);
            }
            // Rebinding keeps the helper pointed at this item, which both click handlers rely on.
            if (playHelper != null) {
                playHelper.bindVoice2(data.getExtendDataBean().getVoiceId(), data.getExtendDataBean().getTargetId());
            }
            if (mPlayOrPauseStateIconTextView != null) {
                // Lets the button track play or pause state for this voice ID.
                mPlayOrPauseStateIconTextView.bindVoiceId(data.getExtendDataBean().getVoiceId());
            }
            mNeedPayTv.setVisibility(View.GONE);
        }

    }
}
