/*
 * Lists VoiceChatRoomUser entries as rows showing a name, a portrait and a dismiss view. A tap on
 * the dismiss view passes that user's userId to an OnResidentSingerCallBack. The context given to
 * the constructor inflates each row. bindItem fills the row and replaces the dismiss click
 * listener each time, so the listener refers to the user now bound. The provider changes no list
 * itself; what a tap leads to is up to the callback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomUser;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.VoiceRoomCallback;

/**
 * A row of the room's resident singers (VoiceRoomResidentSingerActivity): portrait, name and a
 * button that asks to dismiss the singer through the callback.
 */
public class VoiceRoomResidentSingerProvider extends LayoutProvider<VoiceChatRoomUser, VoiceRoomResidentSingerProvider.ViewHolder> {
    /**
     * Source of the LayoutInflater for row views.
     */
    private final Context context;
    /**
     * May be null; dismiss taps then do nothing.
     */
    private final VoiceRoomCallback.OnResidentSingerCallBack callBack;

    public VoiceRoomResidentSingerProvider(Context context, VoiceRoomCallback.OnResidentSingerCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull final VoiceChatRoomUser user, int position) {
        holder.setPosition(position);
        holder.nameView.setText(user.name);
        LZImageLoader.getInstance().displayImage(user.portrait, holder.avatarView);
        holder.dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // Only the userId is handed over, not the whole user object.
                    callBack.onCancelResidentCallBack(user.userId);
                }
            }
        });
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_voice_room_resident_singer_item, parent, false));
    }

    public class ViewHolder extends BaseViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView dismissView;

        public ViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.resident_singer_avatar);
            nameView = view.findViewById(R.id.resident_singer_name);
            dismissView = view.findViewById(R.id.resident_singer_dismiss);
        }
    }
}
