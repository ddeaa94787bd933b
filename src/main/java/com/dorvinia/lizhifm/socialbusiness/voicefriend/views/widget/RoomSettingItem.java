/*
 * Builds one settings row: a title with an optional subtitle, subtitle image, description,
 * right-hand icon, switch area, divider and upgrade-level block. Each constructor ends in init,
 * which inflates the row layout, reads the styleable attributes when present, binds the child
 * views, and then applies the read values through the public setters. XML attributes and later
 * calls from code therefore reach the child views through the same setters. Each setter touches
 * only its own bound child, so none may run before binding in init. The upgrade block is filled
 * from a level object by setRoomSettingUpgradeLayout.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomKaraokeLevel;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.SwitchButton;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;

public class RoomSettingItem extends RelativeLayout {

    @BindView(R2.id.room_setting_title)
    TextView roomSettingTitle;

    @BindView(R2.id.icon_right)
    IconFontTextView rightIconFont;

    @BindView(R2.id.txt_sub_title)
    TextView txtSubTitle;

    @BindView(R2.id.icon_sub_title)
    ImageView iconSubTitle;

    @BindView(R2.id.txt_desc)
    TextView txtDesc;

    @BindView(R2.id.room_setting_switch_btn)
    SwitchButton roomSettingSwitchBtn;

    @BindView(R2.id.room_setting_switch_layout)
    FrameLayout roomSettingSwitchLayout;

    @BindView(R2.id.room_setting_rl)
    RelativeLayout roomSettingRl;
    @BindView(R2.id.room_setting_upgrade_layout)
    LinearLayout roomSettingUpgradeLayout;
    @BindView(R2.id.upgrade_level_img)
    ImageView upgradeLevelImg;
    @BindView(R2.id.upgrade_level_star_count)
    TextView upgradeLevelStarCount;
    @BindView(R2.id.upgrade_level_text)
    TextView upgradeLevelText;
    @BindView(R2.id.interpret_divider_line)
    View interpretDividerLine;

    /**
     * These hold values read from XML attributes in init, which then applies them through the
     * setters. Without attributes they keep their initial values, so ints without an initializer
     * stay 0. For the visibility fields 0 equals View.VISIBLE, and for the colours it is fully
     * transparent.
     */
    private String title;
    /**
     * Used as a raw pixel size when no attributes are given; with attributes, the fallback is 14sp
     * converted to pixels instead.
     */
    private int titleSize = 14;
    private int titleColor;
    private String subTitle;
    private int subTitleSize = 13;
    private int subTitleColor;
    private int subTitleVisibility;
    private int rightIconVisibility;
    private int subImgVisibility;
    private int switchLayoutVisibility;
    /**
     * Default right margin of the switch area in pixels, converted from 44dp when the field is
     * initialised; it also serves as the fallback when the attribute is absent.
     */
    private int switchLayoutRightMargin = DensityUtils2.dpToPx(44.0F);

    private int dividerLineVisibility;
    /**
     * Read with GONE as its fallback, so the upgrade block stays hidden unless the XML asks for
     * it. With no attributes at all it keeps 0, which is VISIBLE.
     */
    private int upgradeLevelLayoutVisibility;

    public RoomSettingItem(Context context) {
        this(context, null);
    }

    public RoomSettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomSettingItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflation must come before ButterKnife.bind below, because binding looks up the child
        // views this layout adds.
        inflate(context, R.layout.view_room_setting_item, this);
        if (null != attrs) {
            // Each attribute falls back to a default when absent, and the TypedArray is recycled
            // once all values are read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoomSettingItem);
            title = a.getString(R.styleable.RoomSettingItem_title);
            // Dimensions come back already in pixels, which is why the setters apply them with
            // COMPLEX_UNIT_PX; for example, the 14sp default at a scaled density of 2.0 becomes
            // 28px.
            titleSize = a.getDimensionPixelSize(R.styleable.RoomSettingItem_title_size, (int) toPixels(TypedValue.COMPLEX_UNIT_SP, 14f));
            titleColor = a.getColor(R.styleable.RoomSettingItem_title_color, getResources().getColor(R.color.color_000000));
            subTitle = a.getString(R.styleable.RoomSettingItem_sub_title);
            subTitleSize = a.getDimensionPixelSize(R.styleable.RoomSettingItem_sub_title_size, (int) toPixels(TypedValue.COMPLEX_UNIT_SP, 13f));
            subTitleColor = a.getColor(R.styleable.RoomSettingItem_sub_title_color, getResources().getColor(R.color.color_000000_30));
            subTitleVisibility = a.getInt(R.styleable.RoomSettingItem_sub_title_visibility, VISIBLE);
            rightIconVisibility = a.getInt(R.styleable.RoomSettingItem_right_icon_visibility, VISIBLE);
            subImgVisibility = a.getInt(R.styleable.RoomSettingItem_sub_img_visibility, VISIBLE);
            switchLayoutVisibility = a.getInt(R.styleable.RoomSettingItem_switch_layout_visibility, VISIBLE);
            switchLayoutRightMargin = a.getDimensionPixelSize(R.styleable.RoomSettingItem_switch_layout_right_margin, switchLayoutRightMargin);
            dividerLineVisibility = a.getInt(R.styleable.RoomSettingItem_divider_line_visibility, View.VISIBLE);
            upgradeLevelLayoutVisibility = a.getInt(R.styleable.RoomSettingItem_upgrade_level_layout_visibility, View.GONE);
            a.recycle();
        }
        ButterKnife.bind(this);

        // Applying the read values through the public setters gives the row the same state that
        // calling those setters later from code would produce.
        setItemTitle(title);
        setItemTitleSize(titleSize);
        setItemTitleColor(titleColor);
        setSubTitle(subTitle);
        setSubTitleColor(subTitleColor);
        setSubTitleSize(subTitleSize);
        setSubTitleVisibility(subTitleVisibility);
        setSubImgVisibility(subImgVisibility);
        setRightIconVisibility(rightIconVisibility);
        setSwitchBtnLayoutRightMargin(switchLayoutRightMargin);
        setSwitchLayoutVisibility(switchLayoutVisibility);
        setDividerLineVisibility(dividerLineVisibility);
        setUpgradeLevelLayoutVisibility(upgradeLevelLayoutVisibility);
    }

    /**
     * Converts using the system display metrics rather than this view's context resources;
     * applyDimension scales the value by the metric for the unit, so 13sp at a scaled density of 3
     * gives 39.
     */
    private float toPixels(int unit, float size) {
        return TypedValue.applyDimension(unit, size, Resources.getSystem().getDisplayMetrics());
    }

    public void setItemTitle(String title) {
        roomSettingTitle.setText(title);
    }

    /**
     * Takes raw pixels, not sp, so callers must pass sizes that are already converted, as init
     * does.
     */
    public void setItemTitleSize(int px) {
        roomSettingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setItemTitleColor(int color) {
        roomSettingTitle.setTextColor(color);
    }

    public void setSubTitle(String subTitle) {
        txtSubTitle.setText(subTitle);
    }

    /**
     * Blank or null URLs are ignored, leaving whatever image the view already shows.
     */
    public void setSubImg(String url) {
        if (!StringUtils2.isBlankOrNull(url)) {
            LZImageLoader.getInstance().displayImage(url, iconSubTitle, ImageOptions.userCoverSmall);
        }
    }

    /**
     * Keeps the image proportional to the given height: a height of 40 with a multiple of 1.5
     * gives a width of 60, with any fraction truncated. The cast requires the image's parent to be
     * a RelativeLayout.
     */
    public void setSubImgLayoutParams(int height, float multiple) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconSubTitle.getLayoutParams();
        params.height = height;
        params.width = (int) (params.height * multiple);
        iconSubTitle.setLayoutParams(params);
    }

    public void setSubImg(@DrawableRes int rid) {
        iconSubTitle.setImageResource(rid);
    }

    public void setDesTxt(CharSequence desTxt) {
        txtDesc.setText(desTxt);
    }

    public void setRightIconVisibility(int visibility) {
        rightIconFont.setVisibility(visibility);
    }

    public void setSubTitleVisibility(int visibility) {
        txtSubTitle.setVisibility(visibility);
    }

    public void setSubTitleSize(int px) {
        txtSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setSubTitleColor(int color) {
        txtSubTitle.setTextColor(color);
    }

    public void setSubImgVisibility(int visibility) {
        iconSubTitle.setVisibility(visibility);
    }

    public void setSwitchLayoutVisibility(int visibility) {
        roomSettingSwitchLayout.setVisibility(visibility);
    }

    public void setSwitchBtnCheck(boolean b) {
        roomSettingSwitchBtn.setChecked(b);
    }

    public void setSwitchLayoutClickListener(View.OnClickListener listener) {
        roomSettingSwitchLayout.setOnClickListener(listener);
    }

    /**
     * Edits the switch area's existing RelativeLayout params in place, pinning it to the parent's
     * right edge with only a right margin; the left, top and bottom margins are set to 0.
     */
    public void setSwitchBtnLayoutRightMargin(int margin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) roomSettingSwitchLayout.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.setMargins(0, 0, margin, 0);
    }

    public void setDividerLineVisibility(int visibility) {
        interpretDividerLine.setVisibility(visibility);
    }

    public void setUpgradeLevelLayoutVisibility(int visibility) {
        roomSettingUpgradeLayout.setVisibility(visibility);
    }

    /**
     * A null level leaves the block unchanged. A blank image URL or name leaves the previous image
     * or text in place, while the star count is rewritten on every non-null call.
     */
    public void setRoomSettingUpgradeLayout(ChatRoomKaraokeLevel chatRoomKaraokeLevel) {
        if (chatRoomKaraokeLevel == null) return;
        if(!StringUtils2.isBlankOrNull(chatRoomKaraokeLevel.levelUrl)){
            LZImageLoader.getInstance().displayImage(chatRoomKaraokeLevel.levelUrl, upgradeLevelImg, ImageOptions.userCoverSmall);
            // The level image gets a fixed 16dp height and twice that as its width, for example
            // 32px by 64px at density 2. The cast requires a LinearLayout parent.
            int mUpgradeLevelImgHeight = DensityUtils2.dpToPx(16.0F);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) upgradeLevelImg.getLayoutParams();
            layoutParams.height = mUpgradeLevelImgHeight;
            layoutParams.width = (int) (mUpgradeLevelImgHeight*2.0);
            upgradeLevelImg.setLayoutParams(layoutParams);
        }
        if(!StringUtils2.isBlankOrNull(chatRoomKaraokeLevel.levelName)){
            upgradeLevelText.setText(chatRoomKaraokeLevel.levelName);
        }
        // Shown as an x followed by the exp value, so an exp of 7 gives x7.
        upgradeLevelStarCount.setText("x" + chatRoomKaraokeLevel.exp);
    }

}
