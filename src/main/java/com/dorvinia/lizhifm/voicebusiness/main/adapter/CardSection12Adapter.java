/*
 * Shows a horizontal row of voice cards from a playlist header card, followed by one extra "see
 * all" cell at the end. setData copies the card's items into the adapter's own list. View type 101
 * marks the last position, which equals the item count, and 104 marks every voice position. On
 * bind, each voice holder creates a PlayVoiceController and uses it to open the player on row
 * clicks and to play on icon clicks, and each click is reported through PlaylistReport with the
 * voice's play state.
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
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.helper.PlayVoiceController;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlaylistHeaderCard;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardPlaylistItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.report.PlaylistReport;
import com.dorvinia.lizhifm.voicebusiness.main.view.CheckAllItem;
import com.dorvinia.lizhifm.voicebusiness.main.view.CheckAllViewHolder;
import com.dorvinia.lizhifm.voicebusiness.main.view.ObservePlayOrPauseStateIconTextView;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向声音卡片，末尾为查看全部
 */
public class CardSection12Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own copy of the card's items. It is never null, so getItemCount always adds
     * the see-all slot.
     */
    private List<CardSectionItem> items = new ArrayList<>();
    private PlaylistHeaderCard    data;

    /**
     * Replaces the list contents and not the list object, and does not notify. A null card or null
     * dataBean leaves zero voice items, but the see-all slot still counts.
     */
    public void setData(PlaylistHeaderCard playlistHeaderCard) {
        this.data = playlistHeaderCard;
        items.clear();
        if (data != null && data.dataBean != null
                && data.dataBean.getItems().size() > 0) {
            items.addAll(data.dataBean.getItems());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 查看全部
        if (viewType == 101) {
            return new CheckAllViewHolder(new CheckAllItem(parent.getContext()));
        }
        // Every type other than 101 uses the inflated voice item layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_main_horizontal_voice_item, parent, false);
        return new VoiceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The see-all slot binds from data, so it is bound only once setData received a card. A card
        // without a header never reaches setData.
        if (holder instanceof CheckAllViewHolder) {
            if (data != null) {
                ((CheckAllViewHolder) holder).bindData(data.dataBean.getSectionId(), data.dataBean.getHeader(), data.row);
            }
        } else if (holder instanceof VoiceViewHolder) {
            ((VoiceViewHolder) holder).bind((CardPlaylistItemExtendData) items.get(position), position, data);
        }
    }

    // 底部 see all 需要多占一个 item
    @Override
    public int getItemCount() {
        // Example: 3 items give a count of 4; positions 0 to 2 are voices and position 3 is
        // see-all.
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last item is the trailing see-all cell.
        return position == items.size() ? 101 : 104;
    }

    public static class VoiceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_playlist_cover)
        ImageView mCoverIv;
        @BindView(R.id.tv_voice_name)
        TextView mPlaylistNameTv;
        @BindView(R.id.tv_play_count)
        TextView mPlayCountTv;
        @BindView(R.id.tag_view)
        VoiceMainCardTagView mVoiceMainCardTagView;
        @BindView(R.id.program_list_item_play_btn)
        ObservePlayOrPauseStateIconTextView iconPlayOrPause;
        @BindView(R.id.iv_play)
        IconFontTextView iconPlayCount;

        /**
         * Replaced on every bind, so clicks use the controller made for the item now shown.
         */
        private PlayVoiceController statTracker;
        /**
         * voiceId and playlistId are set only when the item's extend data exists; otherwise they
         * keep the values from this holder's previous bind, and the click listeners read them.
         */
        private long voiceId;
        private long playlistId;

        public VoiceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final CardPlaylistItemExtendData item, final int position, final PlaylistHeaderCard header) {
            statTracker = new PlayVoiceController(itemView.getContext());
            CardPlaylistItemExtendData.ExtendDataBean extendData = item.getExtendDataBean();
            if (extendData != null) {
                playlistId = extendData.getPlaylistId();
                voiceId = extendData.getVoiceId();
                statTracker.setVoiceSource(voiceId, playlistId, item.getTitle2());

                iconPlayOrPause.bindVoiceId(voiceId);
            }

            bindItemInfo(item, position);

            // Listeners are set again on every bind so the ids, item, position and header they
            // capture match the current item.
            setClickListeners(voiceId, playlistId, item.getImageUrl(), new OnReportEventListener() {
                @Override
                public void reportItemClick() {
                    if (statTracker != null) {
                        // A state above zero passes the controller's playing result to the report;
                        // a state of zero or below passes true.
                        int playState = statTracker.getVoiceState(voiceId);
                        if (playState > 0) {
                            PlaylistReport.reportPlaylistVoiceClick(itemView.getContext(), header, item, position,
                                    PlayListManager.isPlayingState(playState));
                        } else {
                            PlaylistReport.reportPlaylistVoiceClick(itemView.getContext(), header, item, position, true);
                        }
                    }
                }

                @Override
                public void reportPlayIconClick() {
                    if (statTracker != null) {
                        // Works like the row report but passes the inverted playing result.
                        // onPlayIconClicked reports before calling play(), so the state read here
                        // is the one at the moment of the click.
                        int playState = statTracker.getVoiceState(voiceId);
                        if (playState > 0) {
                            PlaylistReport.reportPlaylistVoiceClick(itemView.getContext(), header, item, position,
                                    !PlayListManager.isPlayingState(playState));
                        } else {
                            PlaylistReport.reportPlaylistVoiceClick(itemView.getContext(), header, item, position, true);
                        }
                    }
                }
            });
        }

        private void bindItemInfo(CardSectionItem item, int position) {
            if (item == null) {
                return;
            }
            mPlaylistNameTv.setText(item.getTitle2());

            // The cover loads without cache, shows a placeholder while loading and uses 8dp
            // rounded corners. It is only requested when the URL is non-empty.
            if (!StringUtils2.isEmpty(item.getImageUrl())) {
                VoiceImageLoader.newBuilder().setNoCache().setLoadingResId(R.drawable.voice_main_default_voice_bg).setUrl(item.getImageUrl()).setRoundCorners(DensityUtils2.dpToPx(8.0f)).display(mCoverIv);
            }

            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the first card gets a 16dp left margin. New params are set on each bind so a
            // recycled first-position view loses that margin at other positions.
            if (position == 0) {
                marginLayoutParams.leftMargin = DensityUtils2.dpToPx(16.0f);
            } else {
                marginLayoutParams.leftMargin = DensityUtils2.dpToPx(0.0f);
            }
            itemView.setLayoutParams(marginLayoutParams);

            // The tag and the play-count views are set in both branches, so a recycled view never
            // shows the previous item's values.
            if (!StringUtils2.isEmpty(item.getLeftTopTypeTag())) {
                mVoiceMainCardTagView.setData(item.getLeftTopTypeTag());
                mVoiceMainCardTagView.setVisibility(View.VISIBLE);
            } else {
                mVoiceMainCardTagView.setVisibility(View.GONE);
            }
            if (StringUtils2.isEmpty(item.getLeftBottomText())) {
                mPlayCountTv.setVisibility(View.GONE);
                iconPlayCount.setVisibility(View.GONE);
            } else {
                mPlayCountTv.setText(item.getLeftBottomText());
                mPlayCountTv.setVisibility(View.VISIBLE);
                iconPlayCount.setVisibility(View.VISIBLE);
            }
        }

        private void setClickListeners(long voiceId, long playlistId, String traceId, OnReportEventListener listener) {
            itemView.setOnClickListener(view -> onItemClicked(listener, voiceId, playlistId, traceId, view));
            iconPlayOrPause.setOnClickListener(view -> onPlayIconClicked(listener, view));
        }

        final void onItemClicked(OnReportEventListener reportEventListener, long voiceId, long playlistId, String traceId, View view) {
            // A click is dropped when isFastClickWithin(300) reports it came too soon after the
            // previous one; the play icon has no such guard.
            if (SystemUtils.isFastClickWithin(300)) {
                return;
            }
            // Reporting runs before the player opens, so the play state it reads is from before
            // the click.
            if (reportEventListener != null) {
                reportEventListener.reportItemClick();
            }
            if (statTracker != null) {
                statTracker.openPlayerActivity(voiceId, playlistId, traceId);
            }
        }

        final void onPlayIconClicked(OnReportEventListener reportEventListener, View view) {
            if (reportEventListener != null) {
                reportEventListener.reportPlayIconClick();
            }
            if (statTracker != null) {
                statTracker.play();
            }
        }

        /**
         * Callbacks the holder fires before acting on a click: reportItemClick for the row and
         * reportPlayIconClick for the play icon.
         */
        public interface OnReportEventListener {
            void reportItemClick();

            void reportPlayIconClick();
        }

    }
}
