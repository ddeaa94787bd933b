/*
 * Walks up a view's parents until it reaches a TabHost and returns that host's current tab, or
 * returns the given fallback index if the chain ends first.
 */
package com.fentenor;

import android.view.View;
import android.view.ViewParent;
import android.widget.TabHost;

public class TabHostUtils {

    private static int sCurrentIndex = 0;

    public static int getTabIndex(View view, int tabIndex) {
        if (view == null) {
            return tabIndex;
        }
        ViewParent parent = view.getParent();
        // The chain ends when the parent is null or is not a View.
        if(!(parent instanceof View)){
            return tabIndex;
        }
        if (parent instanceof TabHost) {
            tabIndex = ((TabHost) parent).getCurrentTab();
            AdhocLog.error("TabhostUtils", "getCurrentPostion: tabIndex = " + tabIndex);
            return tabIndex;
        } else {
            // get parent of parent view
            return getTabIndex((View) parent, tabIndex);
        }
    }
}
