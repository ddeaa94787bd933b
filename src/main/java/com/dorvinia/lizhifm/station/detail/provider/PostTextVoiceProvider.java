/*
 * Renders a post whose content is optional text plus a short audio clip, inside the frame supplied
 * by PostFrameProvider. createContentViewHolder inflates the text-voice layout and ButterKnife
 * binds its views. bindContent then fills in the text, attaches the audio with a play-tracking
 * listener, and shows or hides a punch-in line based on the item's timestamp. The frame holder
 * returned by getPostData supplies the station and user ids that are reported when playback
 * starts.
 */
package com.dorvinia.lizhifm.station.detail.provider;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.voice.ShortAudio;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.analytics.StationEvents;
import com.dorvinia.lizhifm.station.common.views.expandabletextview.ExpandTextView;
import com.dorvinia.lizhifm.station.detail.data.items.SimpleTextVoiceItem;
import com.dorvinia.lizhifm.station.posts.views.items.PostShortAudioItem;

public class PostTextVoiceProvider extends PostFrameProvider<SimpleTextVoiceItem, PostTextVoiceProvider.ViewHolder> {

    /**
     * Stays 0 when the three-argument constructor is used. It is passed to ExpandTextView.setText
     * as the collapse line count.
     */
    private int collapseLines;

    public PostTextVoiceProvider(StationDetailItemListener listener, boolean isSimpleMode, boolean showFooter) {
        setStationDetailItemListener(listener);
        setSimpleMode(isSimpleMode);
        setShowFooter(showFooter);
    }

    public PostTextVoiceProvider(StationDetailItemListener listener, boolean isSimpleMode, boolean showFooter, int collapseLines) {
        setStationDetailItemListener(listener);
        setSimpleMode(isSimpleMode);
        setShowFooter(showFooter);
        this.collapseLines = collapseLines;
    }

    @Override
    protected BaseItemViewHolder createContentViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_post_text_voice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void bindContent(@NonNull ViewHolder holder, @NonNull SimpleTextVoiceItem item) {
        holder.showInfoText(item.text, collapseLines);
        holder.showShortAudio(item.audio);
        // A timestamp of 0 marks an item without punch-in data. The line is hidden explicitly so a
        // reused holder does not keep the previous post's text.
        if (item.timestamp != 0) {
            holder.showPunchDesc(item.extra, item.timestamp);
        } else {
            holder.hidePunchDesc();
        }
    }

    static class ViewHolder extends BaseItemViewHolder {
        @BindView(R.id.station_detail_item_post_info_text)
        ExpandTextView stationDetailItemPostInfoText;
        @BindView(R.id.station_detail_item_post_short_audio_player_sub)
        PostShortAudioItem stationDetailItemPostShortAudioPlayer;
        @BindView(R.id.tv_punch_desc)
        TextView punchDescTextView;
        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through PostTextVoiceProvider$ViewHolder_ViewBinding.
            // This must happen before any show method touches those fields.
            ButterKnife.bind(this, itemView);
        }

        public void showInfoText(String infoText, int collapseLines) {
            if (!TextUtils.isEmpty(infoText)) {
                stationDetailItemPostInfoText.setVisibility(View.VISIBLE);
                stationDetailItemPostInfoText.setText(infoText, collapseLines);
            } else {
                // Null or empty text is hidden rather than set, so it takes up no space.
                stationDetailItemPostInfoText.setVisibility(View.GONE);
            }
            // Runs in both branches, so the text can never be expanded from this row.
            stationDetailItemPostInfoText.disableExpand();
        }

        public void showShortAudio(ShortAudio item) {
            // Both ids are read once at bind time and captured by the listener below. Without a
            // frame holder, each falls back to 0.
            final long stationId = getPostData() != null ? getPostData().postItemView.getmStationId() : 0;
            final long userId = getPostData() != null ? getPostData().postItemView.getPostUserId() : 0;
            stationDetailItemPostShortAudioPlayer.bindAudio(item);
            // Each bind installs a new listener in place of the old one, so a reused holder
            // reports the ids of its current post.
            stationDetailItemPostShortAudioPlayer.setiAudioPlayStartListener(new PostShortAudioItem.IAudioPlayStartListener() {
                @Override
                public void startPLay(long postId) {
                    StationEvents.trackPostPlayClick(postId, userId, stationId);
                }
            });
        }

        public void showPunchDesc(String extra, long timestamp) {
            // A zero timestamp is ignored here, not hidden; hiding is left to hidePunchDesc.
            if (timestamp != 0) {
                // The value is multiplied by 1000 before formatting, so 1500000000 becomes
                // 1500000000000.
                String date = DateFormatter.formatDate(timestamp * 1000);
                String desc = itemView.getContext().getString(R.string.post_info_punch_desc, date, extra);
                punchDescTextView.setText(desc);
                punchDescTextView.setVisibility(View.VISIBLE);
            }
        }

        public void hidePunchDesc() {
            punchDescTextView.setVisibility(View.GONE);
        }
    }
}
