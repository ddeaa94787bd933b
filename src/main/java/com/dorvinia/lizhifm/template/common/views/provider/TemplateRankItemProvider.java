/*
 * Binds one leaderboard entry per RecyclerView row and forwards row, avatar and like-button taps.
 * bindItem fills the holder from a TemplateRankItem and wires a row tap to the
 * OnItemClickListener, passing the sourceId field along. The holder's bind loads the user's
 * circular avatar and picks the title header, medal icon and rank text from the adapter position
 * and myWorksMode. It also shows the like state kept by VoiceActionUtils. A like tap asks
 * OnGoToLoginListener for a login when no session is logged in; otherwise it animates the icon and
 * flips the stored like status. The listeners and sourceId are read from the fields when a tap
 * happens, so setting them after binding still takes effect.
 */
package com.dorvinia.lizhifm.template.common.views.provider;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.SpringConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.template.TemplateRankItem;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.common.base.analytics.EventTracker;
import com.dorvinia.lizhifm.template.common.base.utils.VoiceActionUtils;

public class TemplateRankItemProvider extends LayoutProvider<TemplateRankItem, TemplateRankItemProvider.RankItemViewHolder> {
    /**
     * Notified on row taps; it may stay null, in which case taps do nothing beyond the
     * instrumentation calls.
     */
    private TemplateRankItemProvider.OnItemClickListener itemClickListener;
    /**
     * Passed through unchanged as the third argument of onRankItemClick.
     */
    private String sourceId;
    /**
     * Called when the like icon is tapped with no logged-in session; null means such taps are
     * ignored.
     */
    private TemplateRankItemProvider.OnGoToLoginListener goToLoginListener;
    /**
     * When true, position 1 is the user's own work and every later rank number is shown one lower
     * than the position.
     */
    private boolean myWorksMode = false;

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflate, @NonNull ViewGroup parent) {
        return createViewHolder(inflate, parent);
    }

    public TemplateRankItemProvider() {
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setMyWorksMode(boolean myWorksMode) {
        this.myWorksMode = myWorksMode;
    }

    @NonNull
    protected RankItemViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_record_template_rank_item, parent, false);
        // Inflated without attaching; the RecyclerView adds the row itself.
        return new RankItemViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull RankItemViewHolder holder, @NonNull final TemplateRankItem item, final int position) {
        holder.setPosition(position);
        holder.bind(item, position);
        // A new listener is set on each bind so it captures this row's item and position rather
        // than those of the row the holder showed before recycling; sourceId, however, is read
        // from the field at tap time.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enter and exit bracket the handler for the click instrumentation, and both run
                // whether or not a listener is set.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (TemplateRankItemProvider.this.itemClickListener != null) {
                    TemplateRankItemProvider.this.itemClickListener.onRankItemClick(item, position, sourceId);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setOnItemClickListener(TemplateRankItemProvider.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnGoToLoginListener(TemplateRankItemProvider.OnGoToLoginListener goToLoginListener) {
        this.goToLoginListener = goToLoginListener;
    }

    public interface OnGoToLoginListener {
        void onGotoLogin();
    }

    public interface OnItemClickListener {
        /**
         * Receives the bound item, its adapter position and the provider's current sourceId.
         */
        void onRankItemClick(TemplateRankItem model, int position, String sourceId);
    }

    class RankItemViewHolder extends LayoutProvider.BaseViewHolder {
        TextView titleView;
        RelativeLayout itemLayout;
        TextView rankView;
        RoundImageView avatarView;
        ImageView rankIcon;
        TextView nameView;
        TextView hotView;
        TextView praiseView;
        /**
         * Holds the item from the latest bind; bind checks it against null before touching any
         * view.
         */
        private TemplateRankItem item;

        RankItemViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_main_title);
            this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            this.rankView = (TextView) itemView.findViewById(R.id.tv_rank);
            this.avatarView = (RoundImageView) itemView.findViewById(R.id.riv_head);
            this.rankIcon = (ImageView) itemView.findViewById(R.id.iv_head_rank);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_title);
            this.hotView = (TextView) itemView.findViewById(R.id.tv_hot);
            this.praiseView = (TextView) itemView.findViewById(R.id.tv_praise);
        }

        public void bind(final TemplateRankItem rankItem, int position) {
            this.item = rankItem;
            // If the item or its user is null, nothing is updated, so a recycled holder keeps the
            // texts, images and listeners from its previous bind.
            if (item != null && rankItem.user != null) {
                // The same placeholder covers loading and failure, circleCrop gives the round
                // avatar, and cross-fading is turned off.
                ImageLoaderOptions roundImageOptions = new ImageLoaderOptions
                        .ImageLoaderOptionsBuilder()
                        .setPlaceholderResId(R.drawable.default_user_cover)
                        .setErrorResId(R.drawable.default_user_cover)
                        .dontCrossFade()
                        .circleCrop()
                        .build();
                LZImageLoader.getInstance().displayImage(rankItem.user.portrait.thumb.file, this.avatarView, roundImageOptions);
                // Avatar taps log this user's id and then open the page for it.
                this.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        LogUtils.info("bqtb  userId=" + rankItem.user.userId);
                        RouteLauncher.openPageByLong(avatarView.getContext(), rankItem.user.userId);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                this.nameView.setText(rankItem.user.name);
                this.hotView.setText(rankItem.description);
                this.hotView.setVisibility(View.GONE);
                // In "my works" mode the first row is the user's own work, so the ranking starts one row later
                switch (position) {
                    // Worked example: in normal mode positions 1 to 3 get medals rank1 to rank3
                    // and show their own number, and position 1 also shows the 排行榜 (leaderboard)
                    // title. In my-works mode position 1 shows the 我的作品 (my works) title with the
                    // text 我 and no medal. Position 2 then shows the leaderboard title with medal
                    // rank1 and the number 1, and positions 3 and 4 take medals rank2 and rank3
                    // with 2 and 3.
                    case 1:
                        // Every branch sets both the title and the medal visibility because a
                        // recycled holder may still show them from another position.
                        if (myWorksMode) {
                            this.titleView.setVisibility(View.VISIBLE);
                            this.titleView.setText("我的作品");
                            this.rankIcon.setVisibility(View.GONE);
                            this.rankView.setText("我");
                        } else {
                            this.titleView.setVisibility(View.VISIBLE);
                            this.titleView.setText("排行榜");
                            this.rankIcon.setVisibility(View.VISIBLE);
                            this.rankIcon.setImageResource(R.drawable.record_template_rank1);
                            this.rankView.setText(String.valueOf(position));
                        }
                        break;
                    case 2:
                        if (myWorksMode) {
                            this.titleView.setVisibility(View.VISIBLE);
                            this.titleView.setText("排行榜");
                            this.rankIcon.setVisibility(View.VISIBLE);
                            this.rankIcon.setImageResource(R.drawable.record_template_rank1);
                            this.rankView.setText(String.valueOf(position - 1));
                        } else {
                            this.titleView.setVisibility(View.GONE);
                            this.rankIcon.setVisibility(View.VISIBLE);
                            this.rankIcon.setImageResource(R.drawable.record_template_rank2);
                            this.rankView.setText(String.valueOf(position));
                        }
                        break;
                    case 3:
                        if (myWorksMode) {
                            this.titleView.setVisibility(View.GONE);
                            this.rankIcon.setVisibility(View.VISIBLE);
                            this.rankIcon.setImageResource(R.drawable.record_template_rank2);
                            this.rankView.setText(String.valueOf(position - 1));
                        } else {
                            this.titleView.setVisibility(View.GONE);
                            this.rankIcon.setVisibility(View.VISIBLE);
                            this.rankIcon.setImageResource(R.drawable.record_template_rank3);
                            this.rankView.setText(String.valueOf(position));
                        }
                        break;
                    case 4:
                        if (myWorksMode) {
                            this.titleView.setVisibility(View.GONE);
                            this.rankIcon.setVisibility(View.VISIBLE);
                            this.rankIcon.setImageResource(R.drawable.record_template_rank3);
                            this.rankView.setText(String.valueOf(position - 1));
                        } else {
                            this.titleView.setVisibility(View.GONE);
                            this.rankIcon.setVisibility(View.GONE);
                            this.rankView.setText(String.valueOf(position));
                        }
                        break;
                    // Covers position 0 and every position from 5 up: no title, no medal, only the
                    // number. For example, position 7 shows 7 normally and 6 in my-works mode.
                    default:
                        if (myWorksMode) {
                            this.titleView.setVisibility(View.GONE);
                            this.rankIcon.setVisibility(View.GONE);
                            this.rankView.setText(String.valueOf(position - 1));
                        } else {
                            this.titleView.setVisibility(View.GONE);
                            this.rankIcon.setVisibility(View.GONE);
                            this.rankView.setText(String.valueOf(position));
                        }
                        break;
                }
                // The icon and its colour follow the like status stored in VoiceActionUtils for
                // this voiceId, so a rebound row shows the current state rather than one captured
                // earlier.
                if (VoiceActionUtils.isLiked(rankItem.voiceId)) {
                    praiseView.setText(R.string.template_parise_press_icon);
                    praiseView.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_fe5353));
                } else {
                    praiseView.setText(R.string.template_parise_icon);
                    praiseView.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_80000000));
                }
                praiseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Without a logged-in session the tap only asks for a login; no animation
                        // runs and the like status is left as it was.
                        if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
                            if (goToLoginListener != null) {
                                goToLoginListener.onGotoLogin();
                            }
                            // Exit is called on this path and again at the end of the other
                            // branch, so each tap pairs one enter with one exit.
                            NBSActionInstrumentation.onClickEventExit();
                        } else {
                            // Bounce the praise icon with a spring scale animation
                            VoiceActionUtils.createSpring().addListener(new SimpleSpringListener() {
                                @Override
                                public void onSpringUpdate(Spring spring) {
                                    super.onSpringUpdate(spring);
                                    // Each spring update copies the current value to both axes, so
                                    // the icon scales evenly while the spring moves toward the end
                                    // value of 1.0.
                                    float scale = (float) spring.getCurrentValue();
                                    praiseView.setScaleX(scale);
                                    praiseView.setScaleY(scale);
                                }
                            }).setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100.0d, 4.0d)).setEndValue(1.0d);
                            // The status is read again at tap time and inverted: a liked voice
                            // switches to the plain icon and stored status false, and an unliked
                            // one to the pressed icon and status true.
                            if (VoiceActionUtils.isLiked(rankItem.voiceId)) {
                                praiseView.setText(R.string.template_parise_icon);
                                praiseView.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_80000000));
                                VoiceActionUtils.sendLikeRequest(rankItem.voiceId, true);
                                VoiceActionUtils.setLikeStatus(rankItem.voiceId, false);
                            } else {
                                praiseView.setText(R.string.template_parise_press_icon);
                                praiseView.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_fe5353));
                                VoiceActionUtils.sendLikeRequest(rankItem.voiceId, true);
                                VoiceActionUtils.setLikeStatus(rankItem.voiceId, true);
                            }
                            // The analytics event is recorded for both like and unlike taps.
                            EventTracker.track(AppContext.getContext(), "EVENT_RECORD_TEMPLATELIKE_CLICK");
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }
                });
            }
        }
    }
}
