/*
 * Inflates one seat cell and fills it from a FunSeat. setData first decides whether a user
 * occupies the seat, from the user id and status, and then shows the user's avatar, name and charm
 * score or the default cover with the seat number. The lock appears only on an unoccupied locked
 * seat, an occupied seat that is not active is dimmed, and an active speaking seat gets a colored
 * background ring.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSeat;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

/**
 * One seat of the fun-mode seat grid: the user on it (avatar, name, charm score) or the free or
 * locked seat with its number; a speaking user gets a ring, a muted one is dimmed.
 */
public class FunSeatItemView extends LinearLayout implements IItemView<FunSeat> {

    private static final int SPEAKING_COLOR = Color.parseColor("#FFFFC341");

    private final ImageView avatar;
    private final TextView lock;
    private final TextView name;
    private final TextView score;

    public FunSeatItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtils2.dpToPx(context, 4.0F);
        setPadding(0, padding, 0, padding);
        View.inflate(context, R.layout.item_live_fun_seat, this);
        avatar = (ImageView) findViewById(R.id.live_fun_seat_avatar);
        lock = (TextView) findViewById(R.id.live_fun_seat_lock);
        name = (TextView) findViewById(R.id.live_fun_seat_name);
        score = (TextView) findViewById(R.id.live_fun_seat_score);
    }

    @Override
    public void setData(int position, FunSeat seat) {
        // A seat counts as taken only with a positive userId and status 3 or 4; status 3 with
        // userId 0, or any other status, shows as an empty seat.
        boolean occupied = seat.userId > 0 && (seat.status == 3 || seat.status == 4);
        // A locked seat with a user on it shows the user, not the lock.
        lock.setVisibility(seat.locked && !occupied ? VISIBLE : GONE);
        if (occupied) {
            ImageLoaderHelper.builder().load(seat.user != null ? seat.user.portrait : "")
                    .placeholder(R.drawable.default_user_cover)
                    .circleCrop()
                    .into(avatar);
            // Prefers the user's name and falls back to the seat's own name if the user or that
            // name is missing.
            name.setText(seat.user != null && seat.user.name != null ? seat.user.name : seat.name);
            score.setVisibility(VISIBLE);
            score.setText(String.valueOf(seat.score));
        } else {
            avatar.setImageResource(R.drawable.default_user_cover);
            // seatIndex counts from zero: seatIndex 2 shows "3" followed by the live_fun_mic_num
            // text.
            name.setText((seat.seatIndex + 1) + getContext().getString(R.string.live_fun_mic_num));
            // INVISIBLE rather than GONE keeps the score's space in the layout, so an empty seat
            // keeps the same height as an occupied one.
            score.setVisibility(INVISIBLE);
        }
        // Status 4 is a user on the seat with the mic off.
        avatar.setAlpha(occupied && !seat.isActive() ? 0.5f : 1f);
        // Highlighted only when the seat is active and speakStatus is 1; otherwise the background
        // is reset to transparent so a reused cell loses an old ring.
        avatar.setBackgroundColor(seat.isActive() && seat.speakStatus == 1 ? SPEAKING_COLOR : Color.TRANSPARENT);
    }
}
