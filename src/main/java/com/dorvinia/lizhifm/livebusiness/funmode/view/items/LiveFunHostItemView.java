/*
 * Builds a host-list row in code at a fixed 64dp height with 16dp side padding, and inflates the
 * avatar, name and action views into it. setData stores the position and host and fills the views.
 * The avatar and action clicks report that stored pair to the listener set with
 * setOnItemActionListener. Clicks before setData, or with no listener set, do nothing.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.items;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunHost;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

/**
 * One row of the fun-mode host list: avatar and name of the user, and the button that gives or
 * takes back the host permission.
 */
public class LiveFunHostItemView extends LinearLayout implements IItemView<FunHost> {

    /**
     * Callback for the row's two tappable parts; the position is the one passed to the last
     * setData.
     */
    public interface OnItemActionListener {
        void onActionClick(int position, FunHost host);

        void onAvatarClick(int position, FunHost host);
    }

    private final ImageView avatar;
    private final TextView name;
    private final TextView action;

    private OnItemActionListener listener;
    /**
     * Last bound list position, sent back with clicks so the listener can find the row even after
     * the view is reused.
     */
    private int position;
    private FunHost host;

    public LiveFunHostItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils2.dpToPx(context, 16.0F);
        setPadding(padding, 0, padding, 0);
        // Sets its own LayoutParams because the row is created from code, not from XML, where the
        // parent would supply them.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils2.dpToPx(context, 64.0F)));
        // inflate attaches the layout's children to this row, which is why findViewById below
        // searches this view.
        View.inflate(context, R.layout.item_live_fun_host, this);
        avatar = (ImageView) findViewById(R.id.live_fun_host_avatar);
        name = (TextView) findViewById(R.id.live_fun_host_name);
        action = (TextView) findViewById(R.id.live_fun_host_action);
        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // host stays null until setData runs, so taps made before that are ignored.
                if (listener != null && host != null) {
                    listener.onAvatarClick(position, host);
                }
            }
        });
        action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && host != null) {
                    listener.onActionClick(position, host);
                }
            }
        });
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setData(int position, FunHost host) {
        this.position = position;
        this.host = host;
        // A host without a user shows no name.
        name.setText(host.user != null ? host.user.name : null);
        // The image is cropped to a circle, and the default cover shows until it loads.
        ImageLoaderHelper.builder().load(host.user != null ? host.user.portrait : "")
                .placeholder(R.drawable.default_user_cover)
                .circleCrop()
                .into(avatar);
        // The label offers the opposite of the current state: the cancel text when the host
        // already has permission, the set text otherwise.
        action.setText(host.hasPermission ? R.string.live_fun_seat_cancel_host : R.string.live_fun_seat_set_host);
    }
}
