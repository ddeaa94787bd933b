/*
 * Shows a long toast, and does nothing when the message is null or empty.
 */
package pay.lizhifm.dorvinia.com.core.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String tips) {
        if (tips == null || tips.length() <= 0) {
            return;
        }
        Toast.makeText(context, tips, Toast.LENGTH_LONG).show();
    }
}
