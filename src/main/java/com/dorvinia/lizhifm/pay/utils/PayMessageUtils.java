/*
 * Shows payment-related toasts and opens the H5 payment screen. The network error helpers turn an
 * error into a localized message plus a hex tag built from the scene's command id, the error type
 * and the error code, and they pick the message by type. Type 4 errors are shown only for the
 * first error seen per scene hash, which is tracked in recentErrorCodes. Every toast helper
 * ignores null or empty text.
 */
package com.dorvinia.lizhifm.pay.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.pay.H5PaymentActivity;
import com.dorvinia.lizhifm.pay.R;

import java.util.HashSet;

public class PayMessageUtils {

    /**
     * Shorthand that always allows the type-4 server messages.
     */
    public static void showNetworkError(Context context, int errType, int errCode, String errMsg, NetScene netScene) {
        showNetworkErrorDetail(context, true, errType, errCode, errMsg, netScene);
    }

    /**
     * Hashes of NetScene objects that have already shown a type-4 toast; while a hash stays here,
     * later type-4 errors for it are silent.
     */
    public static HashSet<Integer> recentErrorCodes = new HashSet<>();

    /**
     * Does nothing when context or netScene is null. The reserved argument is not read here.
     */
    public static void showNetworkErrorDetail(Context context, boolean showErrorType, int errType, int errCode, String reserved, NetScene netScene) {
        if (context != null && netScene != null) {
            // Tag example: command id 0x61, errType 4 and errCode -6 give (0x6104fa). A negative
            // code is shown as its low byte by adding 256, so -1 becomes ff.
            StringBuilder errString = new StringBuilder("(0x");
            errString.append(Integer.toHexString(netScene.getCmdId()));
            errString.append(String.format("%02x", errType));

            errString.append(String.format("%02x)", errCode < 0 ? 256 + errCode : errCode));

            // Types other than 1, 3 and 4 show nothing.
            switch (errType) {
                case 1:
                    showShortToast(context, context.getResources().getString(R.string.network_fail) + errString);
                    break;
                case 3:
                    // Codes -1 and 2 share the timeout text with the tag, code 4 shows the plain
                    // failure text without the tag, and other type-3 codes show nothing.
                    if (errCode == -1) {
                        showShortToast(context, context.getResources().getString(R.string.network_time_out) + errString);
                    } else if (errCode == 2) {
                        showShortToast(context, context.getResources().getString(R.string.network_time_out) + errString);
                    } else if (errCode == 4) {
                        showShortToast(context, context.getResources().getString(R.string.network_fail));
                    }
                    break;
                case 4:
                    //只处理第一次错误
                    if (showErrorType && !recentErrorCodes.contains(netScene.hashCode())) {
                        // The hash is recorded before the code is matched, so even a code with no
                        // case below blocks later type-4 toasts for this scene.
                        recentErrorCodes.add(netScene.hashCode());
                        // A negative code is compared as its low byte, as in the suffix above.
                        switch (errCode < 0 ? 256 + errCode : errCode) {
                            // Codes outside 0xF6 to 0xFF show no toast.
                            case 0xFF:
                                showShortToast(context, context.getResources().getString(R.string.network_error_busy) + errString);
                                break;
                            case 0xFE:
                                showShortToast(context, context.getResources().getString(R.string.network_error_unknown) + errString);
                                break;
                            case 0xFD:
                                showShortToast(context, context.getResources().getString(R.string.network_error_internal) + errString);
                                break;
                            case 0xFC:
                                showShortToast(context, context.getResources().getString(R.string.network_session_timeout) + errString);
                                break;
                            case 0xFB:
                                showShortToast(context, context.getResources().getString(R.string.network_invaild_auth) + errString);
                                break;
                            case 0xFA:
                                showShortToast(context, context.getResources().getString(R.string.network_invaild_permissions) + errString);
                                break;
                            case 0xF9:
                                showShortToast(context, context.getResources().getString(R.string.network_error_parameter) + errString);
                                break;
                            case 0xF8:
                                showShortToast(context, context.getResources().getString(R.string.network_error_rule_breaked) + errString);
                                break;
                            case 0xF7:
                                showShortToast(context, context.getResources().getString(R.string.network_error_review) + errString);
                                break;
                            case 0xF6:
                                showShortToast(context, context.getResources().getString(R.string.network_error_security) + errString);
                                break;
                        }
                    }
            }

        }
    }

    /**
     * Toast提示函数
     *
     * @param context context
     * @param resid   resid
     */
    public static void showStringResToast(Context context, @StringRes int resid) {
        // Resource ids of zero or below are ignored rather than looked up.
        if (resid > 0) {
            showShortToast(context, context.getString(resid));
        }
    }

    /**
     * Toast提示函数
     *
     * @param msg
     *            msg
     */
    public static void showShortToast(Context context, String msg) {
        if (msg != null && msg.length() > 0) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLongToast(Context context, String msg) {
        if (msg != null && msg.length() > 0) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts H5PaymentActivity, passing the page address and the title under the extras url and
     * title.
     */
    public static void openH5Payment(Context context, String url, String title) {
        Intent intent = new Intent(context, H5PaymentActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

}
