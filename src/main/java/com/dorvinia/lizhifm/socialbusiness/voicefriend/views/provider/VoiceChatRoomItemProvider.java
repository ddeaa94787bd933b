/*
 * Shows a VoiceChatRoom, wrapped in a RoomItem, on a card whose views ButterKnife finds through
 * the holder's @BindView ids. onCreateViewHolder inflates the card once per holder. bindItem then
 * records the adapter position and hands the room to the holder. The holder loads the cover
 * through LZImageLoader, sets the name and member count, and keeps the room so getRoom can return
 * it.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoom;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;

import me.drakeet.multitype.Item;

/**
 * Room card for a full room (VoiceChatRoom): cover, name and member count, in the room list's card
 * layout. The list's exposure report reads the bound room from its holder.
 */
public class VoiceChatRoomItemProvider extends LayoutProvider<VoiceChatRoomItemProvider.RoomItem, VoiceChatRoomItemProvider.ViewHolder> {

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull RoomItem item, int position) {
        // Recycled holders are bound again with new data, so the position is reset on every bind
        // together with the room.
        holder.setPosition(position);
        holder.bindRoom(item.room);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the card itself; parent only supplies
        // the layout params.
        return new ViewHolder(inflater.inflate(R.layout.view_room_list_item_b, parent, false));
    }

    public static class RoomItem implements Item {
        public VoiceChatRoom room;

        public RoomItem(VoiceChatRoom room) {
            this.room = room;
        }
    }

    public class ViewHolder extends LayoutProvider.BaseViewHolder {
        @BindView(R2.id.room_icon)
        RoundedImageView roomIcon;
        @BindView(R2.id.room_title)
        TextView roomTitle;
        @BindView(R2.id.room_online_count)
        TextView roomMembers;
        /**
         * Replaced on each bindRoom, so getRoom returns the room the card currently shows.
         */
        private VoiceChatRoom room;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public VoiceChatRoom getRoom() {
            return room;
        }

        /**
         * room must not be null, since its fields are read directly. String.valueOf turns the
         * count into text, so 42 members shows as "42".
         */
        void bindRoom(VoiceChatRoom room) {
            this.room = room;
            LZImageLoader.getInstance().displayImage(room.coverUrl, roomIcon);
            roomTitle.setText(room.name);
            roomMembers.setText(String.valueOf(room.members));
        }
    }
}
