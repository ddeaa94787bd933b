package com.dorvinia.lizhifm.common.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.Toast;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.Prompt;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;

/**
 * Toast and error-message helpers. Null or empty messages are never shown.
 */
public class ToastUtils {
    /**
     * The real notification service, captured the first time the bypass runs. The proxy placed in
     * Toast forwards every call to it.
     */
    private static Object systemNotificationService = null;

    /**
     * 显示时长很长, 构造时需要非空的当前上下文Context.
     */
    public static void showLongToast(Context context, @StringRes int resId) {
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG).show();
    }

    /**
     * 显示时长很长, 构造时需要非空的当前上下文Context.
     */
    public static void showLongToast(Context context, String msg) {
        if (msg != null && msg.length() > 0) {
            Toast m_toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            // The reflective path is used only when notifications are off and the manufacturer is
            // in the list below.
            if (!areNotificationsEnabled2(context) && isSpecialManufacturer()) {
                showToastBypassingNotifications(m_toast);
            } else {
                m_toast.show();
            }
        }
    }

    /**
     * 显示时长很短, 构造时需要非空的当前上下文Context.
     */
    public static void showShortToast(Context context, @StringRes int resId) {
        // Zero or negative ids are skipped instead of being resolved.
        if (resId > 0) {
            showShortToast(context, context.getString(resId));
        }
    }

    /**
     * 显示时长很短, 构造时需要非空的当前上下文Context.
     */
    public static void showShortToast(Context context, String msg) {
        if (msg != null && msg.length() > 0) {
            Toast m_toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            if (!areNotificationsEnabled2(context) && isSpecialManufacturer()) {
                showToastBypassingNotifications(m_toast);
            } else {
                m_toast.show();
            }
        }
    }

    /**
     * 主要为了避免重复show
     */
    public static HashSet<Integer> recentErrorHashes = new HashSet<>();

    public static void showNetworkError(Context context, int netErrorType, int responseRcode, String msg,
                                        NetScene netScene) {
        showNetworkError(context, true, netErrorType, responseRcode, msg, netScene);
    }

    /**
     * 显示网络请求错误信息,此方法需要传入netScene.</br>
     * 其中需要注意:</br>
     * <ul>
     * <li>timeout message未使用,由本地化资源代替.</li>
     * </ul>
     */
    public static void showNetworkError(Context context, boolean caring, int netErrorType, int responseRcode,
                                        String msg, NetScene netScene) {
        if (context == null || netScene == null) return;
        Resources resource = context.getResources();
        StringBuilder ret = new StringBuilder();
        int hashcode = netScene.getCmdId();
        // Builds an error code suffix. Example: scene code 0x1a, netErrorType 4 and rcode -1 give
        // "(0x1a04ff)". A negative rcode becomes its unsigned byte by adding 256.
        ret.append("(0x")
                .append(Integer.toHexString(hashcode))
                .append(
                        String.format("%02x", netErrorType)).append(
                String.format("%02x)",
                        (responseRcode < 0) ? 256 + responseRcode : responseRcode));

        // Types 1 and 3 are shown every time. Type 3 with rcode 4 shows no suffix, and other type
        // 3 rcodes show nothing. Only type 4 is deduplicated.
        switch (netErrorType) {
            case 1:
                showShortToast(context, resource.getString(R.string.network_fail) + ret);
                break;
            case 3:
                if (responseRcode == -1) {
                    showShortToast(context, resource.getString(R.string.network_time_out) + ret);
                } else if (responseRcode == 2) {
                    showShortToast(context, resource.getString(R.string.network_time_out) + ret);
                } else if (responseRcode == 4) {
                    showShortToast(context, resource.getString(R.string.network_fail));
                }
                break;
            case 4:
                // The scene is recorded even when its rcode is not listed below. This method never
                // clears the set, so each NetScene instance shows at most one type 4 message.
                if (caring && !recentErrorHashes.contains(netScene.hashCode())) {
                    recentErrorHashes.add(netScene.hashCode());
                    switch ((responseRcode < 0) ? 256 + responseRcode : responseRcode) {
                        // common error
                        case 255:
                            showShortToast(context, resource.getString(R.string.network_error_busy) + ret);
                            break;
                        case 254:
                            showShortToast(context, resource.getString(R.string.network_error_unknown) + ret);
                            break;
                        case 253:
                            showShortToast(context, resource.getString(R.string.network_error_internal) + ret);
                            break;
                        case 252:
                            showShortToast(context, resource.getString(R.string.network_session_timeout) + ret);
                            break;
                        case 251:
                            showShortToast(context, resource.getString(R.string.network_invaild_auth) + ret);
                            break;
                        case 250:
                            showShortToast(context, resource.getString(R.string.network_invaild_permissions) + ret);
                            break;
                        case 249:
                            showShortToast(context, resource.getString(R.string.network_error_parameter) + ret);
                            break;
                        case 248:
                            showShortToast(context, resource.getString(R.string.network_error_rule_breaked) + ret);
                            break;
                        case 247:
                            showShortToast(context, resource.getString(R.string.network_error_review) + ret);
                            break;
                        case 246:
                            showShortToast(context, resource.getString(R.string.network_error_security) + ret);
                            break;
                    }
                }
                break;

            default:
                break;
        }
    }

    @Deprecated
    public static void showPrompt(Activity activity, Prompt prompt) {
        // The activity argument is ignored.
        showPrompt(prompt, null);
    }

    /**
     * @see #showPrompt(String, Prompt, Runnable)
     * @see #showPrompt(Prompt, Runnable)
     */
    public static void showPrompt(Prompt prompt) {
        showPrompt(null, prompt, null);
    }

    /**
     * @see #showPrompt(String, Prompt, Runnable)
     * @see #showPrompt(Prompt)
     */
    @Deprecated
    public static void showPrompt(Prompt prompt, Runnable posRun) {
        showPrompt(null, prompt, posRun);
    }

    /**
     * @hide
     */
    @Deprecated
    public static void showPrompt(@StringRes int title, Prompt prompt, Runnable posRun) {
        // The title is resolved with the application context's resources.
        showPrompt(AppContext.getContext().getResources().getString(title), prompt, posRun);
    }

    @Deprecated
    public static void showPrompt(String title, Prompt prompt, Runnable posRun) {
        PromptUtil.getInstance().showPrompt(title, prompt, posRun);
    }

    /**
     * 反射绕过通知设置，展示Toast
     *
     * @param toast
     */
    private static void showToastBypassingNotifications(Toast toast) {
        // Any reflection failure is caught and printed. If it happens before show(), the toast is
        // not displayed.
        try {
            Method getServiceMethod = Toast.class.getDeclaredMethod("getService");
            getServiceMethod.setAccessible(true);
            // Toast.sService is replaced only once. Later calls reuse the installed proxy.
            if (systemNotificationService == null) {
                systemNotificationService = getServiceMethod.invoke(null);
                Class iNotificationMgrCls = Class.forName("android.app.INotificationManager");
                Object iNotificationMgr = Proxy.newProxyInstance(toast.getClass().getClassLoader(), new Class[]{iNotificationMgrCls}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // For enqueue calls the first argument is replaced with "android". All
                        // other calls pass through unchanged.
                        if ("enqueueToast".equals(method.getName()) || "enqueueToastEx".equals(method.getName())) {
                            args[0] = "android";
                        }
                        return method.invoke(systemNotificationService, args);
                    }
                });
                Field sServiceFld = Toast.class.getDeclaredField("sService");
                sServiceFld.setAccessible(true);
                sServiceFld.set(null, iNotificationMgr);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知功能是否打开
     *
     * @return
     */
    private static boolean areNotificationsEnabled2(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 是否是华为、三星、魅族、motorola、美图等几部分机型
     *
     * @return
     */
    private static boolean isSpecialManufacturer() {
        // Case-insensitive substring match on Build.MANUFACTURER.
        String manufacturer = Build.MANUFACTURER;
        return (manufacturer.toLowerCase().contains("huawei")
                || manufacturer.toLowerCase().contains("samsung")
                || manufacturer.toLowerCase().contains("meizu")
                || manufacturer.toLowerCase().contains("motorola")
                || manufacturer.toLowerCase().contains("meitu"));
    }
}
