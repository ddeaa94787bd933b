/*
 * Builds one bottom-navigation tab from children created in code. An icon container holds an
 * AbsNavTabView subclass picked by the tabType attribute, a title TextView sits below it, and a
 * CircleWaveView is centered horizontally at the top. Attributes are read once in the constructor
 * and defaults are filled in. The children are then added in a fixed order, because the title's
 * layout rule needs the container's generated id. setSelected passes selection to the icon and the
 * title color, and it plays the wave when a tab goes from unselected to selected.
 */
package com.dorvinia.lizhifm.activities.fm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

public class NavBottomBarView extends RelativeLayout {
    private RelativeLayout iconContainer;
    private AbsNavTabView tabView;
    private CircleWaveView waveView;

    private TextView titleView;
    private int titleSize;
    private int normalColor;
    private int selectedTextColor;

    private int tabType;
    private int titleTopMargin;
    private String title;

    public NavBottomBarView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public NavBottomBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public NavBottomBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Attributes are read by position in the LZ_NavBottomBar array: 0 tab type, 1 title, 2 title
     * size, 3 title top margin, 4 normal color, 5 selected color.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Child clipping is off so the wave circle, which is larger than its 24 dp view, can draw
        // past that view's bounds.
        setClipChildren(false);
        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.LZ_NavBottomBar);
        String sNormalColor = null;
        String sSelectColor = null;
        // Default size, used as the fallback in getDimensionPixelSize when the attribute is
        // absent.
        titleSize = getResources().getDimensionPixelSize(R.dimen.general_font_size_10);
        if (typed != null) {
            try {
                sNormalColor = typed.getString(4);
                sSelectColor = typed.getString(5);
                tabType = typed.getInt(0, 0);
                titleTopMargin = typed.getDimensionPixelSize(3, 0);
                title = typed.getString(1);
                titleSize = typed.getDimensionPixelSize(2, titleSize);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                typed.recycle();
            }
        }

        if (titleTopMargin == 0) {
            titleTopMargin = 0;
        }

        if (TextUtils.isEmpty(title)) {
            title = "...";
        }

        if (TextUtils.isEmpty(sNormalColor)) {
            sNormalColor = "#80000000";
        }

        if (TextUtils.isEmpty(sSelectColor)) {
            sSelectColor = "#FE5353";
        }

        // Color.parseColor throws IllegalArgumentException for an unparsable string, which would
        // abort construction.
        normalColor = Color.parseColor(sNormalColor);
        selectedTextColor = Color.parseColor(sSelectColor);


        // Order matters: createTabView creates iconContainer and gives it an id that addTitleView
        // needs for the BELOW rule. The wave view is added last, so it draws above the icon and
        // the title.
        createTabView();
        addTitleView();
        addWaveView();
    }

    private void addWaveView() {
        waveView = new CircleWaveView(getContext());
        int size = DensityUtils2.dpToPx(getContext(), 24f);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        waveView.setLayoutParams(lp);
        addView(waveView);
    }

    /**
     * Both sides are 24 dp. Types 0 to 6 each map to one icon class, and tabType is 0, the home
     * icon, when the attribute is absent.
     */
    private void createTabView() {
        int width = DensityUtils2.dpToPx(getContext(), 24f);
        int height = width;
        switch (tabType) {
            case 0:
                tabView = new NavTabHomeView(getContext());
                break;
            case 1:
                tabView = new NavTabLiveView(getContext());
                break;
            case 2:
                tabView = new NavTabDynamicView(getContext());
                break;
            case 3:
                tabView = new NavTabMineView(getContext());
                break;
            case 4:
                tabView = new NavTabFriendsView(getContext());
                break;
            case 5:
                tabView = new NavTabLZPaiMyView(getContext());
                break;
            case 6:
                tabView = new NavTabPartyView(getContext());
                break;
        }

        createIconContainer(width, height);

        addView(iconContainer);
    }

    /**
     * The container clips its children and gets a generated id so the title can be placed below
     * it. It sits 8 dp from the top, centered horizontally, and is stored in the field as well as
     * returned.
     */
    private View createIconContainer(int width, int height) {
        LayoutParams lpTabView = new LayoutParams(width, height);
        tabView.setLayoutParams(lpTabView);

        iconContainer = new RelativeLayout(getContext());
        iconContainer.setClipChildren(true);

        LayoutParams lp = new LayoutParams(width, width);
        lp.addRule(CENTER_HORIZONTAL);
        lp.topMargin = DensityUtils2.dpToPx(getContext(), 8f);
        iconContainer.setLayoutParams(lp);

        iconContainer.addView(tabView);
        iconContainer.setId(View.generateViewId());

        return iconContainer;
    }


    /**
     * titleSize is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled again by
     * density.
     */
    private void addTitleView() {
        titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleView.setTextColor(normalColor);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = titleTopMargin;
        lp.bottomMargin = DensityUtils2.dpToPx(getContext(), 8f);
        lp.addRule(RelativeLayout.BELOW, iconContainer.getId());
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleView.setLayoutParams(lp);
        addView(titleView);
    }

    /**
     * The wave plays only when selecting an icon that was not already selected. The check reads
     * tabView.selected before setSelect updates it below, so swapping the two steps would stop the
     * wave from ever playing.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (waveView != null) {
            if (selected && tabView != null && !tabView.selected) {
                waveView.playWave();
            }
        }


        if (tabView != null) {
            tabView.setSelect(selected);
        }

        if (titleView != null) {
            if (selected) {
                titleView.setTextColor(selectedTextColor);
            } else {
                titleView.setTextColor(normalColor);
            }
        }
    }
}
