/*
 * Detects screenshots by watching the internal and external image tables of the media store.
 * startListening records a start time and registers two observers whose callbacks run on the main
 * thread; each change triggers a query for the newest image row. That row's path, time taken and
 * size go through isScreenShot: it must be taken after listening began and within the last ten
 * seconds, fit the screen in either orientation, and have a lowercased path that contains one of
 * the keywords loaded from resources. Matching paths not seen recently reach the listener's
 * onShot, and stopListening unregisters both observers and resets the start time and path cache.
 */
package com.dorvinia.lizhifm.common.managers;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 监听屏幕截屏.
 */
@NBSInstrumented
public class ScreenShotListenManager {

    private static final String[] PROJECTION_BASIC = new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN};
    private static final String[] PROJECTION_SIZED = new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT};
    /**
     * Static, so the first instance measures the screen size once and later instances reuse it.
     */
    private static Point screenRealSize;
    /**
     * Bound to the main looper, so observer callbacks, and with them the path cache and listener
     * calls, run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Recent screenshot paths, capped at 20, used to suppress repeat notifications for the same
     * file.
     */
    private final List<String> recentPaths = new ArrayList<>();
    /**
     * Substrings searched for in image paths; only the path is lowercased before the test, not
     * these entries.
     */
    private String[] feedbackKeywords;
    private ScreenShotObserver internalObserver; // 系统媒体库内容监听器
    private ScreenShotObserver externalObserver; // 系统媒体库内容监听器
    private OnScreenShotListener listener;
    /**
     * Epoch milliseconds set by startListening; images taken before it are rejected, and
     * stopListening sets it back to 0.
     */
    private long startTime;
    private Context context;
    private static String TAG = "ScreenShotListenManager";


    private ScreenShotListenManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context must not be null.");
        }
        this.context = context;
        // Keywords are loaded once, at construction, and only after the null check above has
        // passed.
        feedbackKeywords = this.context.getResources().getStringArray(R.array.screen_shot_feed_back);
        if (screenRealSize == null) { // 获取屏幕真实的分辨率
            screenRealSize = getScreenRealSize();
            if (screenRealSize != null) {
                LogUtils.debug(TAG, "Screen Real Size: " + screenRealSize.x + " * " + screenRealSize.y);
            } else {
                LogUtils.warn(TAG, "Get screen real size failed.");
            }
        }
    }

    public void setOnScreenShotListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    /**
     * Throws IllegalStateException unless called on the main thread.
     */
    public static ScreenShotListenManager create(Context context) {
        checkMainThread(); // 需要在主线程中创建此对象
        return new ScreenShotListenManager(context);
    }

    private static void checkMainThread() {
        // Compares the calling thread's looper with the main looper; a thread without a looper
        // also fails this check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            StringBuilder sb = new StringBuilder();
            sb.append("Call the method must be in main thread: ");
            throw new IllegalStateException(sb.toString());
        }
    }

    /**
     * 获取屏幕分辨率
     */
    private Point getScreenRealSize() {
        Point point = null;
        try {
            point = new Point();
            // If an exception is thrown before the size is read, the error is logged and the 0 x 0
            // point created above is returned.
            Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // From API 17 the size comes from Display.getRealSize. Older releases call
            // getRawWidth/getRawHeight by reflection, and if that fails the point stays at 0 x 0
            // rather than becoming null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                defaultDisplay.getRealSize(point);
            } else {
                try {
                    Method mGetRawW = Display.class.getMethod("getRawWidth"), mGetRawH = Display.class.getMethod("getRawHeight");
                    point.set((Integer) mGetRawW.invoke(defaultDisplay), (Integer) mGetRawH.invoke(defaultDisplay));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(TAG, "Program occur error : " + e.toString());
        }
        return point;
    }

    /**
     * 从指定url获取数据库最后插入数据.
     */
    private void queryLatestImage(Uri contentUri) {

        Cursor cursor = null;
        try {
            // Sorts by date added, newest first, with a limit appended to the sort clause so only
            // the most recent row comes back; below API 16 the width and height columns are not
            // requested.
            cursor = context.getContentResolver().query(contentUri, Build.VERSION.SDK_INT < 16 ? PROJECTION_BASIC : PROJECTION_SIZED, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1");
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = -1, widthIndex = -1, heightIndex = -1, dateIndex = -1;
                dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                dateIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
                if (Build.VERSION.SDK_INT >= 16) {
                    widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                    heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
                }

                String path = cursor.getString(dataIndex);
                long dateTaken = cursor.getLong(dateIndex);
                int width, height;
                // When the width or height index is -1 (below API 16, or the column is absent),
                // the size is read from the image file instead.
                if (widthIndex >= 0 && heightIndex >= 0) {
                    width = cursor.getInt(widthIndex);
                    height = cursor.getInt(heightIndex);
                } else {
                    Point size = readImageSize(path); // 从文件中获取尺寸
                    width = size.x;
                    height = size.y;
                }
                // 处理获取到的第一行数据
                processNewImage(path, dateTaken, width, height);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(TAG, "Program occur error : " + e.toString());
        } finally {
            // Closes the cursor on every path, including when processing throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private Point readImageSize(String path) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image bounds are decoded, so no pixel memory is allocated; the size comes back
        // in outWidth and outHeight.
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(path, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * 处理获取到的一行数据.
     */
    private void processNewImage(String path, long date, int width, int height) {

        if (isScreenShot(path, date, width, height)) { // 判断是否为屏幕截图
            LogUtils.debug(TAG, "ScreenShot: path = " + path + "; size = " + width + " * " + height + "; date = " + date);
            // The duplicate check runs only when a listener is set, so paths seen without a
            // listener are not cached.
            if (listener != null && !isDuplicatePath(path)) {
                listener.onShot(path);
            }
        } else {
            // 如果在观察区间媒体数据库有数据改变，及有图片加入，但又不符合截屏规则，则输出警告信息
            LogUtils.warn(TAG, "Media content changed, but not screenshot: path = " + path + "; size = " + width + " * " + height + "; date = " + date);
        }
    }

    /**
     * 判断指定的数据行是否符合截屏条件.
     */
    private boolean isScreenShot(String path, long dateTaken, int width, int height) {

        boolean ret = false;
        // Example: with listening started at 1,000,000 ms and the clock at 1,015,000 ms, an image
        // taken at 1,004,000 is rejected as more than 10 s old, while one taken at 1,008,000
        // passes this step.
        if (dateTaken < startTime || System.currentTimeMillis() - dateTaken > 10000) { // 如果修改时间在开始监听之前，或者已经是10秒前发生的
            return ret;
        }
        // The image must fit inside the screen either way round. For a 1080 x 1920 screen, a 1920
        // x 1080 image passes through the swapped comparison, while 2000 x 1000 fails both. The
        // check is skipped when the screen size is unknown.
        if (screenRealSize != null && !(width <= screenRealSize.x && height <= screenRealSize.y || height <= screenRealSize.x && width <= screenRealSize.y) // 图片分辨率与屏幕分辨率不符
            ) {
            return ret;
        }
        // An empty path, or a path containing none of the keywords, leaves the result false.
        if (!TextUtils.isEmpty(path)) { // 判断图片路径是否含有指定关键字之一, 如果有, 则认为当前截屏了
            String lowerPath = path.toLowerCase();
            for (String keyWork : feedbackKeywords) {
                if (lowerPath.contains(keyWork)) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    private boolean isDuplicatePath(String path) {

        // A path already present returns true and keeps its place. When a new path arrives with 20
        // stored, the five oldest are dropped first, so the list goes from 20 to 15 and then to
        // 16.
        boolean ret = recentPaths.contains(path);
        if (!ret) {
            if (recentPaths.size() >= 20) {
                for (int i = 0; i < 5; i++) {
                    recentPaths.remove(0);
                }
            }
            recentPaths.add(path);
        }
        return ret;
    }


    public void startListening() {

        checkMainThread();
        // Clearing the cache and resetting the start time before registering means only images
        // taken from now on can be reported.
        recentPaths.clear();
        startTime = System.currentTimeMillis();
        // Calling this again without stopListening replaces these references, so call
        // stopListening before starting again.
        internalObserver = new ScreenShotObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        externalObserver = new ScreenShotObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
        // With notifyForDescendants false, notifications on URIs below the table URI do not reach
        // the observer.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
        LogUtils.debug(TAG, "Register in screen shot listener");
    }

    public void stopListening() {

        checkMainThread();
        if (internalObserver != null) {
            // Each unregister is attempted on its own, so a failure on one still lets the other be
            // removed and its reference cleared.
            try {
                context.getContentResolver().unregisterContentObserver(internalObserver);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error(TAG, "Program occur error : " + e.toString());
            }
            internalObserver = null;
        }
        if (externalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(externalObserver);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error(TAG, "Program occur error : " + e.toString());
            }
            externalObserver = null;
        }
        startTime = 0;
        recentPaths.clear();
        LogUtils.debug(TAG, "Unregister in screen shot listener");
    }

    /**
     * After this, starting, stopping and querying all use the null context, so call it only after
     * stopListening.
     */
    public void detachContext() {
        context = null;
    }

    /**
     * 接收截屏通知.
     */
    public interface OnScreenShotListener {
        public void onShot(String imagePath);
    }

    /**
     * Each observer remembers the table it watches, so onChange queries the same URI it was
     * registered for.
     */
    private class ScreenShotObserver extends ContentObserver {

        private Uri uri;

        /**
         * Creates a content observer.
         *
         * @param handler The handler to run {@link #onChange} on, or null if none.
         */
        public ScreenShotObserver(Uri uri, Handler handler) {

            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {

            super.onChange(selfChange);
            LogUtils.debug(TAG, "Screen shot success observe");
            // Runs on the main-thread handler, so the query and any file decode happen on that
            // thread.
            queryLatestImage(uri);
        }
    }
}
