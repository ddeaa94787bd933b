/*
 * Shows each voice-chat seat as a SeatItemArenaView built in code, one holder per seat. bindItem
 * stores the adapter position and hands the seat to the view. Avatar taps go to the single
 * provider-wide seatCallback together with the holder's bound position. The callback can be set or
 * replaced at any time with setSeatCallback, and every holder picks it up.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.VoiceRoomCallback;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.SeatItemArenaView;

/**
 * viewProvider for seat item information
 *
 */
public class SeatItemProvider extends LayoutProvider<VoiceChatSeat, SeatItemProvider.SeatViewHolder> {

    /**
     * Shared by all holders and null until setSeatCallback runs; each listener checks it for null,
     * so clicks before that are dropped.
     */
    private VoiceRoomCallback.OnVoiceChatSeatProviderCallBack seatCallback;

    @Override
    protected void bindItem(@NonNull SeatViewHolder holder, @NonNull VoiceChatSeat seat, int position) {
        // The position is stored before the view is updated, so a click that lands after this bind
        // reports this seat's position.
        holder.setPosition(position);
        holder.bind(seat);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view is built in code, so the inflater goes unused; the avatar lookup below depends
        // on SeatItemArenaView providing fl_seat_avatar as a FrameLayout.
        SeatItemArenaView view = new SeatItemArenaView(parent.getContext());
        return new SeatViewHolder(view);
    }

    class SeatViewHolder extends BaseViewHolder {
        SeatItemArenaView seatView;

        /**
         * Listeners are set once at creation. They read seatCallback and getBindPosition() at
         * click time, so they follow the seat currently bound and a callback set later.
         */
        public SeatViewHolder(View view) {
            super(view);
            seatView = (SeatItemArenaView) view;
            FrameLayout flAvatar = (FrameLayout) seatView.findViewById(R.id.fl_seat_avatar);
            flAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enter and exit wrap the whole handler so the instrumentation records each
                    // click, even when no callback is set.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (seatCallback != null) {
                        seatCallback.onAvatarClick(seatView, getBindPosition());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Checked once, when the holder is created, so holders made while the flag is false
            // never get a long-click handler.
            if (ThreadUtils.isDebug) {
                flAvatar.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (seatCallback != null) {
                            seatCallback.onAvatarLongClick(seatView, getBindPosition());
                        }
                        // Returning true consumes the long press even when no callback is set, so
                        // no ordinary click follows it.
                        return true;
                    }
                });
            }
        }

        public void bind(VoiceChatSeat seat) {
            seatView.bindSeat(seat);
        }
    }

    /**
     * Replaces the callback for every existing holder, because the listeners read the field each
     * time they fire.
     */
    public void setSeatCallback(VoiceRoomCallback.OnVoiceChatSeatProviderCallBack callback) {
        seatCallback = callback;
    }
}
