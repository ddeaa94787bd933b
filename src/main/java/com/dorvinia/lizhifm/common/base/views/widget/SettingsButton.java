/*
 * A vertical row widget for settings screens. setContentView picks a row layout by
 * SettingsBtnType, inflates it into this view and, when showDivider is set, adds the divider
 * layout below it. The other methods find the inflated children by id (text1, text2, settings_btn,
 * button1, settings_switch, the icon, photo and container views) and change them, so
 * setContentView has to run first. Most setters do nothing when their child is absent from the
 * current row. Clicks pass through this class: it registers itself as the listener on inner
 * children and forwards each click from onClick to clickListener or buttonClickListener.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

/**
 * 设置按钮
 */
@NBSInstrumented
public class SettingsButton extends LinearLayout implements View.OnClickListener {
    /**
     * Each constant selects one layout resource in getLayoutRes.
     */
    public enum SettingsBtnType {
        NORMAL,
        NORMAL_TEXT,
        NORMAL_TEXT_PLUS,
        NORMAL_NUM,
        NORMAL_NEW,
        NORMAL_SUBTEXT,
        NORMAL_CONTAINER,
        NORMAL_BUTTON,
        NORMAL_PHOTO,
        NORMAL_SELECTOR,
        NORMAL_SWITCH,
        NORMAL_SWITCH_NEW
    }

    /**
     * Callback for the secondary control; onClick passes the clicked view as the IconFontTextView
     * argument when it is one, and null otherwise.
     */
    public interface OnButtonClickListener {
        void onButtonClick(SettingsButton view,IconFontTextView iconFontTextView);
    }

    /**
     * Read once from the show_divider attribute, default true; it only decides whether
     * setContentView inflates a divider, and setShowDivider does not change it.
     */
    private boolean  showDivider;
    /**
     * When true, onClick drops settings_btn clicks instead of forwarding them to clickListener.
     */
    private boolean  clickDisabled = false;
    /**
     * Stored by setOnClickListener and called from onClick, so it receives the inner settings_btn
     * view, not this layout.
     */
    private OnClickListener clickListener;
    private OnButtonClickListener buttonClickListener;

