/*
 * Shows a voice's details: a line with the date, duration and play count, plus a description that
 * collapses to a few lines and expands on tap. bind formats the metadata, sets the description and
 * reapplies the item's saved expanded flag without animation, so a reused holder shows the state
 * stored on the item. Tapping the expand control flips that flag on the item itself and animates
 * the change. toggleExpand notifies the stored OnExpandOrCollapseListener of every change,
 * including the one applied during bind.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.items.ExpandableVoiceItem;

import java.util.Locale;

public class VoiceInfoProvider extends LayoutProvider<ExpandableVoiceItem, VoiceInfoProvider.VoiceInfoViewHolder> {

    @Override
    protected void bindItem(@NonNull VoiceInfoViewHolder holder, @NonNull ExpandableVoiceItem item, int position) {
        holder.bind(item);
        holder.setExpandListener(item.expandListener);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new VoiceInfoViewHolder(inflater.inflate(R.layout.player_item_voice_info, parent, false));
    }

    static class VoiceInfoViewHolder extends RecyclerView.ViewHolder {

        //声音额外属性相关信息，比如更新时间，播放数等
        private TextView exPropertyView;
        private TextView descView;
        private IconFontTextView expandIcon;
        /**
         * Collapsed line limit, set once per holder in findViews from the screen height. Both
         * collapsing and bind restore it.
         */
        private int maxCollapsedLines = 7;
        private View expandContainer;
        private TextView expandCollapseDescView;
        private OnExpandOrCollapseListener expandListener;
        /**
         * The item from the last bind. The click handler flips expanded on this object, so the
         * state outlives view recycling.
         */
        private ExpandableVoiceItem voiceInfoItem;

        public VoiceInfoViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
            setupExpandClick();
        }

        public void setExpandListener(OnExpandOrCollapseListener expandListener) {
            this.expandListener = expandListener;
        }

        private void setupExpandClick() {
            expandContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Writing the flag to the item rather than the holder keeps expansion attached
                    // to the data when the holder is rebound.
                    voiceInfoItem.expanded = !voiceInfoItem.expanded;
                    toggleExpand(voiceInfoItem.expanded, 200);
                    EventTracker.reportSimpleEvent(itemView.getContext(), "EVENT_VOICE_PLAYER_ALL_INTRO_CLICK");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        private void findViews(View itemView) {
            exPropertyView = itemView.findViewById(R.id.tv_voice_ex_property);
            descView = itemView.findViewById(R.id.tv_voice_desc);
            expandIcon = itemView.findViewById(R.id.ic_expand_or_collapse);
            expandContainer = itemView.findViewById(R.id.ll_expand_or_collapse_container);
            expandCollapseDescView = itemView.findViewById(R.id.tv_expand_or_collapse_voice_desc);

            // Screens taller than 680dp get 10 collapsed lines and smaller ones get 7. For
            // example, a 1920px-tall screen at density 3 is 640dp, so it gets 7.
            if (DensityUtils2.getScreenHeight(itemView.getContext()) > DensityUtils2.dpToPx(680.0F)) {
                maxCollapsedLines = 10;
            } else {
                maxCollapsedLines = 7;
            }
            descView.setMaxLines(maxCollapsedLines);
        }

        private void toggleExpand(boolean expanded, int duration) {
            if (expanded) {
                startArrowAnimation(0, 180, duration);
                // Integer.MAX_VALUE removes the line cap so the whole description shows.
                descView.setMaxLines(Integer.MAX_VALUE);
                expandCollapseDescView.setText(itemView.getContext().getString(R.string.player_voice_collapse_voice_desc));
                if (expandListener != null) {
                    expandListener.onExpand();
                }
            } else {
                startArrowAnimation(180, 0, duration);
                descView.setMaxLines(maxCollapsedLines);
                expandCollapseDescView.setText(itemView.getContext().getString(R.string.player_voice_expand_voice_desc));
                if (expandListener != null) {
                    expandListener.onCollapse();
                }
            }
        }

        private void startArrowAnimation(float fromDegree, float toDegree, int duration) {
            // The pivot is at half the icon's width and height, so the arrow turns around its own
            // center.
            Animation animation = new RotateAnimation(
                    fromDegree, toDegree,
                    Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            // setFillAfter keeps the arrow at its end angle after the animation, so it stays
            // turned to 180 degrees while expanded. A duration of 0 sets that angle with no
            // visible motion.
            animation.setFillAfter(true);
            animation.setDuration(duration);
            expandIcon.startAnimation(animation);
        }

        public void bind(ExpandableVoiceItem item) {
            if (item == null || item.voice == null) {
                return;
            }
            voiceInfoItem = item;
            Voice voice = item.voice;
            String updatedDate = TimerUtil.formatDate(voice.createTime);
            // Duration is treated as whole seconds split into minutes and seconds, so 125 gives
            // 02:05. Minutes are not wrapped into hours, so 3725 gives 62:05.
            String durationTime = String.format(Locale.CHINA,
                    "%02d:%02d",
                    voice.duration / 60,
                    voice.duration % 60);
            String playCount;
            // A missing exProperty shows a play count of 0 instead of a formatted count.
            if (voice.exProperty != null) {
                playCount = StringUtils2.formatChineseCount(voice.exProperty.replayCount);
            } else {
                playCount = "0";
            }
            exPropertyView.setText(itemView.getContext().getString(R.string.player_voice_ex_property, updatedDate, durationTime, playCount));

            //音频描述信息
            if (voice.detailProperty != null) {
                String desc;
                // An empty text falls back to a hint string. If detailProperty itself is null, the
                // text from the previous binding stays.
                if (StringUtils2.isEmpty(voice.detailProperty.text)) {
                    desc = itemView.getContext().getString(R.string.player_voice_desc_is_null_hint);
                } else {
                    desc = voice.detailProperty.text;
                }
                descView.setText(desc);
                descView.setMaxLines(maxCollapsedLines);
            }
            // Applied with duration 0 so rebinding restores the arrow and line limit instantly;
            // this also calls the expand listener.
            toggleExpand(item.expanded, 0);
            // The expand control shows only when the description needs more lines than the
            // collapsed limit.
            if (descView.getLineCount() > maxCollapsedLines) {
                expandContainer.setVisibility(View.VISIBLE);
            } else {
                expandContainer.setVisibility(View.GONE);
            }
        }
    }

    public interface OnExpandOrCollapseListener {
        void onExpand();

        void onCollapse();
    }
}
