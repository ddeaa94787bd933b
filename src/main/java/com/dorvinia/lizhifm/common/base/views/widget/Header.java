/*
 * Inflates the header layout into itself and looks its parts up by id; the methods below are
 * setters and getters over those children. Taps that no clickable child takes go to
 * OnHeadClickListener while mClickable is set. The search box passes every text change and the
 * keyboard's search action to OnSearchOptionsListener. Setters named with colorRes take a colour
 * resource id, while the Primitive ones take a colour value. Several right-button setters also
 * change that button's visibility.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;

/**
 * The title bar of a page: a left (back) icon button, a title, two right icon buttons with a red
 * point, a right text button and an optional search box.
 */
public class Header extends RelativeLayout {

    private IconFontTextView mLeftBtn;
    private TextView mTitle;
    private View mRightBtn;
    private IconFontTextView mRightBtnImg;
    private IconFontTextView mRightBtnImg1;
    private View mRightRedPoint;
    private TextView mRightText;
    private EditText mSearchInput;
    private boolean mClickable = true;
    private OnHeadClickListener mOnHeadClickListener;
    private OnSearchOptionsListener mOnSearchOptionsListener;

    public Header(Context context) {
        this(context, null);
    }

    public Header(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Header(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the children go straight into this RelativeLayout. This must
        // come before the findViewById calls below.
        LayoutInflater.from(context).inflate(R.layout.view_header, this, true);
        // Each cast throws ClassCastException if the layout puts a different view type under that
        // id.
        mLeftBtn = (IconFontTextView) findViewById(R.id.header_left_button);
        mTitle = (TextView) findViewById(R.id.header_title);
        mRightBtn = findViewById(R.id.header_right_button);
        mRightBtnImg = (IconFontTextView) findViewById(R.id.header_right_button_img);
        mRightBtnImg1 = (IconFontTextView) findViewById(R.id.header_right_button_1);
        mRightRedPoint = findViewById(R.id.header_right_red_point);
        mRightText = (TextView) findViewById(R.id.header_right_text);
        mSearchInput = (EditText) findViewById(R.id.header_search_input);
        // The right button's word, from the page's layout; the button shows once it is given a listener.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Header);
        mRightBtnImg.setText(a.getString(R.styleable.Header_rightBtnText));
        // A TypedArray must be recycled once read, and nothing reads it after this.
        a.recycle();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mClickable gates only this listener. The view itself stays clickable and still
                // takes the tap.
                if (mClickable && mOnHeadClickListener != null) {
                    mOnHeadClickListener.onHeaderClicked();
                }
            }
        });
        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnSearchOptionsListener != null) {
                    // Fires for text set in code as well as for typing, with the raw TextWatcher
                    // arguments.
                    mOnSearchOptionsListener.onSearchContentChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true, and so consumes the action, only when it is the search action, a
                // listener is set, and the listener returns true. Any other action falls back to
                // the keyboard's default handling.
                return actionId == EditorInfo.IME_ACTION_SEARCH && mOnSearchOptionsListener != null
                        && mOnSearchOptionsListener.onSearch(getSearchContent());
            }
        });
    }

    public void setLeftButtonOnClickListener(OnClickListener listener) {
        mLeftBtn.setOnClickListener(listener);
    }

    public void setLeftBtnText(int resId) {
        mLeftBtn.setText(resId);
    }

    public void setLeftBtnTextColor(int colorRes) {
        // getColor takes a resource id here; passing a colour value instead throws
        // Resources.NotFoundException.
        mLeftBtn.setTextColor(getResources().getColor(colorRes));
    }

    public void setLeftBtnTextPrimitiveColor(int color) {
        mLeftBtn.setTextColor(color);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public void setTitleColor(int colorRes) {
        mTitle.setTextColor(getResources().getColor(colorRes));
    }

    public void setTitlePrimitiveColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setTitleMediumBold() {
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setTitleVisible(boolean visible) {
        // INVISIBLE keeps the title's space, unlike setSearchHint, which uses GONE.
        mTitle.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Gates only OnHeadClickListener, not the view's own clickable state.
     */
    public void setisClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setOnHeadClickListener(OnHeadClickListener listener) {
        mOnHeadClickListener = listener;
    }

    public View getmRightBtn() {
        return mRightBtn;
    }

    public IconFontTextView getRightBtnImg() {
        return mRightBtnImg;
    }

    public IconFontTextView getRightBtnImg1() {
        return mRightBtnImg1;
    }

    public void setRightButtonOnClickListener(OnClickListener listener) {
        mRightBtn.setOnClickListener(listener);
        // A null listener leaves the visibility as it was; it does not hide the button.
        if (listener != null) {
            setRightBtnShown();
        }
    }

    public void setRightButtonEnabled(boolean enabled) {
        mRightBtn.setEnabled(enabled);
        // Disables both the container and the icon inside it, so the icon can show its disabled
        // state.
        mRightBtnImg.setEnabled(enabled);
    }

    public void setRightBtnShown() {
        setRightBtnShown(true);
    }

    public void setRightBtnShown(boolean shown) {
        mRightBtn.setVisibility(shown ? VISIBLE : GONE);
    }

    public void setRightBtnHide() {
        setRightBtnShown(false);
    }

    public void setRightBtnText(int resId) {
        setRightBtnText(getResources().getString(resId));
    }

    public void setRightBtnText(String text) {
        mRightBtnImg.setText(text);
        setRightBtnShown(true);
    }

    /**
     * Unlike setRightBtnText, this leaves the button's visibility unchanged.
     */
    public void setRightButtonLabel(String label) {
        mRightBtnImg.setText(label);
    }

    public void setRightBtnTextColor(int colorRes) {
        // Colours only the first right icon, while setRightBtnTextPrimitiveColor colours both.
        mRightBtnImg.setTextColor(getResources().getColor(colorRes));
    }

    public void setRightBtnTextPrimitiveColor(int color) {
        mRightBtnImg.setTextColor(color);
        mRightBtnImg1.setTextColor(color);
    }

    public void setRightRedPointVisible(boolean visible) {
        mRightRedPoint.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightButton1OnClickListener(OnClickListener listener) {
        mRightBtnImg1.setOnClickListener(listener);
    }

    public void setRightBtn1Shown() {
        setRightBtn1Shown(true);
    }

    public void setRightBtn1Shown(boolean shown) {
        mRightBtnImg1.setVisibility(shown ? VISIBLE : GONE);
    }

    public void setRightBtn1Hide() {
        setRightBtn1Shown(false);
    }

    public void setRightBtn1Text(int resId) {
        setRightBtn1Text(getResources().getString(resId));
    }

    public void setRightBtn1Text(String text) {
        mRightBtnImg1.setText(text);
        setRightBtn1Shown(true);
    }

    public void setRightBtn1TextColor(int colorRes) {
        mRightBtnImg1.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * Colours the left icon, both right icons and the right text; the title keeps its colour.
     */
    public void setAllIconColor(int color) {
        mLeftBtn.setTextColor(color);
        setRightBtnTextPrimitiveColor(color);
        mRightText.setTextColor(color);
    }

    public TextView getRightTextView() {
        return mRightText;
    }

    public void setRightTextString(String text) {
        mRightText.setText(text);
    }

    public void setRightTextString(int resId) {
        mRightText.setText(resId);
    }

    public void setRightTextVisibility(int visibility) {
        mRightText.setVisibility(visibility);
    }

    public void setRightTextColor(int colorRes) {
        mRightText.setTextColor(getResources().getColor(colorRes));
    }

    public void setRightTextSize(float sp) {
        mRightText.setTextSize(sp);
    }

    public void setRightTextBackground(Drawable background) {
        mRightText.setBackground(background);
    }

    public void setRightTextPadding(int left, int right) {
        // Top and bottom padding keep their current values.
        mRightText.setPadding(left, mRightText.getPaddingTop(), right, mRightText.getPaddingBottom());
    }

    public void setRightTextOnClickListener(OnClickListener listener) {
        mRightText.setOnClickListener(listener);
    }

    public void setSearchHint(String hint) {
        // Switches the bar to search mode; no method here shows the title again.
        mSearchInput.setHint(hint);
        mSearchInput.setVisibility(VISIBLE);
        mTitle.setVisibility(GONE);
    }

    public String getSearchContent() {
        // Returns the box's text at the time of the call; the search action reads it this way.
        return mSearchInput.getText().toString();
    }

    public void setOnSearchOptionsListener(OnSearchOptionsListener listener) {
        mOnSearchOptionsListener = listener;
    }

    public interface OnHeadClickListener {
        void onHeaderClicked();
    }

    public interface OnSearchOptionsListener {
        boolean onSearch(String query);

        void onSearchContentChanged(CharSequence s, int start, int before, int count);
    }
}
