/*
 * Shows one card's voices as a horizontal list, followed by a "check all" item when the card
 * header has a non-empty action. setData copies the card's items into the adapter's own list and
 * keeps the card. getItemCount and getItemViewType then add that trailing item after the voices.
 * Each VoiceViewHolder shows cover, title, play count and type tag, and creates its own
 * HomeVoiceCardHelper. That helper opens the voice detail page on a row click and toggles playback
 * on a play-button click. Both clicks are first reported through VoiceSetReporter with a
 * play-state flag.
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
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.helper.HomeVoiceCardHelper;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlainCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardVoicesItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.report.VoiceSetReporter;
import com.dorvinia.lizhifm.voicebusiness.main.view.CheckAllItem;
import com.dorvinia.lizhifm.voicebusiness.main.view.CheckAllViewHolder;
import com.dorvinia.lizhifm.voicebusiness.main.view.ObservePlayOrPauseStateIconTextView;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import java.util.ArrayList;
import java.util.List;

public class HorizontalVoiceRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids; the trailing item and the voice rows only need different values.
     */
    private static final int LAYOUT_MORE_ITEM = 101;
    private static final int LAYOUT_ITEM = 105;
    /**
     * This list instance is never replaced; setData clears and refills it, so it holds a copy of
     * the card's items, not the card's own list.
     */
    private List<CardSectionItem> items = new ArrayList<>();
    private PlainCardItem data;

    /**
     * data must not be null, because data.dataBean is read before any check. The method doesn't
     * call notifyDataSetChanged, so the caller has to refresh the view afterwards.
     */
    public void setData(PlainCardItem data) {
        items.clear();
        if (data.dataBean != null && !ListUtils.isEmpty(data.dataBean.getItems())) {
            items.addAll(data.dataBean.getItems());
        }
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LAYOUT_MORE_ITEM) {
            return new CheckAllViewHolder(new CheckAllItem(parent.getContext()));
        } else {
            return new VoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_main_horizontal_voice_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CheckAllViewHolder) {
            if (data == null) {
                return;
            }
            CheckAllViewHolder viewHolder = (CheckAllViewHolder) holder;
            // The check-all item gets the section id, header and row from the card, not from any
            // item.
            viewHolder.bindData(data.dataBean.getSectionId(), data.dataBean.getHeader(), data.row);
        } else if (holder instanceof VoiceViewHolder) {
            if (data == null || items == null) {
                return;
            }
            VoiceViewHolder viewHolder = (VoiceViewHolder) holder;
            // The cast assumes every item is a CardVoicesItemExtendData. position is always below
            // items.size() here, because the slot at items.size() is the check-all item.
            viewHolder.bind((CardVoicesItemExtendData) items.get(position), data, position);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items and a header action, positions 0 to 4 are voices and position 5 is the
        // check-all item.
        if (hasMoreItem() && position == items.size()) {
            return LAYOUT_MORE_ITEM;
        }
        return LAYOUT_ITEM;
    }


    @Override
    public int getItemCount() {
        // One extra slot for the check-all item, so 5 items with a header action give a count of
        // 6, and without an action a count of 5.
        return hasMoreItem() ? (items == null ? 0 : items.size()) + 1 : (items == null ? 0 : items.size());
    }


    /**
     * Requires data, its dataBean and header to be non-null and the header action to be non-empty.
     */
    private boolean hasMoreItem() {
        return data != null && data.dataBean != null && data.dataBean.getHeader() != null && !StringUtils2.isEmpty(data.dataBean.getHeader().getAction());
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
         * Kept so the report callbacks can look up the play state of the voice this row was last
         * bound to.
         */
        private long voiceId;

        private HomeVoiceCardHelper playHelper;

        public VoiceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final CardVoicesItemExtendData voiceData, final PlainCardItem data, final int position) {
            if (voiceData == null || voiceData.getExtendDataBean() == null
                    || data == null) {
                return;
            }
            final CardVoicesItemExtendData.ExtendDataBean bean = voiceData.getExtendDataBean();

            voiceId = bean.getVoiceId();

            // A new helper is made on every bind, so clicks on a recycled row act on the voice it
            // shows now.
            playHelper = new HomeVoiceCardHelper(itemView.getContext());

            playHelper.bindVoice2(bean.getVoiceId(), bean.getTargetId());


            iconPlayOrPause.bindVoiceId(bean.getVoiceId());


            bindSection(voiceData, position);
            bindClickListeners(bean.getVoiceId(), bean.getTargetId(), voiceData.getReportJson(),
                    new OnReportEventListener() {
                        // A positive play state is reported as whether it counts as playing; any
                        // other state is reported as true.
                        @Override
                        public void reportItemClick() {
                            if (playHelper != null) {
                                int playState = playHelper.getPlayState(voiceId);
                                if (playState > 0) {
                                    boolean isPlayState = PlayListManager.isPlayingState(playState);
                                    VoiceSetReporter.reportVoiceSetClick(itemView.getContext(), data, voiceData, position, bean.getVoiceId(), isPlayState);
                                } else {
                                    VoiceSetReporter.reportVoiceSetClick(itemView.getContext(), data, voiceData, position, bean.getVoiceId(), true);
                                }
                            }
                        }

                        @Override
                        public void reportPlayIconClick() {
                            if (playHelper != null) {
                                int playState = playHelper.getPlayState(voiceId);
                                if (playState > 0) {
                                    boolean isPlayState = PlayListManager.isPlayingState(playState);
                                    VoiceSetReporter.reportVoiceSetClick(itemView.getContext(), data, voiceData, position, bean.getVoiceId(), !isPlayState);
                                } else {
                                    VoiceSetReporter.reportVoiceSetClick(itemView.getContext(), data, voiceData, position, bean.getVoiceId(), true);
                                }
                            }
                        }
                    });
        }

        private void bindSection(CardSectionItem item, final int position) {
            if (item == null) {
                return;
            }
            mPlaylistNameTv.setText(item.getTitle2());
            mPlayCountTv.setText(item.getLeftBottomText());

            // Without an image URL the cover view is left as it was.
            if (!StringUtils2.isEmpty(item.getImageUrl())) {
                VoiceImageLoader.newBuilder()
                        .setNoCache()
                        .setLoadingResId(R.drawable.voice_main_default_voice_bg)
                        .setUrl(item.getImageUrl())
                        .setRoundCorners(DensityUtils2.dpToPx(8))
                        .display(mCoverIv);
            }

            // New params are set on every bind, so only the first row gets a 16 dp left margin and
            // recycled rows at other positions return to 0.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (position == 0) {
                layoutParams.leftMargin = DensityUtils2.dpToPx(16);
            } else {
                layoutParams.leftMargin = DensityUtils2.dpToPx(0);
            }
            itemView.setLayoutParams(layoutParams);

            mVoiceMainCardTagView.setData(item.getLeftTopTypeTag());
            // The play-count text and its icon are hidden or shown together, based on whether the
            // bottom text is empty.
            if (StringUtils2.isEmpty(item.getLeftBottomText())) {
                mPlayCountTv.setVisibility(View.GONE);
                iconPlayCount.setVisibility(View.GONE);
            } else {
                mPlayCountTv.setVisibility(View.VISIBLE);
                iconPlayCount.setVisibility(View.VISIBLE);
            }

        }

        private void bindClickListeners(long voiceId, long programId, String json, final OnReportEventListener reportEventListener) {
            itemView.setOnClickListener(view -> onItemClick(reportEventListener, voiceId, programId, view));
            iconPlayOrPause.setOnClickListener(view -> onPlayIconClick(reportEventListener, view));
        }

        final void onItemClick(final OnReportEventListener reportEventListener, long voiceId, long programId, View view) {
            // A click that SystemUtils.isFastClickWithin(300) flags is dropped entirely, with no
            // report and no navigation. Otherwise the report is sent before the detail page opens.
            if (!SystemUtils.isFastClickWithin(300)) {
                if (reportEventListener != null) {
                    reportEventListener.reportItemClick();
                }
                if (playHelper != null) {
                    playHelper.openVoiceDetail(voiceId, programId);
                }
            }
        }

        /**
         * There is no fast-click check here, and the report reads the play state before togglePlay
         * changes it.
         */
        final void onPlayIconClick(final OnReportEventListener reportEventListener, View view) {
            if (reportEventListener != null) {
                reportEventListener.reportPlayIconClick();
            }
            if (playHelper != null) {
                playHelper.togglePlay();
            }

        }

        public interface OnReportEventListener {
            void reportItemClick();

            void reportPlayIconClick();
        }
    }
}
