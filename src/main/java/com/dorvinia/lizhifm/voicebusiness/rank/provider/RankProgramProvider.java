/*
 * Renders one ranked program per list row: onCreateViewHolder inflates the row layout, and
 * bindItem hands each VoiceRankItem to the holder, which shows a rank medal or number, the cover,
 * title, first tag, play count, an optional comment count and a rank-change badge. The badge is
 * rebuilt in code on every bind by emptying rankChangeLayout, adding new text and icon views
 * placed with RelativeLayout rules, then adjusting the container's bottom margin inside its
 * ConstraintLayout parent. The listType given at construction decides whether comment counts
 * appear, and the stored context supplies the badge views, colors and strings. Row clicks reach
 * the listener with the bound item and its position.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.provider;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.utils.rx.ViewClickObservable;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.rank.models.bean.RankLevelChange;
import com.dorvinia.lizhifm.voicebusiness.rank.models.bean.VoiceRankItem;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RankProgramProvider extends LayoutProvider<VoiceRankItem, RankProgramProvider.ViewHolder> {

    /**
     * May be null, in which case clicks are ignored.
     */
    private OnProgramClickListener clickListener;
    /**
     * 0 shows the comment icon and count, 1 hides them; any other value leaves their visibility as
     * the recycled row last had it.
     */
    private final int listType;
    /**
     * Used to create the badge views and to resolve their colors, dimensions and strings.
     */
    private Context context;

    public RankProgramProvider(Context context, int listType, OnProgramClickListener listener) {
        this.context = context;
        this.listType = listType;
        clickListener = listener;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull VoiceRankItem item, int position) {
        // The position is handed to the holder first; bindProgram itself does not read it.
        holder.setPosition(position);
        holder.bindProgram(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // Inflated with the parent's context rather than the passed inflater; attachToRoot is
        // false because the RecyclerView attaches the row itself, while passing parent still lets
        // the root's layout params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_podcast_rank_program_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Non-static inner class, so its click handler and badge code can read the provider's
     * clickListener, listType and context.
     */
    public class ViewHolder extends LayoutProvider.BaseViewHolder {
        @BindView(R2.id.rank_img)
        ImageView rankImg;
        @BindView(R2.id.rank_text)
        TextView rankText;
        @BindView(R2.id.rank_change_layout)
        RelativeLayout rankChangeLayout;
        @BindView(R2.id.iv_program_cover_bg)
        ImageView ivProgramCoverBg;
        @BindView(R2.id.iv_program_cover)
        ImageView ivProgramCover;
        @BindView(R2.id.rank_play_label)
        IconFontTextView rankPlayLabel;
        @BindView(R2.id.program_title)
        TextView programTitle;
        @BindView(R2.id.program_play_icon)
        IconFontTextView programPlayIcon;
        @BindView(R2.id.program_play_count_text)
        TextView programPlayCountText;
        @BindView(R2.id.program_comment_icon)
        IconFontTextView programCommentIcon;
        @BindView(R2.id.program_comment_count_text)
        TextView programCommentCountText;
        @BindView(R2.id.program_tag)
        TextView programTag;

        @BindView(R2.id.rank_layout_root)
        ConstraintLayout rankLayoutRoot;


        /**
         * Built once per holder and reused for every cover load: no cross-fade, the color_f5f5f5
         * resource as fallback, and corners rounded by 4dp converted to pixels.
         */
        private final ImageLoaderOptions coverOptions;
        /**
         * Item most recently bound; stays null until the first bind with a non-null item, and the
         * click handler reads it.
         */
        private VoiceRankItem program;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            coverOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                    .dontCrossFade()
                    .setFallbackDrawable(new ColorDrawable(itemView.getContext().getResources().getColor(R.color.color_f5f5f5)))
                    .setCornerRadius(DensityUtils2.dpToPx(4.0f))
                    .build();

            // ignore repeated clicks within one second
            ViewClickObservable.clicks(itemView).throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            // Clicks that arrive before any item is bound, or while no listener is
                            // set, are dropped.
                            if (clickListener != null && program != null) {
                                clickListener.onProgramClick(program, getBindPosition());
                            }
                        }
                    });
        }

        public void bindProgram(VoiceRankItem voiceRankItem) {
            // A null item changes nothing, so a recycled row keeps showing its previous item and
            // program keeps its old value.
            if (voiceRankItem != null) {
                program = voiceRankItem;
                //set rank
                updateRank(voiceRankItem.voiceRank);
                LZImageLoader.getInstance().displayImage(voiceRankItem.voiceCover, ivProgramCover, coverOptions);
                programTitle.setText(voiceRankItem.voiceTitle);

                // Only the first tag is shown; a null or empty tag list hides the tag view.
                if (voiceRankItem.voiceTags == null || voiceRankItem.voiceTags.isEmpty()) {
                    programTag.setVisibility(View.GONE);
                } else {
                    programTag.setText(voiceRankItem.voiceTags.get(0));
                    programTag.setVisibility(View.VISIBLE);
                }
                programPlayCountText.setText(StringUtils2.formatChineseCount(voiceRankItem.playCount));

                // Visibility is set on every bind for types 0 and 1 because a recycled row may
                // still carry the other state.
                if (listType == 0) {
                    programCommentCountText.setVisibility(View.VISIBLE);
                    programCommentIcon.setVisibility(View.VISIBLE);
                    programCommentCountText.setText(StringUtils2.formatChineseCount(voiceRankItem.commentCount));
                } else if (listType == 1) {
                    programCommentCountText.setVisibility(View.GONE);
                    programCommentIcon.setVisibility(View.GONE);
                }
                //set rank change
                updateRankChange(voiceRankItem.rankLevelChange);
            }
        }

        /**
         * set rank change
         */
        private void updateRankChange(RankLevelChange rankLevelChange) {
            // Badge kinds: levelChangeType 1 draws an up or down arrow with the step count, 2
            // shows the new-flag text, any other type shows the no-change string, and a null
            // change hides the badge.
            if (null == rankLevelChange) {
                rankChangeLayout.setVisibility(View.GONE);
            } else if (rankLevelChange.levelChangeType == 1) { // show the change rank number
                rankChangeLayout.setVisibility(View.VISIBLE);
                // Old badge views are removed first so a recycled row does not stack new views
                // over the previous item's badge; this also keeps each fixed id below unique
                // within the container.
                rankChangeLayout.removeAllViews();
                // Changed and set back below so the container's bottom margin in its
                // ConstraintLayout parent fits each badge shape.
                ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) rankChangeLayout.getLayoutParams();

                // Example: levelChange 5 enters here, showing "5" at the bottom with the up arrow
                // above it; levelChange 0 matches neither branch, leaving a visible but empty
                // container with its previous bottom margin.
                if (rankLevelChange.levelChange > 0) {
                    // up rank
                    TextView changeNumTV = new TextView(context);
                    // The number gets an id so the arrow can be placed ABOVE it.
                    changeNumTV.setId(R.id.podcast_rank_change_text_id);
                    changeNumTV.setTextColor(context.getResources().getColor(R.color.grapefruit));
                    changeNumTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.general_icon_font_size_12));
                    changeNumTV.setGravity(Gravity.CENTER);
                    changeNumTV.setText(String.valueOf(Math.abs(rankLevelChange.levelChange)));
                    rankChangeLayout.addView(changeNumTV);
                    RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    changeNumTV.setLayoutParams(textLayoutParams);

                    IconFontTextView changeIcon = new IconFontTextView(context);
                    changeIcon.setTextColor(context.getResources().getColor(R.color.grapefruit));
                    changeIcon.setText(R.string.ic_podcast_rank_up);
                    changeIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.general_icon_font_size_16));
                    changeIcon.setGravity(Gravity.CENTER);
                    rankChangeLayout.addView(changeIcon);
                    RelativeLayout.LayoutParams changeLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    changeLayoutParams.addRule(RelativeLayout.ABOVE, R.id.podcast_rank_change_text_id);
                    changeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // The negative margin pulls the arrow down onto the number so the two sit
                    // tightly stacked.
                    changeLayoutParams.bottomMargin = DensityUtils2.dpToPx(-6.0f);
                    changeIcon.setLayoutParams(changeLayoutParams);
                    // 16dp here versus 12dp in the down branch, where the arrow rather than the
                    // number sits on the bottom edge.
                    constraintLayoutParams.bottomMargin = DensityUtils2.dpToPx(16.0f);
                    rankChangeLayout.setLayoutParams(constraintLayoutParams);

                } else if (rankLevelChange.levelChange < 0) {
                    //down rank
                    IconFontTextView changeIcon = new IconFontTextView(context);
                    changeIcon.setTextColor(context.getResources().getColor(R.color.color_10bfaf));
                    changeIcon.setText(R.string.ic_podcast_rank_down);
                    changeIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.general_icon_font_size_16));
                    changeIcon.setGravity(Gravity.CENTER);
                    // The down case swaps the order: the arrow gets the id and sits at the bottom,
                    // and the number goes above it.
                    changeIcon.setId(R.id.podcast_rank_change_icon_id);
                    rankChangeLayout.addView(changeIcon);
                    RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    changeIcon.setLayoutParams(textLayoutParams);

                    TextView changeNumTV = new TextView(context);
                    changeNumTV.setTextColor(context.getResources().getColor(R.color.color_10bfaf));
                    changeNumTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.general_icon_font_size_12));
                    changeNumTV.setGravity(Gravity.CENTER);
                    // Example: levelChange -3 shows "3"; the direction is carried by the arrow and
                    // its color.
                    changeNumTV.setText(String.valueOf(Math.abs(rankLevelChange.levelChange)));
                    rankChangeLayout.addView(changeNumTV);
                    RelativeLayout.LayoutParams changeLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    changeLayoutParams.addRule(RelativeLayout.ABOVE, R.id.podcast_rank_change_icon_id);
                    changeLayoutParams.bottomMargin = DensityUtils2.dpToPx(-5.0f);
                    changeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    changeNumTV.setLayoutParams(changeLayoutParams);
                    constraintLayoutParams.bottomMargin = DensityUtils2.dpToPx(12.0f);
                    rankChangeLayout.setLayoutParams(constraintLayoutParams);
                }

            } else if (rankLevelChange.levelChangeType == 2) {
                // new flag
                showRankLabel(context.getString(R.string.rank_list_new_flag));
            } else {
                // no change
                showRankLabel(context.getString(R.string.ic_podcast_rank_no_change));
            }
        }

        /**
         * Shows a single text label at the bottom of the badge container, replacing any earlier
         * badge, in the same grapefruit color as the up badge and a smaller font; used for the new
         * and no-change cases, with the same 16dp bottom margin as the up arrow.
         */
        private void showRankLabel(String flag) {
            rankChangeLayout.setVisibility(View.VISIBLE);
            rankChangeLayout.removeAllViews();
            ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) rankChangeLayout.getLayoutParams();
            TextView changeNumTV = new TextView(context);
            changeNumTV.setTextColor(context.getResources().getColor(R.color.grapefruit));
            changeNumTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.general_font_size_10));
            changeNumTV.setGravity(Gravity.CENTER);
            changeNumTV.setText(flag);
            rankChangeLayout.addView(changeNumTV);
            RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            changeNumTV.setLayoutParams(textLayoutParams);
            constraintLayoutParams.bottomMargin = DensityUtils2.dpToPx(16.0f);
            rankChangeLayout.setLayoutParams(constraintLayoutParams);
        }

        /**
         * Ranks 1 to 3 get a medal image plus a matching cover background image; every other
         * value, including 0 or negatives, is printed as a number. Each branch sets the visibility
         * of all three views, so a recycled row does not keep the medal of a former top-three
         * item.
         */
        private void updateRank(int rank) {
            if (rank == 1) {
                rankImg.setImageResource(R.drawable.top_first_medal);
                ivProgramCoverBg.setImageResource(R.drawable.top_first_cover);
                rankText.setVisibility(View.GONE);
                rankImg.setVisibility(View.VISIBLE);
                ivProgramCoverBg.setVisibility(View.VISIBLE);
            } else if (rank == 2) {
                rankImg.setImageResource(R.drawable.top_second_medal);
                ivProgramCoverBg.setImageResource(R.drawable.top_second_cover);
                rankText.setVisibility(View.GONE);
                rankImg.setVisibility(View.VISIBLE);
                ivProgramCoverBg.setVisibility(View.VISIBLE);
            } else if (rank == 3) {
                rankImg.setImageResource(R.drawable.top_third_medal);
                ivProgramCoverBg.setImageResource(R.drawable.top_third_cover);
                rankText.setVisibility(View.GONE);
                rankImg.setVisibility(View.VISIBLE);
                ivProgramCoverBg.setVisibility(View.VISIBLE);
            } else {
                rankText.setText(String.valueOf(rank));
                rankText.setVisibility(View.VISIBLE);
                rankImg.setVisibility(View.GONE);
                ivProgramCoverBg.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Receives the clicked item and the position the holder reports, at most once per second per
     * row because of the click throttle.
     */
    public interface OnProgramClickListener {
        void onProgramClick(VoiceRankItem program, int position);
    }

}
