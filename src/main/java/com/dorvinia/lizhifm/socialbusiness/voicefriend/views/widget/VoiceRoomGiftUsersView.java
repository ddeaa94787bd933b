/*
 * Shows a popup grid of voice room seat users, four per row, from which the caller picks a gift
 * receiver through OnRoomUserClickListener. setSeats keeps only seats that carry a user and
 * refreshes the adapter, while showWithAnimation and hideWithAnimation slide the panel in and out.
 * The single animation field is shared by both directions and by the item click handler, which
 * uses it to decide whether a click is passed on. The intercepting flag blocks touches to the grid
 * while the exit animation runs.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.socialbusiness.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceRoomGiftUsersView extends LinearLayout {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private LayoutInflater layoutInflater;

    private Context context;
    private ImageLoaderOptions imageOptions;
    private UsersAdapter adapter;
    private GridLayoutManager layoutManager;


    public interface OnRoomUserClickListener {
        void onRoomUserClick(VoiceChatSeat seat);
    }

    private OnRoomUserClickListener listener;
    private Animation animation;

    /**
     * True only between the start and the end of the exit animation; onInterceptTouchEvent returns
     * it, so child views get no touches during that time.
     */
    private boolean intercepting = false;

    public VoiceRoomGiftUsersView(Context context) {
        this(context, null);
    }

    public VoiceRoomGiftUsersView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRoomGiftUsersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnRoomUserClickListener(OnRoomUserClickListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        inflate(getContext(), R.layout.chat_room_gift_users_pop_view, this);
        ButterKnife.bind(this);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setClickable(true);
        setFocusable(true);
        setBackgroundResource(R.drawable.bg_voice_room_pop_users_view_shape);
        setGravity(Gravity.BOTTOM);

        // Four columns; the adapter and the image options are created once here and reused for
        // every bind.
        layoutManager = new GridLayoutManager(context, 4);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new UsersAdapter();
        mRecyclerView.setAdapter(adapter);
        // Avatars are cropped to circles and shown without a cross-fade.
        imageOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .dontCrossFade().circleCrop().build();
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Backing list for the adapter; it holds only seats whose user is non-null, which lets
     * onBindViewHolder read seat.user without a check.
     */
    private List<VoiceChatSeat> seats = new ArrayList<>();

    public VoiceRoomGiftUsersView setSeats(List<VoiceChatSeat> seats) {
        // Clearing and refilling the same list keeps the adapter pointing at it. The argument must
        // not be null, and null entries or seats without a user are dropped, so 5 seats with one
        // empty give 4 items.
        if (this.seats.size() != 0) {
            this.seats.clear();
        }
        for (VoiceChatSeat seat : seats) {
            if (seat != null && seat.user != null) {
                this.seats.add(seat);
            }
        }
        adapter.notifyDataSetChanged();
        // Returns this so that a call to showWithAnimation can be chained.
        return this;
    }

    /**
     * 动画展示
     */
    public void showWithAnimation() {
        // With no seats there is nothing to show, so a toast is raised and the panel is left as it
        // is.
        if (seats.size() == 0) {
            PayMessageUtils.showStringResToast(context,R.string.str_social_not_user_send_gift);
            return;
        }
        // A panel that is already visible is left alone, so repeated calls do not restart the
        // enter animation.
        if (getVisibility() != VISIBLE) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.enter_bottomtotop);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Visibility flips when the animation starts rather than when it ends, so the
                    // panel is visible while it slides in.
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(animation);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercepting;
    }

    /**
     * 动画隐藏
     */
    public void hideWithAnimation() {
        // A running animation is never restarted here. A new exit starts only when no animation
        // was ever made, or when the last one, enter or exit, has ended.
        if (animation == null || animation.hasEnded()) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.exit_toptobottom);
            // Replaces the duration from the animation resource with 600 ms.
            animation.setDuration(600);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    intercepting = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The panel is hidden only once the slide finishes, and touches are released
                    // at the same moment.
                    setVisibility(GONE);
                    intercepting = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(animation);
        }

    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView avatarView;

        public UserViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.voice_room_user_name);
            avatarView = (ImageView) itemView.findViewById(R.id.voice_room_user_img);
        }
    }

    class AllUsersViewHolder extends RecyclerView.ViewHolder {

        public AllUsersViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class UsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The seat's type field is used directly as the view type; onCreateViewHolder treats 5
         * specially and every other value as a normal user.
         */
        @Override
        public int getItemViewType(int position) {
            VoiceChatSeat seat = getSeat(position);
            return seat.type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // Type 5 gets the all-item layout, whose holder has no name or avatar to bind.
            if (viewType == 5) {
                viewHolder = new AllUsersViewHolder(layoutInflater.inflate(R.layout.voice_room_user_all_item, parent, false));
            } else {
                viewHolder = new UserViewHolder(layoutInflater.inflate(R.layout.voice_room_user_item, parent, false));
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final VoiceChatSeat seat = getSeat(position);
            // Only user holders get a name and avatar, but the click listener below is attached to
            // both kinds of holder.
            if (holder instanceof UserViewHolder) {
                if (seat != null) {
                    UserViewHolder userViewHolder = ((UserViewHolder) holder);
                    userViewHolder.nameView.setText(seat.user.name);
                    LZImageLoader.getInstance().displayImage(seat.user.getImage(), userViewHolder.avatarView, imageOptions);
                }
            }

            holder.itemView.setOnClickListener((new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        // The seat is passed on only when an animation exists and has ended, so a
                        // click during the enter or exit slide, or before any animation has run,
                        // only asks to hide. With no listener set, a click does nothing at all.
                        if (animation != null && animation.hasEnded()) {
                            listener.onRoomUserClick(seat);
                        }
                        hideWithAnimation();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            }));
        }

        @Override
        public int getItemCount() {
            return seats.size();
        }

        /**
         * Returns null past the end of the list instead of throwing.
         */
        public VoiceChatSeat getSeat(int index) {
            if (index < seats.size()) {
                return seats.get(index);
            } else {
                return null;
            }
        }
    }
}
