/*
 * Routes every log call, static or through TagLogger, into one println that drops lines below the
 * active Config level and hands the rest to the planted trees. Config works as a builder: config()
 * gives a fresh one and build() makes it the instance that println, getContext and the upload code
 * read, so the context and level apply only after build. Uploads run on the IO executor: they
 * flush file trees, pick files by time range or name rule, and hand them to FileUploadTask, while
 * upload events go on to one registered listener. A preferences file holds the cache and upload
 * times.
 */
package com.dorvinia.lizhifm.lzlogan;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dianping.logan.route.IFileArrangeCallback;
import com.dorvinia.lizhifm.lzlogan.upload.UploadHelper;
import com.dorvinia.lizhifm.lzlogan.upload.callback.ILogzUploadListener;
import com.dorvinia.lizhifm.lzlogan.upload.task.DelayedUploadTask;
import com.dorvinia.lizhifm.lzlogan.upload.task.FileUploadTask;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import java.io.File;
import java.util.ArrayList;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * The app's log. Lines go to every planted tree, or to android.util.Log while none is planted; a tag set with
 * tag() applies to the one line logged through what it returns. Messages with arguments are String.format
 * patterns.
 */
public class LzLogger {
    /**
     * Tag for the static methods, and for a TagLogger made with a null tag.
     */
    static final String DEFAULT_TAG = "LzLogger";

    /** Where log lines go. */
    public interface Tree {
        void log(int priority, String tag, String message);
    }

    /**
     * Copy-on-write, so a tree planted while another thread logs does not break the loop; each
     * loop sees the list as it was when it began.
     */
    private static final List<Tree> trees = new CopyOnWriteArrayList<>();
    /**
     * Until some Config's build runs, this default has level VERBOSE and no context, so the
     * methods that check the context do nothing.
     */
    private static Config config = new Config();
    /**
     * Volatile so a value set on one thread is seen by the IO threads.
     */
    private static volatile long userId;
    private static volatile String channel;
    /**
     * Each onUpload method reads it once into a local, so a listener cleared between the check and
     * the call is never called as null.
     */
    private static volatile ILogzUploadListener uploadListener;

    protected LzLogger() {
    }

    public static void plant(Tree tree) {
        trees.add(tree);
    }

    public static Config config() {
        // A new Config that changes nothing until its build() runs.
        return new Config();
    }

    public static Config getConfig() {
        return config;
    }

    public static Context getContext() {
        return config.context;
    }

    public static void setUserId(long id) {
        userId = id;
    }

    public static long getUserId() {
        return userId;
    }

    public static void setChannel(String value) {
        channel = value;
    }


