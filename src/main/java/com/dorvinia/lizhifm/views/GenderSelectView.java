/*
 * Inflates its own layout and lets the user pick one of two genders. Tapping the picture, frame or
 * label of a side marks that side, unmarks the other and tells the listener, true meaning the boy
 * side.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/** Asks for the listener's gender: a boy and a girl picture; the one tapped is marked and reported. */
public class GenderSelectView extends LinearLayout {

    @BindView(R.id.iv_boy)
    ImageView ivBoy;
    @BindView(R.id.iv_boy_sel)
    ImageView ivBoySel;
    @BindView(R.id.fl_boy)
    FrameLayout flBoy;
    @BindView(R.id.iv_girl)
    ImageView ivGirl;
    @BindView(R.id.iv_girl_sel)
    ImageView ivGirlSel;
    @BindView(R.id.fl_girl)
    FrameLayout flGirl;
    @BindView(R.id.tv_boy)
    TextView tvBoy;
    @BindView(R.id.tv_girl)
    TextView tvGirl;

    private OnGenderSelectViewClickListener listener;

    public GenderSelectView(Context context) {
        this(context, null);
    }

    public GenderSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_select_gender, this);
        // Binding must follow the inflate, since the bound fields are found among the children it
        // just added.
        ButterKnife.bind(this);
    }

    public void setListener(OnGenderSelectViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * All three boy views lead here, so the whole boy area acts as one tap target.
     */
    @OnClick({R.id.iv_boy, R.id.fl_boy, R.id.tv_boy})
    void onIvBoyClicked() {
        select(true);
    }

    @OnClick({R.id.iv_girl, R.id.fl_girl, R.id.tv_girl})
    void onIvGirlClicked() {
        select(false);
    }

    private void select(boolean isMale) {
        // INVISIBLE rather than GONE keeps each marker's space, so the layout does not shift when
        // the choice flips.
        ivBoySel.setVisibility(isMale ? VISIBLE : INVISIBLE);
        ivGirlSel.setVisibility(isMale ? INVISIBLE : VISIBLE);
        tvBoy.setSelected(isMale);
        tvGirl.setSelected(!isMale);
        // Tapping the side already chosen reports it again; nothing is reported before the first
        // tap.
        if (listener != null) {
            listener.onSelectGender(isMale);
        }
    }

    public interface OnGenderSelectViewClickListener {
        void onSelectGender(boolean isMale);
    }
}
