// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush), which no registry serves.
// It keeps the alias and account the code sets for this device; with no push server nothing is sent.
// The code calls the short names: b sets an alias, c unsets it, d sets a user account, e unsets it.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class MiPushClient {
    private static final Set<String> aliases = new LinkedHashSet<>();
    private static final Set<String> accounts = new LinkedHashSet<>();

    public static synchronized void b(Context context, String alias, String category) {
        aliases.add(alias);
    }

    public static synchronized void c(Context context, String alias, String category) {
        aliases.remove(alias);
    }

    public static synchronized void d(Context context, String account, String category) {
        accounts.add(account);
    }

    public static synchronized void e(Context context, String account, String category) {
        accounts.remove(account);
    }
}