    /** The device id that uploaded logs are filed under: the Android id of this device. */
    public static String getDeviceId() {
        Context context = getContext();
        // Without an attached context the id is "", and a null from Settings.Secure also becomes
        // "".
        if (context == null) {
            return "";
        }
        String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Writes out what the trees hold. */
    public static void flush() {
        for (Tree tree : trees) {
            // Only FileTree instances are flushed; any other tree is skipped.
            if (tree instanceof com.dorvinia.lizhifm.lzlogan.tree.FileTree) {
                ((com.dorvinia.lizhifm.lzlogan.tree.FileTree) tree).flush();
            }
        }
    }

    public static void setUploadListener(ILogzUploadListener listener) {
        uploadListener = listener;
    }

    public static void onUploadStart(int type, String uuid, String path) {
        ILogzUploadListener l = uploadListener;
        if (l != null) {
            l.onLogUploadStart(type, uuid, path);
        }
    }

    public static void onUploadSuccess(int type, String uuid, String path) {
        ILogzUploadListener l = uploadListener;
        if (l != null) {
            l.onLogUploadSuccess(type, uuid, path);
        }
    }

    public static void onUploadFailure(int type, String uuid, String path, String message) {
        ILogzUploadListener l = uploadListener;
        if (l != null) {
            l.onLogUploadFailure(type, uuid, path, message);
        }
    }

    /** Writes out what is buffered, then lets the caller arrange the files. */
    public static void arrangeFiles(IFileArrangeCallback callback) {
        // Flushing first makes the files the callback arranges hold every line logged so far.
        flush();
        callback.onArrangeFile();
    }

    /**
     * Uploads the log files from start to end, in seconds or milliseconds; an end smaller than start is a
     * number of hours before start. Only with uploads allowed by the config, unless forced, and only on
     * Wi-Fi when wifiOnly is set.
     */
    public static void uploadLogs(final long start, final long end, final boolean wifiOnly, final boolean force) {
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                // Force overrides only the config check; no network, or Wi-Fi required but absent,
                // still stops the upload.
                if ((!force && !UploadHelper.isUploadEnabled()) || !UploadHelper.isNetworkAvailable()
                        || (wifiOnly && !isWifi())) {
                    return;
                }
                // Flushed before listing so buffered lines reach the files that are sent.
                flush();
                long[] range = uploadRange(start, end);
                String[] files = UploadHelper.getLogPathsInRange(range[0], range[1]);
                // A null list means nothing to send, and no task is built.
                if (files != null) {
                    new FileUploadTask.Builder().setFiles(files).build().runTask(getContext(), null);
                }
            }
        });
    }

    /** The range in seconds that uploadLogs takes start and end to mean. */
    static long[] uploadRange(long start, long end) {
        // Values above 100000000000 are taken as milliseconds and divided by 1000, so
        // 1,600,000,000,000 becomes 1,600,000,000; smaller values are already seconds.
        long s = start > 100000000000L ? start / 1000 : start;
        long e = end > 100000000000L ? end / 1000 : end;
        // An end below start counts hours back: start 1,600,000,000 with end 2 gives the range
        // 1,599,992,800 to 1,600,000,000.
        if (e < s) {
            return new long[]{s - e * 3600, s};
        }
        return new long[]{s, e};
    }

    /** Uploads, under the tag, the files in the folder whose names match the rule, a regex. */
    public static void uploadFiles(final String tag, final String path, final String rule) {
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                // listFiles is null when the path is missing or not a folder, and the task is then
                // given an empty list.
                File[] found = new File(path).listFiles();
                List<String> files = new ArrayList<>();
                if (found != null) {
                    for (File f : found) {
                        // matches needs the whole file name to fit the regex, not just part of it.
                        if (f.isFile() && f.getName().matches(rule)) {
                            files.add(f.getAbsolutePath());
                        }
                    }
                }
                FileUploadTask task = new FileUploadTask.Builder().setFiles(files.toArray(new String[0])).build();
                task.setTag(tag);
                task.runTask(getContext(), null);
            }
        });
    }

    /** Uploads what earlier uploads left in the cache folder, and marks the time. */
    public static void reuploadCache(long timestamp) {
        // With no context neither the time nor the upload can be handled, so nothing happens.
        if (getContext() == null) {
            return;
        }
        // The stored time is the current clock, taken before the upload starts.
        setCacheTimestamp(System.currentTimeMillis());
        new DelayedUploadTask.Builder().build().runTask(getContext(), null);
    }

    private static SharedPreferences prefs() {
        // One private file holds both timestamps; getContext() must not be null here, which every
        // caller checks first.
        return getContext().getSharedPreferences("lzlogan", Context.MODE_PRIVATE);
    }

    /** Hands the observer the time of the last cache upload, 0 when there was none. */
    public static void getCacheTimestamp(Observer<Long> observer) {
        // The value is read now and handed to the observer at once, on the caller's thread, when
        // Observable.just is subscribed.
        Observable.just(getContext() == null ? 0L : prefs().getLong("cache_timestamp", 0L)).subscribe(observer);
    }

    public static void setCacheTimestamp(long timestamp) {
        if (getContext() != null) {
            // apply writes to disk in the background; a read right after still sees the new value.
            prefs().edit().putLong("cache_timestamp", timestamp).apply();
        }
    }

    /** Keeps the time of the upload command the server sent last. */
    public static void setUploadTimestamp(long timestamp) {
        if (getContext() != null) {
            prefs().edit().putLong("upload_timestamp", timestamp).apply();
        }
    }

    private static boolean isWifi() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network counts as not Wi-Fi.
        return info != null && info.getType() == android.net.ConnectivityManager.TYPE_WIFI;
    }

    public static TagLogger tag(String tag) {
        return new TagLogger(tag);
    }

    static String format(Object msg, Object... args) {
        String s = String.valueOf(msg);
        // Formats only when arguments are given, so a message holding a literal "%" logs as it is;
        // a pattern that fails to format also falls back to the raw text instead of throwing.
        // Locale.US keeps digits the same on every device.
        if (args == null || args.length == 0) {
            return s;
        }
        try {
            return String.format(Locale.US, s, args);
        } catch (RuntimeException e) {
            return s;
        }
    }

    static void println(int priority, String tag, String message) {
        // Priorities follow android.util.Log, VERBOSE lowest to ERROR, so with level WARN a DEBUG
        // line is dropped here before any tree sees it.
        if (priority < config.level) {
            return;
        }
        // With no trees planted the line still reaches logcat, so lines logged before plant are
        // not lost.
        if (trees.isEmpty()) {
            Log.println(priority, tag, message);
            return;
        }
        for (Tree tree : trees) {
            tree.log(priority, tag, message);
        }
    }

    static void println(int priority, String tag, Throwable t, Object msg, Object... args) {
        // A null message gives an empty text; a throwable's stack is added on a new line, or
        // stands alone when the text is empty.
        String text = msg == null ? "" : format(msg, args);
        if (t != null) {
            text = text.isEmpty() ? Log.getStackTraceString(t) : text + "\n" + Log.getStackTraceString(t);
        }
        println(priority, tag, text);
    }

    public static void verbose(Object msg, Object... args) {
        println(Log.VERBOSE, DEFAULT_TAG, null, msg, args);
    }

    /** A debug line. */
    public static void log(Object msg, Object... args) {
        println(Log.DEBUG, DEFAULT_TAG, null, msg, args);
    }

    public static void log(Throwable t) {
        println(Log.DEBUG, DEFAULT_TAG, t, null);
    }

    /** A line under the given tag, with the stack of t. */
    public static void log(String tag, String msg, Throwable t) {
        // No format arguments are passed, so a "%" in msg stays literal.
        println(Log.DEBUG, tag, t, msg);
    }

    public static void info(Object msg, Object... args) {
        println(Log.INFO, DEFAULT_TAG, null, msg, args);
    }

    public static void warn(Object msg, Object... args) {
        println(Log.WARN, DEFAULT_TAG, null, msg, args);
    }

    public static void warn(Throwable t) {
        println(Log.WARN, DEFAULT_TAG, t, null);
    }

    public static void error(Object msg, Object... args) {
        println(Log.ERROR, DEFAULT_TAG, null, msg, args);
    }

    public static void error(Throwable t) {
        println(Log.ERROR, DEFAULT_TAG, t, null);
    }

    public static void error(Throwable t, Object msg, Object... args) {
        println(Log.ERROR, DEFAULT_TAG, t, msg, args);
    }

    /** Logs the next line under a tag. */
    public static class TagLogger {
        private final String tag;

        TagLogger(String tag) {
            this.tag = tag == null ? DEFAULT_TAG : tag;
        }

        public void v(Object msg, Object... args) {
            println(Log.VERBOSE, tag, null, msg, args);
        }

        public void d(Object msg, Object... args) {
            println(Log.DEBUG, tag, null, msg, args);
        }

        public void i(Object msg, Object... args) {
            println(Log.INFO, tag, null, msg, args);
        }

        public void w(Object msg, Object... args) {
            println(Log.WARN, tag, null, msg, args);
        }

        public void w(Throwable t) {
            println(Log.WARN, tag, t, null);
        }

        public void e(Object msg, Object... args) {
            println(Log.ERROR, tag, null, msg, args);
        }

        public void e(Throwable t) {
            println(Log.ERROR, tag, t, null);
        }

        public void e(Throwable t, Object msg, Object... args) {
            println(Log.ERROR, tag, t, msg, args);
        }
    }

    /**
     * How logs are kept: the lowest level logged ("V", "D", "I", "W", "E"), where files go, how many and how
     * large, and whether uploads are allowed. build() puts it in force.
     */
    public static class Config {
        /**
         * Kept as the application context, so a Config does not hold an activity alive.
         */
        Context context;
        /**
         * The value println compares against; extraConfigLevel sets it together with levelName.
         */
        int level = Log.VERBOSE;
        private String levelName = "V";
        /**
         * 1 means save, as isSave tests; upload works the same for getAppConfigUpload.
         */
        private int save = 1;
        private int upload;
        private int fileNum = 10;
        /**
         * 512 KiB per file, beside a default of 10 files.
         */
        private int fileSize = 512 * 1024;
        private int sdkUpload;
        private int crashUpload;
        private boolean needLogan = true;
        private boolean currentMode;
        private boolean mainProcess;
        private String savePath;
        private String cachePath;
        private String encryptKey16;
        private String encryptIV16;
        private long sdkZipMax;
        private String sdkZipRPath;
        private String loganAppKey;

        public Config attchContext(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
            return this;
        }

        public Config extraConfigLevel(String levelName) {
            // A null name becomes "V", and levelOf maps unknown letters to VERBOSE too, so an
            // unknown letter logs everything.
            this.levelName = levelName == null ? "V" : levelName;
            this.level = levelOf(this.levelName);
            return this;
        }

        public Config extraConfigSave(int save) {
            this.save = save;
            return this;
        }

        public Config extraConfigUpload(int upload) {
            this.upload = upload;
            return this;
        }

        public Config extraConfigFileNum(int fileNum) {
            this.fileNum = fileNum;
            return this;
        }

        public Config extraConfigFileSize(int fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public Config extraConfigSDKUpload(int sdkUpload) {
            this.sdkUpload = sdkUpload;
            return this;
        }

        public Config extraConfigCrashUpload(int crashUpload) {
            this.crashUpload = crashUpload;
            return this;
        }

        public Config configIsNeedLogan(boolean needLogan) {
            this.needLogan = needLogan;
            return this;
        }

        public Config configCurrentMode(boolean currentMode) {
            this.currentMode = currentMode;
            return this;
        }

        public Config configIsMainProcess(boolean mainProcess) {
            this.mainProcess = mainProcess;
            return this;
        }

        public Config configSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Config configCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Config configEncryptKey16(String key) {
            this.encryptKey16 = key;
            return this;
        }

        public Config configEncryptIV16(String iv) {
            this.encryptIV16 = iv;
            return this;
        }

        public Config configSdkZipMax(long max) {
            this.sdkZipMax = max;
            return this;
        }

        public Config configSdkZipRPath(String path) {
            this.sdkZipRPath = path;
            return this;
        }


        public void build() {
            // Stores this object itself, not a copy, so setters called on it afterwards still
            // change the active config.
            config = this;
        }

        static int levelOf(String name) {
            // Case does not matter, "w" counts as "W"; name must not be null, which
            // extraConfigLevel ensures.
            switch (name.toUpperCase(Locale.US)) {
                case "D":
                    return Log.DEBUG;
                case "I":
                    return Log.INFO;
                case "W":
                    return Log.WARN;
                case "E":
                    return Log.ERROR;
                default:
                    return Log.VERBOSE;
            }
        }


        public boolean isSave() {
            // Only 1 counts as on; 0, 2 or -1 all mean off.
            return save == 1;
        }

        public int getFileNum() {
            return fileNum;
        }

        public int getFileSize() {
            return fileSize;
        }

        public boolean getAppConfigUpload() {
            return upload == 1;
        }



        public boolean getMeituLoganInit() {
            return needLogan;
        }

        public boolean getCurrentMode() {
            return currentMode;
        }


        public String getCachePath() {
            // Null until configCachePath runs; LogFileArranger then does nothing and lists no
            // files.
            return cachePath;
        }

        public String getSavePath() {
            return savePath;
        }


        public String getLoganAppKey() {
            return loganAppKey;
        }
    }
}
