/*
 * Renders a voice chat room card. The provider inflates the row layout, and its ViewHolder fills
 * the cover, title, online count, type label and tag label from the bound item's room. The cover
 * is loaded with options that round only the top two corners. The holder stores the bound item and
 * room: taps pass through a one-second throttle to the base class listener, and getRoom exposes
 * the room from the last bind with a non-null item.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.common.base.models.bean.social.SimpleVoiceChatRoom;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.utils.rx.ViewClickObservable;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.transformation.RoundedCornersTransformation;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items.VoiceChatRoomItem;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SocialVoicePartyRoomProvider extends BaseVoiceChatRoomProvider<VoiceChatRoomItem,SocialVoicePartyRoomProvider.ViewHolder> {
    private final Context context;

    public SocialVoicePartyRoomProvider(Context context,OnVoiceChatRoomClickListener listener) {
        super(listener);
        this.context = context;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder viewHolder, @NonNull VoiceChatRoomItem voiceChatRoomItem, int i) {
        viewHolder.setPosition(i);
        viewHolder.bindRoom(voiceChatRoomItem);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.view_room_list_item_b, viewGroup, false);
        return new ViewHolder(view);
    }



    public  class ViewHolder extends LayoutProvider.BaseViewHolder {
        @BindView(R2.id.room_icon)
        RoundedImageView mRoomImageView;// 房间图标
        @BindView(R2.id.room_title)
        TextView mRoomTitleView;    // 房间标题
        @BindView(R2.id.room_online_count)
        TextView mRoomOnlineCountView;  // 房间在线人数
        @BindView(R2.id.room_type_tv)
        TextView mRoomTypeTV;   // 房间类型
        @BindView(R2.id.room_tag_tv)
        TextView mRoomTagTv;    // 房间标签
        @BindView(R2.id.room_list_item)
        FrameLayout roomListItem;
        private VoiceChatRoomItem item;

        /**
         * Null until a bind with a non-null item; a later bind with a null item leaves it
         * unchanged.
         */
        public SimpleVoiceChatRoom getRoom() {
            return room;
        }

        private SimpleVoiceChatRoom room;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Only the first click in each one-second window reaches the listener. A click is
            // dropped before the first bind, or after a bind with a null item, because item is
            // then null.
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
         * Field initializers run after super(view), so the provider's context is usable here. Only
         * the top-left and top-right corners get an 8dp radius, and a ColorDrawable of
         * color_f5f5f5 is the fallback.
         */
        private final ImageLoaderOptions imageOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .dontCrossFade()
                .setFallbackDrawable(new ColorDrawable(context.getResources().getColor(R.color.color_f5f5f5)))
                .setRoundedCorners(RoundedCornersTransformation.CornerType.TOP_LEFT, DensityUtils2.dpToPx(8))
                .setRoundedCorners(RoundedCornersTransformation.CornerType.TOP_RIGHT, DensityUtils2.dpToPx(8))
                .build();

        /**
         * A null item clears the stored item, so clicks stop, but every view keeps the previous
         * room's content and room is not reset.
         */
        public void bindRoom(VoiceChatRoomItem item) {
            this.item = item;
            if (item != null) {
                room = item.room;
                LZImageLoader.getInstance().displayImage(room.cover, mRoomImageView, imageOptions);
                mRoomTitleView.setText(room.name);

                // chatRoomDynamicData takes precedence; dynamicData is consulted only when it is
                // null. The count is written only when the data's roomId equals the room id.
                // Otherwise the text is left empty.
                mRoomOnlineCountView.setText("");
                if (room.chatRoomDynamicData != null) {
                    // For example, a room with id 42 whose chatRoomDynamicData has roomId 41 shows
                    // no count, even if its dynamicData would match.
                    if (room.id == room.chatRoomDynamicData.roomId) {
                        mRoomOnlineCountView.setText(String.valueOf(room.chatRoomDynamicData.onlineCount));
                    }
                }  else if (room.dynamicData != null) {
                    if(room.id == room.dynamicData.roomId){
                        mRoomOnlineCountView.setText(String.valueOf(room.dynamicData.onlineCount));
                    }
                }
                if (room != null && room.type != null) {
                    // Each branch sets visibility explicitly, so a reused card never keeps a label
                    // from its previous room.
                    mRoomTypeTV.setVisibility(View.VISIBLE);
                    mRoomTypeTV.setText(room.type.text);
                } else {
                    mRoomTypeTV.setVisibility(View.GONE);
                }
                // The tag is shown only when especialTab exists and its text is not blank.
                if (room != null && room.especialTab != null && !StringUtils2.isBlankOrNull(room.especialTab.text)) {
                    mRoomTagTv.setText(room.especialTab.text);
                    mRoomTagTv.setVisibility(View.VISIBLE);
                } else {
                    mRoomTagTv.setVisibility(View.GONE);
                }
            }
        }

    }
}
