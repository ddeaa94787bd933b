/*
 * Shows each chatRoomGiftCount as a row holding its count and reports a tapped row to the
 * VoiceRoomGiftCountClickListener given at construction. onCreateViewHolder inflates the row and
 * looks up its text view once. bindItem fills in the text and sets a click listener that captures
 * the item bound at that moment.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.social.chatRoomGiftCount;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * A row of the gift count popup (KaraokeGiftCountView): one count a gift can be sent in; a tap
 * hands the count to the listener.
 */
public class VoiceRoomGiftCountProvider extends LayoutProvider<chatRoomGiftCount, VoiceRoomGiftCountProvider.ViewHolder> {

    public interface VoiceRoomGiftCountClickListener {
        void onGiftCountClick(chatRoomGiftCount chatRoomGiftCount);
    }

    /**
     * May be null; taps on a row are then ignored.
     */
    private final VoiceRoomGiftCountClickListener listener;

    public VoiceRoomGiftCountProvider(VoiceRoomGiftCountClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull final chatRoomGiftCount item, int position) {
        holder.setPosition(position);
        holder.countText.setText(String.valueOf(item.count));
        // A new listener is set on every bind, so a recycled row reports the item it now shows,
        // not an earlier one. item is final so the anonymous class can capture it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGiftCountClick(item);
                }
            }
        });
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.view_voice_room_gift_count_item, parent, false));
    }

    public class ViewHolder extends BaseViewHolder {
        TextView countText;

        public ViewHolder(View view) {
            super(view);
            // Looked up once per holder rather than on every bind.
            countText = view.findViewById(R.id.gift_count_text);
        }
    }
}
