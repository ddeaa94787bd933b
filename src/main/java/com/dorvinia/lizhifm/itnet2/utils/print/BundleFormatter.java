/*
 * Renders a Bundle as readable text, recursing into nested Bundles.
 */
package com.dorvinia.lizhifm.itnet2.utils.print;

import android.os.Bundle;

public class BundleFormatter {

    public static String formatBundle(Bundle bundle) {
        final StringBuilder sb = new StringBuilder();
        sb.append("{");
        Object value;
        // Each entry ends with "; ", the last one included. So a bundle with a=1 and an inner
        // bundle holding b=2 prints as {a=1; inner={b=2; }; }, an empty bundle prints as {}, and
        // null values print as null.
        for (String key : bundle.keySet()) {
            value = bundle.get(key);
            if (value instanceof Bundle) {
                sb.append(key).append("=").append(formatBundle((Bundle) value)).append("; ");
            } else {
                sb.append(key).append("=").append(value).append("; ");
            }
        }
        sb.append("}");
        return sb.toString();
    }
}
