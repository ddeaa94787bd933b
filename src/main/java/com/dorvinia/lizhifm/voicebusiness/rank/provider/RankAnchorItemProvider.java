/*
 * Renders one anchor rank row in a RecyclerView. The provider inflates the row layout, and on each
 * bind stores the adapter position in the holder before filling it from a JockeyRankItem. The
 * position, not item.rank, decides the medal for the first three rows and the number shown for the
 * rest. The same position is reused as rankNumber when a click is reported. listType picks which
 * of two rank names the click event carries. Both the avatar and the whole row report a click, but
 * only the row also opens the user's page.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.provider;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.rank.models.bean.JockeyRankItem;
import com.dorvinia.lizhifm.voicebusiness.rank.models.bean.RankLevelChange;

import org.json.JSONException;
import org.json.JSONObject;

public class RankAnchorItemProvider extends LayoutProvider<JockeyRankItem, RankAnchorItemProvider.ViewHolder> {
    /**
     * Used for strings, colors and page navigation, both when binding and on clicks.
     */
    private Context context;
    /**
     * A value of 1 reports clicks under the rising-star rank name; any other value uses the star
     * rank name.
     */
    private int listType;

    public RankAnchorItemProvider(Context context, int listType) {
        this.context = context;
        this.listType = listType;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull JockeyRankItem jockeyRankItem, int index) {
        // Must come before bind, which reads getBindPosition for the medal, the rank number and
        // click reports.
        holder.setBindPosition(index);
        holder.bind(jockeyRankItem);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // The passed inflater is replaced by one from the parent's context. Inflating with
        // attachToRoot false leaves attaching the row to RecyclerView.
        layoutInflater = LayoutInflater.from(parent.getContext());
        View convertView = layoutInflater.inflate(R.layout.view_voice_rank_anchor_item, parent, false);
        return new ViewHolder(convertView);
    }

    @NBSInstrumented
    public class ViewHolder extends LayoutProvider.BaseViewHolder {
        @BindView(R.id.rank_img)
        ImageView mRankImgIv;            //前三名的奖牌图片：top_first_medal、top_second_medal、top_third_medal
        @BindView(R.id.rank_text)
        TextView mRankTextTv;
        @BindView(R.id.rank_change_level_layout)
        View mRankChangeLevelLayout;        // 升降变化
        @BindView(R.id.rank_change_up)          //升
        IconFontTextView mRankChangeUpITv;
        @BindView(R.id.rank_change_text)
        TextView mRankChangeText;           //升降数值
        @BindView(R.id.rank_change_down)    //降
        IconFontTextView mRankChangeDownITv;

        @BindView(R.id.iv_user_head_bg)
        ImageView mUserHeadBg;
        @BindView(R.id.iv_user_head)
        UserIconHollowImageView mUserHeadIv;
        @BindView(R.id.user_name_tv)
        TextView mUserNameTv;

        @BindView(R.id.recent_update_content)
        TextView mRecentUploadTv;
        @BindView(R.id.play_count_tv)
        TextView mPlayCountTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(JockeyRankItem item) {
            // A missing item or user skips binding entirely, so the row's views keep whatever the
            // holder showed last.
            if (item == null || item.user == null) return;
            final SimpleUser user = item.user;

            mUserHeadIv.setUser(user);
            // Avatar taps only send the click event. Opening the user's page is left to the row
            // listener set below.
            mUserHeadIv.setOnClickOtherEvent(new UserIconHollowImageView.OnClickOtherEvent() {
                @Override
                public void onClickEvent() {
                    reportAnchorClick(user);
                }
            });


            mUserNameTv.setText(user.name);
            mPlayCountTv.setText(StringUtils2.formatChineseCount(item.todayReplayCount));
            String recentRadio = item.recentUpdateRadio;
            // A blank or null radio name hides the line. Otherwise the name is shown through a
            // format string that takes it as its argument.
            if (!StringUtils2.isBlankOrNull(recentRadio)) {
                mRecentUploadTv.setText(context.getString(R.string.rank_anchor_recent_update_content, recentRadio));
                mRecentUploadTv.setVisibility(View.VISIBLE);
            } else {
                mRecentUploadTv.setVisibility(View.GONE);
            }


            // Recycled holders may still show a medal, head background or number from an earlier
            // row, so all three are reset before the position decides which to show.
            mUserHeadBg.setVisibility(View.GONE);
            mRankImgIv.setVisibility(View.GONE);
            mRankTextTv.setVisibility(View.GONE);
            // 先全部隐藏；前三名展示奖牌，其余展示名次数字
            if (getBindPosition() == 0) {
                mUserHeadBg.setImageResource(R.drawable.voice_rank_anchor_rank_first);
                mUserHeadBg.setVisibility(View.VISIBLE);
                mRankImgIv.setImageResource(R.drawable.top_first_medal);
                mRankImgIv.setVisibility(View.VISIBLE);
            } else if (getBindPosition() == 1) {
                mUserHeadBg.setImageResource(R.drawable.voice_rank_anchor_rank_second);
                mUserHeadBg.setVisibility(View.VISIBLE);
                mRankImgIv.setImageResource(R.drawable.top_second_medal);
                mRankImgIv.setVisibility(View.VISIBLE);
            } else if (getBindPosition() == 2) {
                mUserHeadBg.setImageResource(R.drawable.voice_rank_anchor_rank_third);
                mUserHeadBg.setVisibility(View.VISIBLE);
                mRankImgIv.setImageResource(R.drawable.top_third_medal);
                mRankImgIv.setVisibility(View.VISIBLE);
            } else {
                mRankImgIv.setVisibility(View.GONE);
                // Positions from 3 up show the position plus one, so position 5 reads 6, and
                // item.rank is not consulted.
                mRankTextTv.setText(String.valueOf(getBindPosition() + 1));
                mRankTextTv.setVisibility(View.VISIBLE);
            }
            bindRankChange(item.rankLevelChange);
            if (itemView != null) {
                // The listener is replaced on every bind so it captures this row's user. A userId
                // of 0 or below skips navigation, but the click is still reported.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (user.userId > 0) {
                            RouteLauncher.openPageByLong(context, user.userId);
                        }
                        reportAnchorClick(user);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

        }

        /**
         * Chooses the change badge from levelChangeType. A null change or an unknown type hides
         * it, 0 shows the no-change text, 2 shows the new-entry flag, and 1 splits on the sign of
         * levelChange.
         */
        private void bindRankChange(RankLevelChange rankLevelChange) {
            if (rankLevelChange == null) {
                mRankChangeLevelLayout.setVisibility(View.GONE);
                return;
            }
            switch (rankLevelChange.levelChangeType) {
                case 1:// 排名有变化，按正负区分升降
                    if (rankLevelChange.levelChange > 0) {
                        mRankChangeLevelLayout.setVisibility(View.VISIBLE);
                        mRankChangeUpITv.setVisibility(View.VISIBLE);
                        mRankChangeDownITv.setVisibility(View.GONE);
                        // Size and color are set in every branch because a recycled view may still
                        // carry the 10sp text or another color from a no-change or new row.
                        mRankChangeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        mRankChangeText.setText(String.valueOf(rankLevelChange.levelChange));
                        mRankChangeText.setTextColor(context.getResources().getColor(R.color.grapefruit));
                    } else if (rankLevelChange.levelChange < 0) {
                        mRankChangeLevelLayout.setVisibility(View.VISIBLE);
                        mRankChangeUpITv.setVisibility(View.GONE);
                        mRankChangeDownITv.setVisibility(View.VISIBLE);
                        mRankChangeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        // Falling ranks show the magnitude with the down icon; for example, a
                        // levelChange of -3 shows 3.
                        mRankChangeText.setText(String.valueOf(Math.abs(rankLevelChange.levelChange)));
                        mRankChangeText.setTextColor(context.getResources().getColor(R.color.color_10bfaf));
                    } else {
                        // A type 1 change of exactly 0 is shown the same way as type 0.
                        bindNoRankChange();
                    }
                    break;
                case 2: // 新入榜
                    mRankChangeLevelLayout.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE hides the up icon while keeping its space in the
                    // layout.
                    mRankChangeUpITv.setVisibility(View.INVISIBLE);
                    mRankChangeDownITv.setVisibility(View.GONE);
                    mRankChangeText.setText(context.getString(R.string.rank_list_new_flag));
                    mRankChangeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    mRankChangeText.setTextColor(context.getResources().getColor(R.color.grapefruit));
                    break;
                case 0:// 排名不变
                    bindNoRankChange();
                    break;
                default: // 其他类型不展示
                    mRankChangeLevelLayout.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * Shows the no-change label in the badge at 10sp, with the up icon hidden but still taking
         * space and the down icon removed.
         */
        private void bindNoRankChange() {
            mRankChangeLevelLayout.setVisibility(View.VISIBLE);
            mRankChangeUpITv.setVisibility(View.INVISIBLE);
            mRankChangeDownITv.setVisibility(View.GONE);
            mRankChangeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            mRankChangeText.setText(context.getString(R.string.ic_podcast_rank_no_change));
            mRankChangeText.setTextColor(context.getResources().getColor(R.color.grapefruit));
        }

        /**
         * Posts the anchor-click event as JSON with rankName, anchorId and rankNumber. rankNumber
         * is the bind position plus one at click time, so the first row reports 1. A null user
         * sends nothing, and JSON errors are only printed.
         */
        private void reportAnchorClick(SimpleUser user) {
            if (null != user) {
                try {
                    String rankName = listType
                                    == 1 ?
                                    context.getString(R.string.rank_anchor_rising_star_rank) :
                                    context.getString(R.string.rank_anchor_star_rank);
                    JSONObject param = new JSONObject();
                    param.put("rankName", rankName);
                    param.put("anchorId", user.userId);
                    param.put("rankNumber", getBindPosition() + 1);

                    VoiceCobubUtils.postJsonEvent(context, "EVENT_VOICE_RANKLIST_ANCHORRANK_ANCHOR_CLICK", param.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
