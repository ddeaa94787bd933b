/*
 * Renders a voice party room row. The provider inflates the row layout; on each bind its
 * ViewHolder loads the cover and title, tints the row background from a six-color cycle, and lays
 * out up to four overlapping user avatars plus an online-count badge in a container. Avatars are
 * only ever appended, so the container is emptied both on bind and on recycle. positionOffset, set
 * by the caller, is subtracted from the adapter position before it picks the color and sets the
 * item's tab position. Row taps pass through a one-second throttle to the listener from the base
 * class.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items.VoiceChatRoomItem;
import com.dorvinia.lizhifm.common.base.utils.rx.ViewClickObservable;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LZPaiSocialVoicePartyRoomProvider extends BaseVoiceChatRoomProvider<VoiceChatRoomItem, LZPaiSocialVoicePartyRoomProvider.ViewHolder> {
    private final Context context;
    /**
     * Subtracted from the adapter position. For example, offset 1 and position 3 give tab position
     * 2 and color index 2. It is read on every bind, so set it before rows are bound.
     */
    private int positionOffset;
    /**
     * Each avatar is a 20dp square. Consecutive avatars start itemWidth - avatarOverlap = 16dp
     * apart, so each one overlaps the previous one by 4dp.
     */
    private static final int itemWidth = DensityUtils2.dpToPx(20);
    private static final int itemHeight = DensityUtils2.dpToPx(20);
    private static final int avatarOverlap = DensityUtils2.dpToPx(4);
    public LZPaiSocialVoicePartyRoomProvider(Context context,OnVoiceChatRoomClickListener listener) {
        super(listener);
        this.context = context;
    }

    public void setPositionOffset(int positionOffset) {
        this.positionOffset = positionOffset;
    }


    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull VoiceChatRoomItem item, int i) {
        holder.setPosition(i);
        // The tag holds the id of the room last bound to this row. The avatar container is emptied
        // on every bind, because bindUserAvatars only appends views.
        holder.roomUserContainer.removeAllViews();
        holder.itemView.setTag(item.room.id);
        holder.bind(item, i);
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Drops the avatars of the room this row last showed, so a reused row does not carry them.
        // The cast assumes every holder passed here was created by onCreateViewHolder below.
        super.onViewRecycled(holder);
        ((ViewHolder) holder).roomUserContainer.removeAllViews();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.view_lzpai_room_list_item, viewGroup, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends LayoutProvider.BaseViewHolder {

        @BindView(R2.id.emoji_tv_room_item_title)
        EmojiTextView emojiTextView;

        @BindView(R2.id.riv_user_avatar)
        RoundedImageView ivUserAvatar;
        @BindView(R2.id.room_list_item)
        RelativeLayout roomListItem;
        @BindView(R2.id.room_user_container)
        RelativeLayout roomUserContainer;


        /**
         * Picked by shifted position modulo 6, so the row tint repeats every six rows.
         */
        private final int[] roomColors = {R.color.color_bf7ff0, R.color.color_9ce876,R.color.color_7dc4fd,R.color.color_f98a87,R.color.color_c667ef,R.color.color_3ce1ca};


        private VoiceChatRoomItem item;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // throttleFirst lets only the first click in each one-second window through. item is
            // read when the click fires, so the listener gets the room bound at that moment;
            // before the first bind, item is null and the click is dropped.
            ViewClickObservable.clicks(roomListItem).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    if (voiceChatRoomClickListener != null && item != null) {
                        voiceChatRoomClickListener.onVoiceChatRoomClick(item);
                    }
                }
            });
        }

        /**
         * A negative shifted position is clamped to 0. For example, i = 7 gives 7 % 6 = 1, the
         * second color, and i = -2 gives the first. mutate() gives this row its own drawable
         * state, so the tint does not spread to other views sharing the background. Other drawable
         * types keep their color.
         */
        private void applyItemColor(int i) {
            int currentPos = i < 0 ? 0 : i;
            int colorId = roomColors[currentPos % roomColors.length];
            Drawable drawable = roomListItem.getBackground();
            if (drawable instanceof ShapeDrawable) {
                // cast to 'ShapeDrawable'
                ShapeDrawable shapeDrawable = (ShapeDrawable) drawable.mutate();
                shapeDrawable.getPaint().setColor(ContextCompat.getColor(roomListItem.getContext(), colorId));
            } else if (drawable instanceof GradientDrawable) {
                // cast to 'GradientDrawable'
                GradientDrawable gradientDrawable = (GradientDrawable) drawable.mutate();
                gradientDrawable.setColor(ContextCompat.getColor(roomListItem.getContext(), colorId));
            }
        }

        public void bind(VoiceChatRoomItem item, int position) {
            // The next line changes the model itself, so item.tab.position holds the shifted
            // position of the row it was last bound to.
            this.item = item;
            // 和title头部一个偏移量
            item.tab.position = position - positionOffset;

            LZImageLoader.getInstance().displayImage(item.room.cover,ivUserAvatar);
            emojiTextView.setEmojiText(item.room.name);
            applyItemColor(position - positionOffset);
            bindUserAvatars(item);
        }

        /**
         * Adds one inflated avatar view for each of the first four users; it never removes views,
         * so the container must be emptied first. Each view is inflated with no parent, so the
         * params passed to addView set its 20dp size and margin.
         */
        private void bindUserAvatars(VoiceChatRoomItem item) {
            List<SimpleUser> userList = item.room.dynamicData.users;

            for (int i = 0; i < userList.size() && i < 4; i++) {
                SimpleUser user = userList.get(i);

                View view = LayoutInflater.from(context).inflate(R.layout.view_page_mini_rank_item, null);
                RoundedImageView roundedImageView = view.findViewById(R.id.cover_roundimg);
                ImageView crownImg = view.findViewById(R.id.crown_img);
                roundedImageView.setImageResource(R.drawable.default_user_cover);
                roundedImageView.setBorderWidth(R.dimen.general_border_1dp);
                LZImageLoader.getInstance().displayImage(
                        user.getImage(),
                        roundedImageView,
                        ImageOptions.userCoverSmall
                );

                crownImg.setVisibility(View.GONE);
                roundedImageView.setBorderColor(ContextCompat.getColor(context, R.color.white));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);

                // Margins come out as 0, 16, 32 and 48dp for indexes 0 to 3.
                layoutParams.leftMargin = (itemWidth - avatarOverlap) * i;

                roomUserContainer.addView(view, layoutParams);

            }

            // 拼接一个onlinecount view
            if (item.room.dynamicData.onlineCount >= 5) {
                // The badge is added only when at least five are online; with four or fewer, only
                // the avatars show.
                TextView textView = new TextView(itemView.getContext());

                textView.setText(Integer.toString(item.room.dynamicData.onlineCount));

                textView.setBackgroundResource(R.drawable.bg_party_room_online_count);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(10F);
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                int diff = DensityUtils2.dpToPx(10);
                textView.setWidth(diff);
                textView.setHeight(diff);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);

                // 16dp * 4 + 8dp = 72dp, which puts the badge 4dp to the right of where the fourth
                // avatar ends (48dp + 20dp = 68dp).
                layoutParams.leftMargin = (itemWidth - avatarOverlap) * 4 + avatarOverlap * 2;

                roomUserContainer.addView(textView, layoutParams);
            }


        }
    }
}
