/*
 * Static helpers for the tracker: pixel and dip conversion, view counting, version-string
 * comparison, screenshot capture and JPEG shrinking, finding the topmost window tied to the
 * current activity, package and process queries, validators for incoming string values, and a
 * crash marker kept in preferences. Several helpers read shared static state:
 * AdhocTracker.sAdhocContext for screen density, RenderEngine's current activity for window
 * matching, and the "crashed" entry in PrefsHelper. A screenshot goes through takeScreenshot,
 * which draws via captureViewBitmap, and then through compressBitmap, which recycles the bitmap it
 * is given. compareVersion decides whether the stored crash marker still applies in
 * wasCrashedBefore.
 */
package com.fentenor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fentenor.adhocsdk.AdhocTracker;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static methods and keeps no state of its own.
 */
@NBSInstrumented
public class AdhocUtils {

    /**
     * px to dip, by the tracker's context density; 0 until AdhocTracker.sAdhocContext is set.
     */
    public static float pxToDip(float pxValue) {
        if (AdhocTracker.sAdhocContext == null) {
            return 0;
        }
        // The result is a float with no rounding, so 300 px at density 2.0 gives 150.0 dip.
        return pxValue / AdhocTracker.sAdhocContext.getResources().getDisplayMetrics().density;
    }

    /**
     * dip to px
     */
    public static int dipToPx(float dipValue) {
        // Uses the tracker's stored context, so this returns 0 until that context is set.
        return dipToPxWithContext(AdhocTracker.sAdhocContext, dipValue);
    }

