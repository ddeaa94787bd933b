/*
 * Control bar with play-all and download-all buttons that share one click listener, plus a
 * horizontal divider whose visibility the host sets. Its fields are filled by ButterKnife from the
 * inflated layout.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.voicebusiness.R;

public class SubscribeRecentUpdateControllView extends LinearLayout {
    /**
     * The fields are package-private so the binding class in the same package can assign them.
     */
    @BindView(R.id.diver_hrizontal_line)
    View diverHrizontalLine;
    @BindView(R.id.subscribe_update_controll_click_2_play_all)
    LinearLayout clickToPlayAll;
    @BindView(R.id.subscribe_update_controll_click_2_down_all)
    LinearLayout clickToDownAll;

    public SubscribeRecentUpdateControllView(Context context) {
        this(context, null);
    }

    public SubscribeRecentUpdateControllView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SubscribeRecentUpdateControllView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_subscribe_recent_update_controller, this);
        // Binding must follow inflation, because the bound ids exist only once the layout has been
        // added to this view.
        ButterKnife.bind(this);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    }

    /**
     * Both buttons get the same listener, so the listener must tell them apart by view id.
     */
    public void setOnclickListener(OnClickListener orcl) {
        clickToPlayAll.setOnClickListener(orcl);
        clickToDownAll.setOnClickListener(orcl);
    }

    /**
     * Expects View.VISIBLE, INVISIBLE or GONE.
     */
    public void setDiverHrizontalLineVisiblity(int visible) {
        diverHrizontalLine.setVisibility(visible);
    }

}
