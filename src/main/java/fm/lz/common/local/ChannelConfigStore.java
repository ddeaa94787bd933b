package fm.lz.common.local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the channel settings that the long link's server hands out, and the app token among them.
 */
public class ChannelConfigStore {
    private static final String NAME = "channel_config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Keeps the token under its name; an empty name is the app's own token. */
    public static void saveToken(Context context, String name, String token) {
        prefs(context).edit().putString("token_" + name, token).apply();
    }
}
