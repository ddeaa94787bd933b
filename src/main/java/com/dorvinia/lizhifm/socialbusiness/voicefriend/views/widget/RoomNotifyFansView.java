/*
 * Snackbar-style banner with a dismiss label and a hint label, inflated into a ConstraintLayout
 * with its own background and padding. Clicks on either label go to the single onClick handler. It
 * maps the view id to onCloseEventClick or onSnackBarClick on the listener from setListener,
 * between instrumentation enter and exit calls.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;

@NBSInstrumented
public class RoomNotifyFansView extends ConstraintLayout {

    @BindView(R2.id.tv_snack_dismiss)
    TextView mSnackDismissTV;
    @BindView(R2.id.tv_snack_hint)
    TextView mSnackHintTV;

    private OnLZSnackBarListener listener;
    private Context context;


    public void setListener(OnLZSnackBarListener listener) {
        this.listener = listener;
    }

    public RoomNotifyFansView(Context context) {
        this(context, null);
    }

    public RoomNotifyFansView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomNotifyFansView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_snack_bar, this);
        ButterKnife.bind(this);
        setBackgroundResource(R.drawable.bg_info_funs);
        // The padding is 16 dp left and right and 5 dp top and bottom, converted to pixels for the
        // screen density.
        setPadding(DensityUtils2.dpToPx(16.0F), DensityUtils2.dpToPx(5.0F), DensityUtils2.dpToPx(16.0F), DensityUtils2.dpToPx(5.0F));
    }

    /**
     * The annotation uses R2 ids while the body compares against R ids, so both must name the same
     * two views for the branches to match. With no listener set, a click only passes through the
     * instrumentation calls.
     */
    @OnClick({R2.id.tv_snack_dismiss, R2.id.tv_snack_hint})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int i = view.getId();
        if (i == R.id.tv_snack_dismiss) {
            {
                if (listener != null)
                    listener.onCloseEventClick();
            }

        } else if (i == R.id.tv_snack_hint) {
            if (listener != null)
                listener.onSnackBarClick();

        }
        // On a normal return every branch reaches this exit call, which pairs with the enter call
        // above.
        NBSActionInstrumentation.onClickEventExit();
    }


    public interface OnLZSnackBarListener {
        void onCloseEventClick();
        void onSnackBarClick();
    }
}
