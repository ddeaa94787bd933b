/*
 * Shows the small items of a type-13 playlist card in a RecyclerView, and lets each item start
 * playback or open the player. setSection copies the card's items into the adapter. Each bind
 * casts the item at that position to CardPlaylistItemExtendData and hands it, with the card and
 * the position, to the holder. The holder fills its text, cover and tag views, keeps the voice and
 * playlist ids from the item's extend data, passes them to its PlayVoiceController and registers
 * itself as a player-state listener. Item taps call play() and play-button taps open the player
 * activity; both report the click first.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceMainCardTagView;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import com.dorvinia.lizhifm.voicebusiness.main.helper.PlayVoiceController;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlaylistHeaderCard;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardPlaylistItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.report.PlaylistReport;
import com.dorvinia.lizhifm.voicebusiness.main.view.ObservePlayOrPauseStateIconTextView;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayerStateController;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 第13中类型卡片 小卡片模块
 */

public class CardSection13SmallAdapter extends RecyclerView.Adapter<CardSection13SmallAdapter.ViewHolder> {

    /**
     * Starts empty and is refilled by copying in setSection, so the adapter works on its own list
     * rather than on the card's.
     */
    private List<CardSectionItem> items = new ArrayList<>();
    private PlaylistHeaderCard section;


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * A card whose dataBean is null or has no items is ignored, and the previous items and section
     * stay in place. Otherwise the list and the section are replaced together, so bindItem always
     * pairs items with the card they came from. The section itself must be non-null, and nothing
     * here notifies the adapter of the change.
     */
    public void setSection(PlaylistHeaderCard section) {
        if (section.dataBean != null
                && !ListUtils.isEmpty(section.dataBean.getItems())) {
            items.clear();
            items.addAll(section.dataBean.getItems());
            this.section = section;
        }
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_main_playlist_style_2_item, parent, false));
    }

    /**
     * Every stored item must be a CardPlaylistItemExtendData; any other CardSectionItem subtype
     * throws ClassCastException at this cast.
     */
    public void bindItem(@NonNull ViewHolder holder, int position) {
        holder.bindData(this.section, (CardPlaylistItemExtendData) items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements IPlayerStateControllerService.PlayerStateControllerListener {
        @BindView(R.id.program_list_item_img_cover)
        ImageView mCoverIv;
        @BindView(R.id.tv_voice_name)
        TextView mPlaylistNameTv;
        @BindView(R.id.tv_user_name)
        TextView mUserNameTv;
        @BindView(R.id.tv_play_count)
        TextView mPlayCountTv;
        @BindView(R.id.program_list_item_play_btn)
        ObservePlayOrPauseStateIconTextView mVoiceListItemPlayBtn;
        @BindView(R.id.tag_view)
        VoiceMainCardTagView mTagView;

        /**
         * Non-null only after bindData has accepted an item; onStateChange ignores every event
         * until then.
         */
        private CardSectionItem sectionItem;
        private PlayVoiceController playHelper;
        /**
         * Taken from the bound item's extend data, or reset to 0 when it has none.
         */
        private long playlistId;
        /**
         * Stays 0 when the bound item has no extend data, and in that case onPlayBtnClick does
         * nothing.
         */
        private long voiceId;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // One controller per holder, reused across rebinds; bindData only changes the voice
            // source it points at.
            playHelper = new PlayVoiceController(itemView.getContext());
        }

        public void bindData(PlaylistHeaderCard section, CardPlaylistItemExtendData item, int position) {
            // A null item leaves the views, ids and listeners from the previous bind untouched.
            if (item == null) {
                return;
            }
            this.sectionItem = item;
            mPlaylistNameTv.setText(item.getTitle2());//播放列表标题
            mUserNameTv.setText(item.getFirstBottomText());//用户昵称
            mPlayCountTv.setText(item.getSecondBottomText());//播放次数

            // The cover loads only for a non-empty URL, with 8dp corners converted to pixels.
            // Otherwise the view is cleared.
            if (!StringUtils2.isEmpty(item.getImageUrl())) {
                VoiceImageLoader.newBuilder()
                        .setNoCache()
                        .setUrl(item.getImageUrl())
                        .setRoundCorners(DensityUtils2.dpToPx(8.0f))
                        .display(mCoverIv);
            } else {
                mCoverIv.setImageDrawable(null);
            }

            //标签
            mTagView.setData(item.getLeftTopTypeTag());

            // Both branches set the ids and the helper's source, so a recycled holder never keeps
            // the previous item's ids. Without extend data the ids become 0 and the playlist name
            // is null.
            if (item.getExtendDataBean() != null) {
                CardPlaylistItemExtendData.ExtendDataBean extendDataBean = item.getExtendDataBean();
                playlistId = extendDataBean.getPlaylistId();

                voiceId = extendDataBean.getVoiceId();
                if (playHelper != null) {
                    playHelper.setVoiceSource(voiceId, playlistId, extendDataBean.getPlaylistName());
                }
                // Ties the play button's state icon to this item's voice id.
                mVoiceListItemPlayBtn.bindVoiceId(voiceId);
            } else {
                playlistId = 0;
                voiceId = 0;
                if (playHelper != null) {
                    playHelper.setVoiceSource(voiceId, playlistId, null);
                }
                mVoiceListItemPlayBtn.bindVoiceId(voiceId);
            }

            bindListeners(position, section, item);
        }

        /**
         * Runs on every bind, so addAudioPlayerListener is called each time the holder is rebound.
         * The two lambdas capture this bind's position, section and item, and they replace the
         * listeners from the previous bind.
         */
        private void bindListeners(int position, PlaylistHeaderCard section, CardPlaylistItemExtendData item) {
            PlayerStateController.getInstance().addAudioPlayerListener(this);
            itemView.setOnClickListener(view -> onItemClick(position, section, item, view));
            mVoiceListItemPlayBtn.setOnClickListener(view -> onPlayBtnClick(position, section, item, view));
        }

        final void onPlayBtnClick(int position, PlaylistHeaderCard section, CardPlaylistItemExtendData item, View view) {
            // Only a positive voiceId opens the player. For 0, as set when the item had no extend
            // data, the tap is neither reported nor acted on.
            if (playHelper == null || voiceId <= 0) {
                return;
            }
            reportItemClick(position, section, item);
            playHelper.openPlayerActivity(voiceId, playlistId, item.getImageUrl());
        }

        final void onItemClick(int position, PlaylistHeaderCard section, CardPlaylistItemExtendData item, View view) {
            // Unlike the play button, this needs no voice id: it reports the tap, then calls
            // play() on whatever source bindData last set.
            if (playHelper == null) {
                return;
            }
            reportItemClick(position, section, item);
            playHelper.play();
        }

        private void reportItemClick(int position, PlaylistHeaderCard section, CardPlaylistItemExtendData item) {
            // The flag starts true and turns false only when the helper returns a positive state
            // that PlayListManager does not count as playing. A state of 0 or below therefore
            // reports true.
            boolean isPlayingOrBuffering = true;
            int currentVoiceState = playHelper.getVoiceState(voiceId);
            if (currentVoiceState > 0 && !PlayListManager.isPlayingState(currentVoiceState)) {
                isPlayingOrBuffering = false;
            }
            PlaylistReport.reportPlaylistVoiceClick(AppContext.getContext(), section, item, position, isPlayingOrBuffering);
        }

        @Override
        public void onStateChange(String s, int i) {
            // Player events that arrive before the first successful bind are dropped.
            if (sectionItem == null) {
                return;
            }

            // The controller maps the event key s to a voice id, and events for any voice other
            // than this holder's are ignored.
            long itemVoiceId = PlayerStateController.getInstance().getVoiceId(s);
            if (itemVoiceId != voiceId) {
                return;
            }

            switch (i) {
                case 3:
                case 4:
                case 5:
                    LogUtils.info("mediaPlayer state notify playing");
                    // For state codes 3, 4 and 5, a play list holding at most one voice id is
                    // expanded with expandVoiceList(true, false). A longer list, or any other
                    // code, is left alone.
                    if (PlayListManager.getPlayList().getVoiceIdList().size() <= 1) {
                        PlayListManager.expandVoiceList(true, false);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * The other player callbacks are required by the listener interface and have empty bodies
         * here.
         */
        @Override
        public void onPlayingProgramChanged(PlayingData playingData) {

        }

        @Override
        public void onProgress(String s, int i) {

        }

        @Override
        public void onBufferingUpdate(String s, float v) {

        }

        @Override
        public void onError(String s, int i, String s1) {

        }
    }

}
