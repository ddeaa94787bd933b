/*
 * Builds a horizontal tab strip from a list of titled tabs. It inflates a layout holding a
 * NavigationTabBar, turns each TabItem title into a bar model, and sizes the bar so every tab is
 * as wide as the widest title plus padding. Selection events from the bar come back through the
 * two OnTabBarSelectedIndexListener callbacks. They are forwarded, with the matching TabItem, to
 * an OnTabLayoutItemChangeListener. The tabs list, selectedIndex and height are read when the
 * layout is built, so they must be set before that step runs.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TabLayoutItem extends RelativeLayout implements NavigationTabBar.OnTabBarSelectedIndexListener, NotificationObserver {

    /**
     * Tab order here is the index order used by the bar models and by the selection callbacks.
     */
    private List<TabItem> tabs = new LinkedList<>();
    private NavigationTabBar tabBar;

    private int selectedIndex;

    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Height of this item in dp when it has more than one tab; the bar inside is always laid out
     * at 30dp whatever this holds.
     */
    private int height = 30;

    public TabLayoutItem(Context context) {
        this(context, null);
    }

    public TabLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_navigation_tab_bar, this);

    }

    public interface OnTabLayoutItemChangeListener {
        void onStartTabSelected(TabItem tabItem, int position);

        void onEndTabSelected(TabItem tabItem, int position);
    }

    private OnTabLayoutItemChangeListener changeListener;

    private void getViewTabLayout() {
        try {
            // With no tabs or no context it returns without touching any layout params.
            if (tabs.isEmpty() || getContext() == null) {
                return;
            }

            // 只有一个tab时不显示
            if (tabs.size() > 1) {
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(getContext(), height));
                params.bottomMargin = ScreenUtils.dpToPx(getContext(), 0.0F);
                setLayoutParams(params);
            } else {
                // A single tab collapses the item to 0x0 and skips the bar setup, so no listener
                // is registered on the bar.
                setLayoutParams(new LayoutParams(0, 0));
                return;
            }

            tabBar = (NavigationTabBar) findViewById(R.id.navigation_tab_bar);

            int unSelectedColor = getResources().getColor(R.color.color_fff2f2f2);

            ArrayList<NavigationTabBar.Model> models = new ArrayList<NavigationTabBar.Model>();

            int maxTitleWidth = 0;

            Rect targetRect = new Rect();
            Paint paint = tabBar.getTitlePaint();


            int padding = ScreenUtils.dpToPx(getContext(), 24.0F);

            for (int i = 0; i < tabs.size(); i++) {
                models.add(new NavigationTabBar.Model.Builder(null, unSelectedColor)
                        .title(tabs.get(i).title)
                        .build());

                // 计算最大的宽度
                paint.getTextBounds(tabs.get(i).title, 0, tabs.get(i).title.length(), targetRect);
                // Keeps the largest pixel width of any title, measured with the bar's own title
                // paint.
                maxTitleWidth = maxTitleWidth < targetRect.width() ? targetRect.width() : maxTitleWidth;
            }

            // Every tab gets the same slot width. Example: title widths 40px and 56px with 24dp
            // padding at density 2 (48px) give (56 + 48) * 2 = 208px.
            int totalWidth = (maxTitleWidth + padding) * tabs.size();

            tabBar.setModels(models);
            tabBar.setOnTabBarSelectedIndexListener(this);
            // Models are set before the index so the index refers to the new list.
            tabBar.setModelIndex(selectedIndex, true);

            LayoutParams params = new LayoutParams(totalWidth, ScreenUtils.dpToPx(getContext(), 30.0F));
            tabBar.setLayoutParams(params);

        } catch (Exception e) {
            // Any exception while building the bar is logged, and the item stays as far as setup
            // got.
            LogUtils.error(e);
        }
    }

    @Override
    public Context getObserverContext() {
        return getContext();
    }

    @Override
    public void onNotify(String key, Object obj) {
        LogUtils.debug("onNotify key=%s,obj=%s", key, obj);
    }

    @Override
    public void onStartTabSelected(NavigationTabBar.Model model, int index) {
        // An index at or beyond the tab count is dropped rather than passed on.
        if (changeListener != null && index < tabs.size()) {
            changeListener.onStartTabSelected(tabs.get(index), index);
        }
    }

    @Override
    public void onEndTabSelected(NavigationTabBar.Model model, int index) {
        if (changeListener != null && index < tabs.size()) {
            changeListener.onEndTabSelected(tabs.get(index), index);
        }
    }

    /**
     * Equality holds only for the same instance or for a ResTabItem whose title equals this one's
     * title; a plain TabItem never equals another plain TabItem.
     */
    public static class TabItem {
        public String title;

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }

            if (obj == this) {
                return true;
            }

            if (obj instanceof ResTabItem) {
                return ((ResTabItem) obj).title.equals(title);
            }

            return false;
        }
    }

    public static final class ResTabItem extends TabItem {

        public ResTabItem(int height, @StringRes int resId) {
            this.height = height;
            // The title is resolved once, at construction, from the string resource through the
            // application context.
            this.title = AppContext.getContext().getString(resId);
        }

        public int height;

    }

    public void setHeight(int height) {
        this.height = height;
    }
}
