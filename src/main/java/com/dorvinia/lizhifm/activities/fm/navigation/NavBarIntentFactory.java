/*
 * Builds intents that open LZPaiNavBarActivity with a starting tab stored as an int extra under
 * NAV_DEFAULT_INDEX.
 */
package com.dorvinia.lizhifm.activities.fm.navigation;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.activities.fm.LZPaiNavBarActivity;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

/**
 * 首页的intent工厂
 */
public class NavBarIntentFactory {

    /**
     * Starts on tab 0; both shorter overloads delegate to the full one with the same default
     * arguments.
     */
    public static Intent createIntent(Context context) {
        return createIntent(context, 0, PageFragment.DEFAULT_PRIORITY, false, true, false);
    }

    /**
     * Passes the tab value through without a range check.
     */
    public static Intent createIntent(Context context, int tab) {
        return createIntent(context, tab, PageFragment.DEFAULT_PRIORITY, false, true, false);
    }

    public static Intent createIntent(Context context, int tab, int priority, boolean actionAll, boolean isSaveNotif, boolean isResetMessage) {
        IntentBuilder intentBuilder = new IntentBuilder(context, LZPaiNavBarActivity.class);
        intentBuilder.putExtra("NAV_DEFAULT_INDEX", tab);
        return intentBuilder.getIntent();
    }

}
