/*
 * A user row that shows a portrait, a name and a gender-and-age badge. setUser copies fields from
 * a User into the views bound in initView. It must therefore be called only after construction and
 * only with a non-null user, since every field is read from it.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;

public class UserItemView extends FrameLayout {

    @BindView(R2.id.portrait_view)
    RoundedImageView portraitView;
    @BindView(R2.id.name_view)
    TextView nameView;
    @BindView(R2.id.gender_icon_view)
    IconFontTextView genderIconView;
    @BindView(R2.id.age_view)
    TextView ageView;
    @BindView(R2.id.gender_age_layout)
    LinearLayout genderAndAgeLayout;

    private User user;

    public UserItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public UserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public UserItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The layout's children are inflated into this FrameLayout so that bind can find the five
     * views it looks up.
     */
    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_user_item, this);
        ButterKnife.bind(this);
    }

    public void setUser(User user) {
        this.user = user;
        // The portrait loads only when portrait, thumb and file are all present. Otherwise the
        // image view keeps whatever it showed before, which matters when the view is reused for
        // another user.
        if (user.portrait != null && user.portrait.thumb != null && user.portrait.thumb.file != null) {
            LZImageLoader.getInstance().displayImage(user.portrait.thumb.file, portraitView);
        }
        nameView.setText(user.name);
        // gender 0 is male
        if (user.gender == 0) {
            genderAndAgeLayout.setBackgroundResource(R.drawable.shape_male_layout_bg);
            genderIconView.setText(getContext().getString(R.string.ic_male));
        } else {
            genderAndAgeLayout.setBackgroundResource(R.drawable.shape_female_layout_bg);
            genderIconView.setText(getContext().getString(R.string.ic_female));
        }
        // The age text is always set but hidden for zero or negative ages; e.g. age 0 leaves the
        // badge showing only the gender icon.
        ageView.setText(String.valueOf(user.age));
        ageView.setVisibility((user.age <= 0) ? View.GONE : View.VISIBLE);

    }
}
