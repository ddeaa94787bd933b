/*
 * Renders one star user row: avatar, name, fan count, an optional identity badge and a follow
 * button. The holder looks up its subviews once in the constructor from the
 * voice_main_star_list_item layout. bind fills them from the UserPlusItem and wires two clicks:
 * the row opens the user's page by id, and the button passes the id to the provider's
 * OnFollowClickListenter. updateFollowState styles the button from UserUtils.isFollowed. It runs
 * on bind and again right after the follow callback, so the button shows whatever follow state
 * that callback left in place.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.animation.LayoutTransition;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.UserIdentity;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.UserRoundIconView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.UserPlusItem;

public class StarListProvider extends LayoutProvider<UserPlusItem, StarListProvider.StarListViewHolder> {

    public class StarListViewHolder extends LayoutProvider.BaseViewHolder {
        private UserRoundIconView avatarView;
        private TextView nameView;
        private TextView contentView;
        private ImageView flagIcon;

        private FrameLayout followButton;
        private IconFontTextView followIconView;
        private TextView followTextView;
        private ProgressBar followProgress;


        /**
         * The IDs must exist in voice_main_star_list_item; the views are found once here and
         * reused across every bind.
         */
        public StarListViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.uiimg_start_icon);
            followIconView = itemView.findViewById(R.id.follow_icon_view);
            nameView = itemView.findViewById(R.id.tv_star_name);
            contentView = itemView.findViewById(R.id.tv_star_content);
            followTextView = itemView.findViewById(R.id.follow_text_view);
            followButton = itemView.findViewById(R.id.follow_btn);
            followProgress = itemView.findViewById(R.id.follow_progress);
            flagIcon = itemView.findViewById(R.id.star_flag_icon);
        }


        public void bind(UserPlusItem userPlusItem) {
            // A missing item, userItem or user leaves the holder unchanged, including click
            // listeners from an earlier bind.
            if (userPlusItem != null && userPlusItem.userItem != null && userPlusItem.userItem.user != null) {
                UserPlus userPlus = userPlusItem.userItem.user;
                if (userPlus != null) {
                    avatarView.setUser(userPlus.user);
                    nameView.setText(StringUtils2.emptyIfNull(userPlus.user.name));
                    // The fan count is formatted by formatChineseCount before being placed into
                    // the voice_main_fans_number string.
                    contentView.setText(AppResources.getString(R.string.voice_main_fans_number, StringUtils2.formatChineseCount(userPlus.userPlusExProperty.fansCount)));
                    updateFollowState(userPlus.user.userId);
                    // Hidden first so a recycled row does not keep an earlier user's badge; it is
                    // shown again only when the first identity has a non-blank icon.
                    flagIcon.setVisibility(View.GONE);
                    if (userPlus.userPlusDetailProperty != null && !ListUtils.isEmpty(userPlus.userPlusDetailProperty.identities)) {
                        // Only the first identity is used; any later ones are ignored.
                        UserIdentity userIdentity = userPlus.userPlusDetailProperty.identities.get(0);
                        if (userIdentity != null && !StringUtils2.isBlankOrNull(userIdentity.icon)) {
                            flagIcon.setVisibility(View.VISIBLE);
                            LZImageLoader.getInstance().displayImage(userIdentity.icon, flagIcon);
                        }
                    }
                    followButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // With no listener set, a tap does nothing, not even a restyle.
                            if (followClickListener != null) {
                                followClickListener.setOnFollowClickListenter(userPlus.user.userId);
                                // Restyled from UserUtils right after the callback returns, so it
                                // reflects only changes the callback made before returning.
                                updateFollowState(userPlus.user.userId);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // Opens the user's page by passing the user id to RouteLauncher.
                            RouteLauncher.openPageByLong(itemView.getContext(), userPlus.user.userId);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
        }

        private void updateFollowState(long userId) {

            // Followed gives a stroked background, the followed icon and text in color_80000000,
            // and a LayoutTransition; not followed gives the filled background, a plus icon, white
            // text and no transition.
            if (UserUtils.isFollowed(userId)) {
                followButton.setBackgroundResource(R.drawable.shape_follow_btn_stroke_bg);
                followIconView.setText(R.string.ic_followed);
                followIconView.setTextColor(itemView.getResources().getColor(R.color.color_80000000));
                followTextView.setText(R.string.has_followed);
                followTextView.setTextColor(itemView.getContext().getResources().getColor(R.color.color_80000000));
                followButton.setLayoutTransition(new LayoutTransition());
            } else {
                followButton.setBackgroundResource(R.drawable.shape_follow_btn_bg);
                followIconView.setText(R.string.ic_plus);
                followIconView.setTextColor(itemView.getResources().getColor(R.color.color_ffffff));
                // Only this branch forces the label visible; the followed branch leaves its
                // visibility as it was.
                followTextView.setVisibility(View.VISIBLE);
                followTextView.setText(R.string.followLabel);
                followTextView.setTextColor(itemView.getContext().getResources().getColor(R.color.color_ffffff));
                followButton.setLayoutTransition(null);
            }
        }


    }

    /**
     * Shared by all holders of this provider and read at click time, so setting it after rows are
     * bound still takes effect.
     */
    private OnFollowClickListenter followClickListener;

    @Override
    protected void bindItem(@NonNull StarListViewHolder holder, @NonNull UserPlusItem item, int position) {
        holder.bind(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated against parent for layout params but not attached, since RecyclerView attaches
        // item views itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_main_star_list_item, parent, false);
        return new StarListViewHolder(itemView);
    }


    /**
     * Callback that receives the id of the user whose follow button was tapped.
     */
    public interface OnFollowClickListenter {
        void setOnFollowClickListenter(long userId);
    }

    public void setFollowClickListener(OnFollowClickListenter followClickListener) {
        this.followClickListener = followClickListener;
    }
}
