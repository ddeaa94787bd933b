package com.dorvinia.lizhifm;

import android.content.Context;

/**
 * Finds the logo drawable of a market channel, named after the channel; 0 when there is none.
 */
public class ChannelLogoResolver {

    public static int resolve(Context context, String channel) {
        return context.getResources().getIdentifier(channel, "drawable", context.getPackageName());
    }
}
