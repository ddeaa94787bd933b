/*
 * Inflates one row and fills it from a FunSeat: a round, center-cropped avatar from the seat
 * user's portrait, the user's name and a seat label. The seat's user may be null, and then the
 * avatar keeps the default cover placeholder and the name is cleared.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSeat;

/**
 * One seat a guest may pick in the like moment: the seat's user (avatar and name) and the seat
 * number, one-based as on the seats.
 */
public class FunDoMomentIemView extends LinearLayout implements IItemView<FunSeat> {

    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView seatView;

    public FunDoMomentIemView(Context context) {
        super(context);
        inflate(context, R.layout.item_fun_do_moment, this);
        avatarView = (ImageView) findViewById(R.id.fun_do_moment_avatar);
        nameView = (TextView) findViewById(R.id.fun_do_moment_name);
        seatView = (TextView) findViewById(R.id.fun_do_moment_seat);
    }

    @Override
    public void setData(int position, FunSeat seat) {
        // Reading seat.user directly would throw for an empty seat, so the portrait falls back
        // when there is no user and the placeholder stays in view.
        ImageLoaderHelper.builder().load(seat.user != null ? seat.user.portrait : "")
                .placeholder(R.drawable.default_user_cover)
                .centerCrop()
                .circleCrop()
                .into(avatarView);
        nameView.setText(seat.user != null ? seat.user.name : null);
        // seatIndex counts from zero, so one is added to get the number shown; seatIndex 0 fills
        // the live_do_fun_seat string with 1.
        seatView.setText(getContext().getString(R.string.live_do_fun_seat, seat.seatIndex + 1));
    }
}