    /**
     * dip to px
     */
    public static int dipToPxWithContext(Context context, float dipValue){
        if (context == null) {
            return 0;
        }
        if(dipValue < 0){
            // Negative input is cast without scaling, so -3.7 becomes -3 and is never multiplied
            // by density.
            return (int) dipValue;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel, so 11 dip at
        // density 1.5 gives 16.5 + 0.5 = 17.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 计数所有可见view
     *
     * @param view
     * @return
     */
    public static int countVisibleViews(View view) {

        // Counts the view itself plus every visible descendant. A GONE view counts 0 and its
        // subtree is not visited, while INVISIBLE views are still counted. For example, a group
        // with one visible child and one GONE child gives 2.
        if (View.GONE != view.getVisibility()) {
            if (view instanceof ViewGroup) {
                int count = 1;
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    count += countVisibleViews(((ViewGroup) view).getChildAt(i));
                }
                return count;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    /**
     * 版本号比较
     *
     * @param verA
     * @param verB
     * @return verA>verB 返回正数;verA==verB 返回0;verA<verB 返回负数
     * @throws Exception
     */
    public static int compareVersion(String verA, String verB) throws Throwable {

        if (verA == null || verB == null) {
            // Null for either argument is rejected by throwing rather than by ordering.
            throw new Exception("compareVersion error:illegal params.");
        }

        int ret = 0;
        String[] versionsA = verA.split("\\.");
        String[] versionsB = verB.split("\\.");
        int minLength = Math.min(versionsA.length, versionsB.length);

        for (int i = 0; i < minLength; i++) {
            // A shorter segment counts as smaller before any character comparison, so "1.10"
            // against "1.9" gives 2 - 1 = 1. Only the sign of the result is meaningful, because
            // the magnitude is a length or character difference.
            ret = versionsA[i].length() - versionsB[i].length();
            if (ret != 0) {
                break;
            }

            // Segments of equal length are compared as strings, which follows numeric order for
            // plain digit runs of the same width.
            ret = versionsA[i].compareTo(versionsB[i]);
            if (ret != 0) {
                break;
            }
        }
        if (ret == 0) {
            // When all shared segments match, the version with more segments is larger, so "1.2"
            // against "1.2.0" gives 2 - 3 = -1.
            ret = versionsA.length - versionsB.length;
        }
        return ret;
    }

    public static Bitmap captureViewBitmap(View rootView, int width, int height) throws Throwable {
        Bitmap bitmap = null;
        // A zero width or height, for example on a view that has not been laid out yet, makes this
        // return null.
        if (height != 0 && width != 0) {
            // The bitmap is half size in each dimension at 2 bytes per pixel, so a 1080x1920 view
            // becomes 540x960, which is 1,036,800 bytes.
            bitmap = Bitmap.createBitmap(width / 2, height / 2, Bitmap.Config.ARGB_4444);

            Canvas canvas = new Canvas(bitmap);
            // Halving the canvas scale lets the whole view draw into the half-size bitmap instead
            // of being cropped.
            canvas.scale(0.5f, 0.5f);
            rootView.draw(canvas);
        }

        return bitmap;
    }

    /**
     * Walks the window roots from the last index to the first and returns the first eligible root
     * whose context is the current activity, or a wrapper one level around it. Returns null when
     * there is no current activity, when either array is null, or when there is only one window.
     * params must be index-aligned with views and at least as long. mCurentView must be non-null
     * once any window passes the filters, because its context is logged.
     */
    public static View findTopDialogView(final View[] views, WindowManager.LayoutParams[] params, View mCurentView) {
        View activityView = null;
        if (RenderEngine.getInstance().getCurrentActivity() != null && views != null && params != null) {
            AdhocLog.info("current views size is : " + views.length);
            int i = views.length;
            // With a single window the loop is skipped entirely and the result stays null.
            if (i > 1) {
                // 从顶层开始，也就是数组从大到小开始遍历（类型由大到小）

                for (i = views.length - 1; i >= 0; i--) {
                    if (params[i] == null || views[i] == null) {
                        continue;
                    }

                    AdhocLog.info("window type = " + params[i].type);
                    AdhocLog.info("window type i = " + i);
                    // <=1000 事是属于app的
                    // <2000 是属于子窗口的，包括dialog，toast：
                    if (params[i].type >= 2000 || params[i].type <= 1) { // >=2000是系统层
                        // Type 1 is WindowManager's base application window, so the activity's own
                        // main window is skipped as well; only types 2 through 1999 go on.
                        continue;
                    }

                    Object tag = views[i].getTag();
                    if (tag != null && "adhoc_float".equals(tag)) {
                        AdhocLog.info("found adhoc float view");
                        // A window whose root view carries the tag "adhoc_float" is never
                        // returned.
                        continue;

                    }
                    Context venderContext = views[i].getContext();
                    AdhocLog.error("Utils", "obtainDialogView -------- views[i].getContext() = " + venderContext.getClass().getName());
                    AdhocLog.error("Utils", "obtainDialogView -------- views[i].getContext() = " + venderContext);
                    // This is an identity comparison with the activity object, not an equals
                    // check.
                    boolean iSBelongActivity = venderContext == RenderEngine.getInstance().getCurrentActivity();
                    if (iSBelongActivity) {
                        return views[i];// （如果找到最上层属于当前的view，就返回，不再一直找上层属于dialog的view
                    }

                    // dialog是否是属于上下文环境activity的，如果是就返回
                    if (venderContext instanceof ContextWrapper) {
                        // Only one wrapper level is removed, so a dialog whose context is a
                        // wrapper around the activity, such as a themed wrapper, matches here, but
                        // a deeper nesting does not.
                        venderContext = ((ContextWrapper) venderContext).getBaseContext();
                        AdhocLog.error("Utils", "obtainDialogView -------- views[i].getBaseContext() = " + venderContext.getClass().getName());
                        AdhocLog.error("Utils", "obtainDialogView -------- views[i].getBaseContext() = " + venderContext);
                        iSBelongActivity = venderContext == RenderEngine.getInstance().getCurrentActivity();
                    }

                    AdhocLog.error("Utils", "obtainDialogView -------- activity = " + RenderEngine.getInstance().getCurrentActivity());
                    if (RenderEngine.getInstance().getCurrentActivity() != null) {
                        AdhocLog.error("Utils", "obtainDialogView -------- activity name  = " + RenderEngine.getInstance().getCurrentActivity().getClass().getName());
                    }

                    AdhocLog.error("Utils", "obtainDialogView -------- mCurentView.getContext() name = " + mCurentView.getContext().getClass().getName());
                    AdhocLog.error("Utils", "obtainDialogView -------- mCurentView.getContext() = " + mCurentView.getContext());
                    if (iSBelongActivity) {
                        // A match found after unwrapping returns here, so the logging above runs
                        // only for candidates that did not match directly.
                        return views[i];
                    }
                }
            }
        }

        // Still null when no window passed every check.
        return activityView;
    }

    /**
     * Encodes to JPEG at quality 70, then lowers the quality by 10 per pass while the output
     * exceeds 90 KB. For example, a 150 KB result at 70 is cleared and re-encoded at 60; if that
     * gives 80 KB, the loop stops after 1 pass. The input bitmap is recycled before returning, so
     * callers must not draw or read it afterwards.
     */
    public static ByteArrayOutputStream compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int resultSize = 90;
        // 100表示不压缩
        int options = 70;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        int count = 0;
        int diff = 10;
        // 循环判断如果压缩后图片是否大于resultSize,大于继续压缩
        while (baos.toByteArray().length >> 10 > resultSize) {
            count++;
            // 清空baos
            baos.reset();
            // 降低压缩质量
            options = options - diff;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        AdhocLog.error("Utils", "图片处理之后大小" + (baos.toByteArray().length >> 10));
        bitmap.recycle();
        AdhocLog.error("Utils", "图片处理" + count + "次");
        return baos; // 压缩好后的位图
    }

    /**
     * Returns null for a null root, and also for a root with zero width or height, which
     * captureViewBitmap reports as null and this method only logs.
     */
    public static Bitmap takeScreenshot(View rootView) throws Throwable {
        Bitmap screenshotBitmap = null;
        if (rootView == null) {
            return null;
        }

        long start = System.currentTimeMillis();
        screenshotBitmap = AdhocUtils.captureViewBitmap(rootView, rootView.getWidth(), rootView.getHeight());
        if (screenshotBitmap == null) {
            AdhocLog.error("Utils", "bitmap null");
        }

        // Bitmap.getByteCount exists from API 12, so the guard keeps this size logging off older
        // platforms; the returned bitmap is the same either way.
        if (Build.VERSION.SDK_INT >= 12 && screenshotBitmap != null) {
            long stop = System.currentTimeMillis();
            AdhocLog.error("Utils", "view 获取图片消耗时间:" + (stop - start) + " 图片大小:" + (screenshotBitmap.getByteCount() >> 10) + "k count " + screenshotBitmap.getByteCount());
        }

        return screenshotBitmap;
    }

    /**
     * 版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isTestMode() {

        return false;
    }

    /**
     * Synchronized on the AdhocUtils class, so every lookup through this helper runs one at a
     * time. Flags 0 request no extra package details. An unknown package throws
     * NameNotFoundException, which propagates to the caller.
     */
    private static synchronized PackageInfo getPackageInfo2(Context context, String pn) throws Throwable {

        return context.getPackageManager().getPackageInfo(pn, 0);
    }
    /**
     * 版本名
     */
    public static String getAppVersionName(Context context){
        if (context == null) {
            // A null context gives "", while a failed lookup below leaves verName null, so callers
            // can see either empty result.
            return "";
        }

        PackageInfo info = null;
        String verName = null;
        try {
            info = getPackageInfo2(context, context.getPackageName());
        } catch (Throwable e) {
            AdhocLog.logError(e);
        }

        if (info != null) {
            verName = info.versionName;
        }

        return verName;
    }

    /**
     * 版本号，获取失败返回-1
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = null;
        try {
            // getPackageName is evaluated inside the try, so a null context is also caught,
            // logged, and ends as -1.
            info = getPackageInfo2(context, context.getPackageName());
        } catch (Throwable e) {
            AdhocLog.logError(e);
        }

        return info != null ? info.versionCode : -1;
    }


    /**
     * 获取进程名
     */
    public static String getProcessName(Context context, int pid) {

        try {
            if (context == null) {
                // A null context gives "", whereas a missing process list or no matching pid gives
                // null.
                return "";
            }

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAps = am.getRunningAppProcesses();

            if (runningAps == null) {
                return null;
            }

            for (ActivityManager.RunningAppProcessInfo procInfo : runningAps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        } catch (Throwable e) {
            AdhocLog.logError(e);
        }

        return null;
    }

    public static String mapToJson(Map<String, String> map) {
        // Null or empty maps give an empty string rather than "{}".
        if (null == map || 0 == map.size()) {
            return "";
        }
        JSONObject object = new JSONObject(map);
        if (object instanceof JSONObject) {
            return NBSJSONObjectInstrumentation.toString(object);
        }else{
            return object.toString();
        }
    }

    /**
     * Each handled message posts the next one with a 1000 ms delay, so once the first message is
     * sent the handler wakes about once per second on the given looper for as long as that looper
     * runs. No other work is done per tick.
     */
    public static void startRepeatingTimer(Looper looper) {
        /**
         * Handler for refresh timer
         *
         */
        Handler handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                Message timeMsg = obtainMessage();
                sendMessageDelayed(timeMsg, 1000l);
            }
        };

        handler.sendMessageDelayed(handler.obtainMessage(), 1000l);
    }



    public static boolean isMainThread(){
        // A thread with no looper gets null, which never equals the main looper, so such threads
        // report false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 判断目标包是否已安装
     *
     */
    public static boolean isPackageInstalled(Context context, String pn)  {
        PackageInfo info = null;
        try {
            // An unknown package throws and returns false from the catch; the log line below runs
            // only if the lookup returns null without throwing.
            info = getPackageInfo2(context, pn);
            if(info != null ){
                return true;
            }
        } catch (Throwable e) {
            return false;
        }
        AdhocLog.info(" 没有 tester ");
        return false;
    }


    public static boolean isValidColor(String data) {
        boolean value = false;
        if (data == null || data.equals("") || data.equals("undefined")) {
            AdhocLog.warn("数据格式异常，未执行改变 " + data);
        } else {
            // Only the length and the leading '#' are checked, so "#FF0000" (7 characters) and
            // "#80FF0000" (9 characters) pass; the remaining characters are not examined, so
            // "#GGGGGG" passes too.
            if (data.length() == 7 || data.length() == 9) {
                if (data.startsWith("#")) {
                    value = true;
                } else {
                    AdhocLog.warn("数据格式异常，未执行改变 " + data);
                }
            } else {
                AdhocLog.warn("数据格式异常，未执行改变 " + data);
            }
        }
        return value;
    }

    public static boolean isInteger(String data) {
        boolean value = false;
        try {
            // Null, empty or out-of-range text such as "2147483648" throws NumberFormatException
            // and gives false, while a sign such as "+5" is accepted.
            Integer.parseInt(data);
            value = true;
        } catch (NumberFormatException e) {
            AdhocLog.warn("数据格式异常，未执行改变 " + data);
        }
        return value;
    }

    public static boolean isFloat(String data) {
        boolean value = false;
        try {
            // Float.parseFloat also accepts forms such as "1e3", "NaN" and "2.5f", so these all
            // count as valid.
            Float.parseFloat(data);
            value = true;
        } catch (NumberFormatException e) {
            AdhocLog.warn("数据格式异常，未执行改变 " + data);
        }
        return value;
    }

    /**
     * Returns true only for "true" or "false", ignoring case; null and any other value give false.
     */
    public static boolean isBoolean(String data) {
        boolean value = false;
        try {
            if (!"true".equalsIgnoreCase(data) && !"false".equalsIgnoreCase(data)) {
                // Throwing here only sends the rejection through the same warning path that
                // isInteger and isFloat use.
                throw new NumberFormatException();
            }
            value = true;
        } catch (NumberFormatException e) {
            AdhocLog.warn("数据格式异常，未执行改变 " + data);
        }
        return value;
    }

    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission also grants when the current IPC caller holds the
        // permission; a null context gives false.
        if (context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
    public static boolean hasInternetPermission(Context context) {
        // Checks this process's own pid and uid only, never an IPC caller's.
        if (context != null && context.checkPermission(android.Manifest.permission.INTERNET, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {

            return true;
        }

        return false;
    }

    public static boolean isAppInForeground(Context context) {
        if (context == null) {
            // A null context is treated as being in the foreground, while a null process list
            // below gives false.
            return true;
        }
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
    /**
     *
     * @param version
     * @return boolean,true 表示已崩溃跳过当前action,false 表示不处理
     */
    public static boolean wasCrashedBefore(String version) {
        boolean crashedState = false;
        // The "crashed" preference holds a version string; an empty value means there is no crash
        // marker.
        String crashedVersion = PrefsHelper.getString("crashed", "");
        if (!TextUtils.isEmpty(crashedVersion)) {
            int compare = 0;
            try {
                // If compareVersion throws, for example because version is null, compare stays 0
                // and the marker still counts as crashed.
                compare = AdhocUtils.compareVersion(crashedVersion, version);
            } catch (Throwable e) {
                AdhocLog.logError(e);
            }
            AdhocLog.info("Utils","crashedState -------- compare = " +compare);
            // A marker older than the given version is cleared and ignored: a stored "2.1" against
            // "2.2" gives a negative result, which empties the preference and returns false. A
            // stored version that is the same or newer keeps the marker and returns true.
            if(compare < 0){
                PrefsHelper.putString("crashed", "");
            } else {
                crashedState = true;
            }
        }
        return crashedState;
    }

    /**
     * @param mCurentView
     * @return [mCurentView, dialogView]
     */
    public static View[] getDialogViewPair(View[] views, WindowManager.LayoutParams[] params, View mCurentView) {

        View[] viewPair = new View[2];

        if (views == null || params == null) {
            return viewPair;
        }
        viewPair[0] = mCurentView;

        AdhocLog.info("current views size is : " + views.length);

        int i = views.length;
        // With one window or fewer, slot 1 stays null.
        if (i > 1) {
            // 从顶层开始，也就是数组从大到小开始遍历（类型由大到小）
            for (i = views.length - 1; i >= 0; i--) {
                if (params[i] == null || views[i] == null) {
                    continue;
                }

                AdhocLog.info("window type " + params[i].type);
                // <=1000 事是属于app的
                // <2000 是属于子窗口的，包括dialog，toast：
                if (params[i].type >= 2000 || params[i].type <= 1) { // >=2000是系统层
                    continue;
                }

                Object tag = views[i].getTag();
                if(tag !=null && "adhoc_float".equals(tag)){
                    AdhocLog.info("found adhoc float view");
                    continue;
                }
                Context venderContext = views[i].getContext();
                AdhocLog.error("Utils", "getDialogViews2layers -------- views[i].getContext() = " + venderContext.getClass().getName());
                AdhocLog.error("Utils", "getDialogViews2layers -------- views[i].getContext() = " + venderContext);
                boolean iSBelongActivity =  venderContext == RenderEngine.getInstance().getCurrentActivity();
                if(iSBelongActivity){
                    if(iSBelongActivity){
                        viewPair[1] = views[i];
                    }
                    // A direct context match returns immediately, before any unwrapping or
                    // logging.
                    return viewPair;
                }

                // dialog是否是属于上下文环境activity的，如果是就返回
                if (venderContext instanceof ContextWrapper) {
                    venderContext = ((ContextWrapper) venderContext).getBaseContext();
                    AdhocLog.error("Utils", "getDialogViews2layers -------- views[i].getBaseContext() = " + venderContext.getClass().getName());
                    AdhocLog.error("Utils", "getDialogViews2layers -------- views[i].getBaseContext() = " + venderContext);
                    iSBelongActivity = venderContext == RenderEngine.getInstance().getCurrentActivity();
                }

                if (RenderEngine.getInstance().getCurrentActivity() != null) {
                    AdhocLog.error("Utils", "getDialogViews2layers -------- activity = " + RenderEngine.getInstance().getCurrentActivity());
                    AdhocLog.error("Utils", "getDialogViews2layers -------- activity name  = " + RenderEngine.getInstance().getCurrentActivity().getClass().getName());
                }


                AdhocLog.error("Utils", "getDialogViews2layers -------- mCurentView.getContext() name = " + mCurentView.getContext().getClass().getName());
                AdhocLog.error("Utils", "getDialogViews2layers -------- mCurentView.getContext() = " + mCurentView.getContext());

                AdhocLog.error("Utils", "getDialogViews2layers: " + views[i].getContext().getClass());
                if (iSBelongActivity) {
                    viewPair[1] = views[i];
                    // A match after one level of unwrapping ends the loop and leaves the same pair
                    // shape as a direct match.
                    break;
                }
            }
        }

        return viewPair;

    }
}
