/*
 * Shows one row of the fun-mode call list: place, avatar, name and a manage button. The
 * constructor builds the row, then inflates it and wires two click handlers once. Each setData
 * call stores the current position and call in fields that those handlers read when tapped. A tap
 * is forwarded to whichever listeners are set at that moment.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunCall;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

/**
 * One row of the fun-mode call (waiting) list: place, avatar and name of the user, and the button
 * that connects the user, shown to whoever may manage the list (the host's own list is all waiting
 * users).
 */
public class LiveFunCallItemView extends LinearLayout {

    /**
     * Receives manage-button taps along with the row's position and call. The button itself is
     * passed so the receiver can change its text or state.
     */
    public interface OnConnectChangedClickListener {
        void onConnectChangedClick(int position, LiveFunCall call, TextView manageBtn);
    }

    /**
     * Receives avatar taps; the tapped avatar view is passed as the anchor.
     */
    public interface OnLiveFunCallItemListener {
        void onItemAvatarClick(int position, LiveFunCall call, View userView);
    }

    private final TextView positionText;
    private final ImageView avatar;
    private final TextView name;
    private final TextView manageBtn;

    /**
     * Both listeners may stay null; a tap is then ignored.
     */
    private OnConnectChangedClickListener connectChangedClickListener;
    private OnLiveFunCallItemListener itemListener;
    /**
     * Updated by setData and read at click time, so a tap always reports the item shown last.
     * Before the first setData these are 0 and null.
     */
    private int position;
    private LiveFunCall call;

    public LiveFunCallItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils2.dpToPx(context, 16.0F);
        setPadding(padding, 0, padding, 0);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils2.dpToPx(context, 64.0F)));
        View.inflate(context, R.layout.item_live_fun_call, this);
        positionText = (TextView) findViewById(R.id.live_fun_call_position);
        avatar = (ImageView) findViewById(R.id.live_fun_call_avatar);
        name = (TextView) findViewById(R.id.live_fun_call_name);
        manageBtn = (TextView) findViewById(R.id.live_fun_call_manage);
        // The handler is created once and reads the fields when clicked, so setData need not
        // rewire it.
        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemAvatarClick(position, call, v);
                }
            }
        });
        manageBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectChangedClickListener != null) {
                    connectChangedClickListener.onConnectChangedClick(position, call, manageBtn);
                }
            }
        });
    }

    public void setOnConnectChangedClickListener(OnConnectChangedClickListener listener) {
        this.connectChangedClickListener = listener;
    }

    public void setItemListener(OnLiveFunCallItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * The call must not be null, since its fields are read directly.
     */
    public void setData(int position, LiveFunCall call) {
        this.position = position;
        this.call = call;
        // The zero-based queue place is shown one-based; a call with position 2 shows "3".
        positionText.setText(String.valueOf(call.position + 1));
        name.setText(call.user != null ? call.user.name : null);
        // A missing user or portrait clears the avatar, so an image from a previous setData is not
        // left behind.
        if (call.user != null && call.user.portrait != null) {
            ImageLoaderHelper.builder().load(call.user.portrait).circle().into(avatar);
        } else {
            avatar.setImageDrawable(null);
        }
        // The button is shown for a waiting call or one the viewer can manage, and hidden for all
        // others.
        manageBtn.setVisibility(call.isWaiting || call.canManage ? VISIBLE : GONE);
    }
}