    /**
     * Vertical orientation stacks the row and the divider; no children exist until setContentView,
     * and the TypedArray is recycled as soon as show_divider is read.
     */
    public SettingsButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(LinearLayout.VERTICAL);
        final TypedArray a=context.obtainStyledAttributes(attributeSet,  R.styleable.SettingsButton);
        showDivider=a.getBoolean(R.styleable.SettingsButton_show_divider, true);
        a.recycle();
    }

    /**
     * A null AttributeSet leaves show_divider at its default, so views built in code get a
     * divider.
     */
    public SettingsButton(Context context) {
        this(context, null);
    }

    /**
     * 从activity中获取设置按钮
     */
    public static SettingsButton fromActivityById(Activity activity, int resId, SettingsBtnType type) {
        // The cast requires resId to name a SettingsButton in the activity's layout; any earlier
        // content is replaced by the layout for type.
        SettingsButton btn= (SettingsButton) activity.findViewById(resId);
        btn.setContentView(type);
        return btn;
    }

    public static SettingsButton createFromActivity(Activity activity, SettingsBtnType type) {
        // Built without attributes, so the divider is shown; the caller still has to add the
        // returned view to a parent.
        SettingsButton btn= new SettingsButton(activity);
        btn.setContentView(type);
        return btn;
    }
    /**
     * 从父View中获取设置按钮
     */
    public static SettingsButton fromViewById(View parent, int resId, SettingsBtnType type) {
        // Same as fromActivityById but searches below parent; the found view must be a
        // SettingsButton.
        SettingsButton btn= (SettingsButton) parent.findViewById(resId);
        btn.setContentView(type);
        return btn;
    }

    /**
     * 对应按钮类型
     */
    public void setContentView(SettingsBtnType type) {
        // Clearing old children first makes repeated calls swap the row instead of stacking rows
        // and dividers.
        if (getChildCount()>0) {
            removeAllViews();
        }
        LayoutInflater inflater=LayoutInflater.from(getContext());
        // Inflating with this as root adds the row first and the divider after it, which
        // setMinimumHeight relies on when it takes child 0.
        inflater.inflate(getLayoutRes(type),this);
        if (showDivider) {
            inflater.inflate(R.layout.inc_settings_btn_part_divider,this);
        }
    }

    /**
     * Takes a color value, not a resource id; it goes straight to setBackgroundColor on
     * settings_btn_divider.
     */
    public void setDivederColor(int colorId) {
        View divider = findViewById(R.id.settings_btn_divider);
        if (null != divider) {
            divider.setBackgroundColor(colorId);
        }
    }

    /**
     * Affects divider_new only if the current row layout contains it; otherwise nothing happens.
     */
    public void setDividerNewColor(int colorId) {
        View dividerNew = findViewById(R.id.divider_new);
        if (null != dividerNew) {
            dividerNew.setBackgroundColor(colorId);
        }
    }

    /**
     * Inflates the divider on demand when setContentView left it out, and hides it with GONE so it
     * takes no space; the showDivider field stays unchanged, so a later setContentView still
     * follows the attribute.
     */
    public void setShowDivider(boolean showDivider) {
        View divider = findViewById(R.id.settings_btn_divider);
        if (showDivider) {
            if (null == divider) {
                inflate(getContext(), R.layout.inc_settings_btn_part_divider, this);
                divider = findViewById(R.id.settings_btn_divider);
            }
            divider.setVisibility(View.VISIBLE);
        } else {
            if (null != divider) {
                divider.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * The switch covers every constant, so the initial simple layout is kept only for NORMAL.
     */
    public int getLayoutRes(SettingsBtnType type) {
        int res = R.layout.inc_settings_btn_simple;
        switch (type) {
            case NORMAL:
                res = R.layout.inc_settings_btn_simple;
                break;
            case NORMAL_TEXT:
                res = R.layout.inc_settings_btn_text;
                break;
            case NORMAL_TEXT_PLUS:
                res = R.layout.inc_settings_btn_text_plus;
                break;
            case NORMAL_NUM:
                res = R.layout.inc_settings_btn_num;
                break;
            case NORMAL_NEW:
                res = R.layout.inc_settings_btn_new;
                break;
            case NORMAL_SUBTEXT:
                res = R.layout.inc_settings_btn_subtext;
                break;
            case NORMAL_CONTAINER:
                res = R.layout.inc_settings_btn_container;
                break;
            case NORMAL_BUTTON:
                res = R.layout.inc_settings_btn_button;
                break;
            case NORMAL_PHOTO:
                res = R.layout.inc_settings_btn_photo;
                break;
            case NORMAL_SELECTOR:
                res = R.layout.inc_settings_btn_selector;
                break;
            case NORMAL_SWITCH:
                res = R.layout.inc_settings_btn_switch;
                break;
            case NORMAL_SWITCH_NEW:
                res = R.layout.inc_settings_btn_switch_new;
                break;
            default:
                break;
        }
        return res;
    }
    
    /**
     * Resolves the string resource and delegates; an unknown id makes getString throw.
     */
    public void setButtonText(int textId){
        setButtonText(getContext().getString(textId));
    }

    public void setButtonText2(int textId){
        setButtonText2(getContext().getString(textId));
    }

    /**
     * Precondition: the current row contains inc_setting_part_photo.
     */
    public void setPhoto(Bitmap bitmap){
        ImageView photo = (ImageView) findViewById(R.id.inc_setting_part_photo);
        photo.setImageBitmap(bitmap);
    }
    
    /**
     * Hands the image string and the target view to LZImageLoader, which loads and displays it.
     */
    public void setPhoto(String photo){
        ImageView iv_photo = (ImageView) findViewById(R.id.inc_setting_part_photo);
        LZImageLoader.getInstance().displayImage(photo,iv_photo);
    }

    /**
     * 设置按钮内容文字
     */
    public void setButtonText(String btnText) {
        // Blank or null text hides text2 with GONE; other text is shown on one line and ellipsized
        // at the start, so the end of a long value stays visible.
        View buttonText=findViewById(android.R.id.text2);
        if (null!=buttonText) {
            if (!StringUtils2.isBlankOrNull(btnText)) {
                buttonText.setVisibility(VISIBLE);
                ((TextView)buttonText).setText(btnText);
                ((TextView)buttonText).setSingleLine(true);
                ((TextView)buttonText).setEllipsize(TextUtils.TruncateAt.START);
            } else {
                buttonText.setVisibility(GONE);
            }            
        }
    }

    /**
     * 设置按钮内容文字
     */
    public void setButtonText2(String btnText) {
        // Same visibility rule as setButtonText, but text2 keeps the line and ellipsize settings
        // from its layout.
        View buttonText=findViewById(android.R.id.text2);
        if (null!=buttonText) {
            if (!StringUtils2.isBlankOrNull(btnText)) {
                buttonText.setVisibility(VISIBLE);
                ((TextView)buttonText).setText(btnText);
            } else {
                buttonText.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置text2背景
     */
    public void setButtonTextBackground(int drawableId) {
        // drawableId acts as a three-way flag: positive sets text2's background and shows it,
        // negative resets the text to "0" and hides it with GONE, and zero makes it INVISIBLE so
        // it keeps its space.
        View buttonText = findViewById(android.R.id.text2);
        if (null != buttonText) {
            if (drawableId > 0) {
                ((TextView) buttonText).setBackgroundResource(drawableId);
                buttonText.setVisibility(VISIBLE);
            } else if (drawableId < 0) {
                ((TextView) buttonText).setText("0");
                buttonText.setVisibility(GONE);
            } else {
                buttonText.setVisibility(INVISIBLE);
            }
        }
    }
    
    /**
     * 设置按钮标题
     */
    public void setButtonTitle(int stringId) {
        setButtonTitle(getContext().getString(stringId));
    }

    /**
     * Returns null when the current row has no text1.
     */
    public TextView getText1() {
        return (TextView) findViewById(android.R.id.text1);
    }

    public View getSwitchView() {
        return findViewById(R.id.settings_switch);
    }

    /**
     * 设置按钮标题
     */
    public void setButtonTitle(String btnTitle) {
        // After setting the title, resizes the content view so the title, content and icon share
        // the row width.
        View buttonTitle = findViewById(android.R.id.text1);
        if (null != buttonTitle) {
            ((TextView) buttonTitle).setText(btnTitle);
            // Only rows with an android.R.id.content child are resized; the title width used is
            // the one from the last layout pass, measured before the new text.
            final View v = findViewById(android.R.id.content);
            if (null != v) {
                // Example: a 720 px row with 30 px padding on each side, a 200 px title and a 48
                // px icon gives content 720 - 60 - 200 - 48 = 412 px; before the first layout all
                // widths read 0.
                int mWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                int tWidth = buttonTitle.getWidth();
                int arrowWidth = 0;
                if (findViewById(R.id.settings_btn_icon_text) != null) {
                    arrowWidth = findViewById(R.id.settings_btn_icon_text).getWidth();
                }
                // Writes into the existing LayoutParams without setLayoutParams, so the width
                // takes effect on the next layout pass.
                v.getLayoutParams().width = mWidth - tWidth - arrowWidth;
            }
        }
    }
    
    /**
     * 设置按钮标题颜色
     *
     * @param color int
     */
    public void setButtonTitleColor(int color) {
        View buttonTitle=findViewById(android.R.id.text1);
        if (null!=buttonTitle) {
            ((TextView)buttonTitle).setTextColor(color);
        }
    }

    /**
     * 设置按钮标题字体大小
     *
     * @param textSize sp
     */
    public void setButtonTitleTextSize(int textSize) {
        // The value is read as sp, so it scales with the user's font size setting.
        View buttonTitle = findViewById(android.R.id.text1);
        if (null != buttonTitle) {
            ((TextView) buttonTitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }
    
    public void setButtonText2Color(int color) {
        View buttonText2 = findViewById(android.R.id.text2);
        if (null != buttonText2) {
            ((TextView) buttonText2).setTextColor(color);
        }
    }

    /**
     * icon is a string resource id whose text is put in the icon view, and color is a color
     * resource id; the subtitle goes through setButtonText, so a blank one is hidden.
     */
    public void setButtonLeftDrawableAndTitle(int icon, String title, String subtitle, int color)   {
        setButtonTitle(title);
        setButtonText(subtitle);
        IconFontTextView textView = (IconFontTextView) findViewById(R.id.settings_btn_icon_text);
        if (textView != null) {
            textView.setText(getResources().getString(icon));
            textView.setTextColor(getResources().getColor(color));
            textView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enables or disables only the inner settings_btn, not this layout, and does not call
        // super, so the current row must contain settings_btn.
        findViewById(R.id.settings_btn).setEnabled(enabled);
    }

    public void setSettingBtnBackgroundDrawable(Drawable background) {
        View btn = findViewById(R.id.settings_btn);
        if (btn != null) {
            btn.setBackground(background);
        }
    }

    /**
     * 是否显示传过来的new图标
     */
    public void setNewBadgeVisivility(boolean isVisible) {
        // Hides with INVISIBLE rather than GONE, so the badge's space stays reserved and the row
        // does not shift.
        View textView = findViewById(R.id.settings_btn_part_new);
        if (textView != null) {
            textView.setVisibility(isVisible ? VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * text2, sub_content and sub_line all follow the same blank test, so those present appear or
     * disappear together.
     */
    public void setSubText(String content) {
        setButtonText(content);
        View subContent = findViewById(R.id.sub_content);
        View subLine = findViewById(R.id.sub_line);
        boolean isShow = !StringUtils2.isBlankOrNull(content);
        if (subContent != null) {
            subContent.setVisibility(isShow ? VISIBLE : View.GONE);
        }
        if (subLine != null) {
            subLine.setVisibility(isShow ? VISIBLE : View.GONE);
        }
    }

    /**
     * 自定义按钮右侧图标
     *
     * @param sizeDp dp
     */
    public void setArrowDrawable(int icon , int sizeDp, int colorRes) {
        // icon is a string resource id passed to setText(int); sizeDp is converted to pixels and
        // used as both width and height, but only when the icon's LayoutParams are RelativeLayout
        // or LinearLayout ones, otherwise the size stays as laid out.
        IconFontTextView textView = (IconFontTextView) findViewById(R.id.settings_btn_icon_text);
        if (textView != null) {
            textView.setText(icon);
            textView.setTextColor(getResources().getColor(colorRes));
            textView.setVisibility(VISIBLE);
            // 修改按钮大小
            if (textView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams arrowLayoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                arrowLayoutParams.width = DensityUtils2.dpToPx(AppContext.getContext(),sizeDp);
                arrowLayoutParams.height = DensityUtils2.dpToPx(AppContext.getContext(),sizeDp);
                textView.setLayoutParams(arrowLayoutParams);
            } else if (textView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams arrowLayoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                arrowLayoutParams.width = DensityUtils2.dpToPx(AppContext.getContext(),sizeDp);
                arrowLayoutParams.height = DensityUtils2.dpToPx(AppContext.getContext(),sizeDp);
                textView.setLayoutParams(arrowLayoutParams);
            }
        }
    }
    
    @Override
    public void setOnClickListener(OnClickListener l) {
        // This object is registered on settings_btn so onClick can apply clickDisabled before
        // forwarding; clearing also makes settings_btn non-clickable, which a null listener alone
        // would not do. settings_btn must exist, so call this after setContentView.
        clickListener = l;
        if (l != null) {
            findViewById(R.id.settings_btn).setOnClickListener(this);
        } else {
            findViewById(R.id.settings_btn).setOnClickListener(null);
            findViewById(R.id.settings_btn).setClickable(false);
        }
    }

    @Override
    public void onClick(View view){
        // The enter and exit calls bracket the whole dispatch for the NetworkBench
        // instrumentation.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        // Dispatch is by the clicked view's id: settings_btn goes to clickListener, and button1 or
        // settings_switch go to buttonClickListener.
        if (id == R.id.settings_btn) {
            if (null != clickListener && !clickDisabled) {
                clickListener.onClick(view);
            }
        } else if (id == android.R.id.button1 || id == R.id.settings_switch) {
            if (null != buttonClickListener) {
                buttonClickListener.onButtonClick(this, view instanceof IconFontTextView ? (IconFontTextView) view : null);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public LinearLayout getContainer() {
        // Gives callers the row's settings_btn_part_container to add their own views to; null when
        // the row has none.
        return (LinearLayout) findViewById(R.id.settings_btn_part_container);
    }

    /**
     * Only the button1 and settings_switch present now get this object as their click listener, so
     * a later setContentView loses this wiring until it is set again.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        buttonClickListener = listener;
        IconFontTextView button=(IconFontTextView) findViewById(android.R.id.button1);
        if (null!= button) {
            button.setOnClickListener(this);
        }

        SwitchButton switchBtn = (SwitchButton) findViewById(R.id.settings_switch);
        if (null!= switchBtn) {
            switchBtn.setOnClickListener(this);
        }
    }
    
    public void setButtonStyles(boolean isCheckedButton){
        // Swaps the check-box icon text and its color between the selected and unselected
        // resources.
        IconFontTextView button=(IconFontTextView) findViewById(android.R.id.button1);
        if(null!= button){
            if(isCheckedButton){
                button.setText(getResources().getString(R.string.ic_select_check_box));
                button.setTextColor(getResources().getColor(R.color.color_fe5353));
        }else{
                button.setText(getResources().getString(R.string.ic_unselected_check_box));
                button.setTextColor(getResources().getColor(R.color.color_8066625b));
        }
    }
    }
    
    /**
     * Applies to button1 and settings_switch where they exist; settings_btn stays as it is.
     */
    public void setButtonEnabled(boolean enabled){
        IconFontTextView button = (IconFontTextView) findViewById(android.R.id.button1);
        if (null != button) {
            button.setEnabled(enabled);
        }
        SwitchButton switchBtn = (SwitchButton) findViewById(R.id.settings_switch);
        if (null != switchBtn) {
            switchBtn.setEnabled(enabled);
        }
    }

    /**
     * visibilty is a View constant (VISIBLE, INVISIBLE or GONE) applied to both secondary
     * controls.
     */
    public void setButtonVisibilty(int visibilty){
        IconFontTextView button = (IconFontTextView) findViewById(android.R.id.button1);
        if (null != button) {
            button.setVisibility(visibilty);
        }
        SwitchButton switchBtn = (SwitchButton) findViewById(R.id.settings_switch);
        if (null != switchBtn) {
            switchBtn.setVisibility(visibilty);
        }
    }

    /**
     * The flag is inverted: closed=true unchecks the switch, matching isSwitchOff.
     */
    public void setSwitchStyles(boolean closed) {
        SwitchButton switchButton=(SwitchButton) findViewById(R.id.settings_switch);
        if (null!=switchButton) {
            switchButton.setChecked(!closed);
        }
    }


    /**
     * Also reports off when the row has no switch, so callers cannot tell a missing switch from an
     * unchecked one.
     */
    public boolean isSwitchOff() {
        SwitchButton switchButton=(SwitchButton) findViewById(R.id.settings_switch);
        if (null!=switchButton) {
            // 关闭 if true, 否则 else false
            return !switchButton.isChecked();
        }
        return true;
    }

    @Override
    public void setMinimumHeight(int pixels) {
        // Sets the minimum height on the first child, the row, so the divider keeps its own
        // height; before setContentView there is no child and nothing changes.
        if (getChildCount()>0) {
            getChildAt(0).setMinimumHeight(pixels);
        }
        
    }
    
}
