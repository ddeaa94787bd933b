/*
 * Vertical navigation header with a user icon, a no-user icon, a tab bar and unread or update
 * indicators. Tab clicks are turned into a 1-based selectedIndex and reported to
 * OnNavHeaderTabListener. Clicking the selected tab again reports a scroll-to-top, and clicking
 * another tab reports the old and new indices. Callers attach the ViewPager and the click
 * listeners for the icons through setters.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleService;
import com.dorvinia.lizhifm.common.base.views.tablayout.NavTabLayout;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

/**
 * 导航栏 Header
 */
public class NavHeaderView extends LinearLayout {

    private UserIconHollowImageView userIcon;
    private NavTabLayout tabLayout;
    /**
     * Message services are fetched from ServiceLocator when the view is constructed;
     * getUnReadMsgCount reads from dbService.
     */
    IMessageModuleDBService dbService = ServiceLocator.MessageServices.messageModuleDB;
    IMessageModuleService messageService = ServiceLocator.MessageServices.messageModule;

    private IconFontTextView noUserIcon;
    private OnNavHeaderTabListener tabListener;
    private TextView updateCountText;
    private View newIconView;

    /**
     * One more than the tab position. It starts at 0, which matches no tab, so the first click on
     * position 0 reports a change from 0 to 1.
     */
    private int selectedIndex = 0;

    public NavHeaderView(Context context) {
        this(context, null);
    }

    public NavHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        initView();
        LogUtils.debug("NavHeaderView init");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setViewPager(ViewPager viewPager) {
        // Links the tabs to the pager's pages; does nothing if the tab layout was not found.
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    public void setOnNavHeaderTabListener(OnNavHeaderTabListener listener) {
        tabListener = listener;
    }

    public void setGoMyListener(OnClickListener clickListener) {
        // Both icons get the same listener, so either one leads to the same place.
        if (userIcon != null) {
            userIcon.setOnClickListener(clickListener);
        }
        if (noUserIcon != null) {
            noUserIcon.setOnClickListener(clickListener);
        }
    }

    public void setGoDebugListener(OnLongClickListener longClickListener) {
        // Long-click hooks are attached only in debug builds; otherwise the listener is ignored.
        if(ThreadUtils.isDebug){
            if (noUserIcon != null) {
                noUserIcon.setOnLongClickListener(longClickListener);
            }
            if (userIcon != null) {
                userIcon.setOnLongClickListener(longClickListener);
            }
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.view_nav_header, this);

        userIcon = findViewById(R.id.header_user_icon);
        noUserIcon = findViewById(R.id.header_no_user);
        tabLayout = findViewById(R.id.header_tab_layout);
        newIconView = findViewById(R.id.nav_header_new_icon);
        updateCountText = findViewById(R.id.nav_header_txt_update_count);

        // Unlike setViewPager, this assumes header_tab_layout exists in the layout.
        tabLayout.setOnTabItemClickListener(new NavTabLayout.OnTabItemClickListener() {
            @Override
            public void onTabClick(NavTabLayout.TabItem tabItem) {

                LogUtils.debug("yks  onTabClick mSelectedIndex = %s  position = %s", selectedIndex, tabItem.getPosition());
                // With no listener, selectedIndex is not updated either, so clicks leave no state
                // behind.
                if (tabListener != null) {
                    // Example: with selectedIndex 2, clicking position 1 matches and reports
                    // onSmoothToFirstListener(2), while clicking position 0 sets the index to 1
                    // and reports (2, 1).
                    if (selectedIndex == tabItem.getPosition() + 1) {
                        tabListener.onSmoothToFirstListener(selectedIndex);
                    } else {
                        int oldTabIndex = selectedIndex;
                        selectedIndex = tabItem.getPosition() + 1;
                        tabListener.onTabSelectedListener(oldTabIndex, selectedIndex);
                    }
                }
            }
        });
    }


    private int getUnReadMsgCount() {
        return dbService.getConversationStorage().getUnreadCount();
    }

    /**
     * Indices passed here are the 1-based values kept in selectedIndex.
     */
    public interface OnNavHeaderTabListener {
        void onSmoothToFirstListener(int oldTabIndex);

        void onTabSelectedListener(int oldTabIndex, int newTabIndex);
    }
}
