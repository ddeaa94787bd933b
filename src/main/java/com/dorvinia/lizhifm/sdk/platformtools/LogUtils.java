/*
 * Deprecated logging front end. Static verbose, debug, info, warn and error helpers check the
 * shared LogConfig, format the message and pass it with a priority to the shared LogPrinter. The
 * printer derives a tag from a stack frame, adds thread details and sends the line to LzLogger,
 * falling back to android.util.Log if LzLogger throws. Every helper returns the printer's result,
 * or -1 when configuration suppresses the call.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.util.Log;

import com.dorvinia.lizhifm.lzlogan.LzLogger;

/**
 * 日志操作类
 */
@Deprecated
public class LogUtils {

    /**
     * Shared by all helpers. getConfig() returns this same instance, so setter calls on it change
     * logging globally.
     */
    protected static LogConfig config = new LogConfig();
    protected static LogPrinter printer = new LogPrinter();

    /**
     * 日志打印类
     */
    public static class LogPrinter {

        protected String formatMessage(String message) {
            Thread thread = Thread.currentThread();
            // Wraps the message with the current thread's name and id through String.format.
            return String.format("", thread.getName(), thread.getId(), message);
        }

        /**
         * The tag comes from the stack frame at index lookup, clamped to the last frame when the
         * stack is shorter. With level above DEBUG, the stack walk is skipped and a fixed tag is
         * used.
         */
        protected static String getCallerTag(int lookup) {
            String tag;
            if (LogUtils.config.level <= Log.DEBUG) {
                StackTraceElement stack[] = Thread.currentThread().getStackTrace();

                if (lookup > stack.length - 1) {
                    lookup = stack.length - 1;
                }
                StackTraceElement ste = stack[lookup];
                // showFileName picks the source file name over the fully qualified class name.
                if (LogUtils.config.showFileName) {
                    tag = ste.getFileName();
                } else {
                    tag = ste.getClassName();
                }
            } else {
                tag = "LIZHI_LN";
            }
            return tag;
        }

        public int print(int priority, String message) {
            // This is a fixed stack index for the tag. Adding or removing a call layer between a
            // helper and getCallerTag shifts which frame the tag names.
            final int overWriteLevel = 5;
            int result = 1;
            String tag = getCallerTag(overWriteLevel);
            String msg = formatMessage(message);

            // Priorities outside VERBOSE to ERROR, such as ASSERT, are written nowhere but still
            // return 1.
            try {
                if (priority == Log.VERBOSE) {
                    LzLogger.tag(tag).v(msg);
                } else if (priority == Log.DEBUG) {
                    LzLogger.tag(tag).d(msg);
                } else if (priority == Log.INFO) {
                    LzLogger.tag(tag).i(msg);
                } else if (priority == Log.WARN) {
                    LzLogger.tag(tag).w(msg);
                } else if (priority == Log.ERROR) {
                    LzLogger.tag(tag).e(msg);
                }

            } catch (Exception ex) {
                // If LzLogger throws, the same line goes to android.util.Log, except DEBUG, which
                // is retried through LzLogger.log. The result becomes -1.
                if (priority == Log.VERBOSE) {
                    Log.v(tag, msg);
                } else if (priority == Log.DEBUG) {
                    LzLogger.log(tag, msg);
                } else if (priority == Log.INFO) {
                    Log.i(tag, msg);
                } else if (priority == Log.WARN) {
                    Log.w(tag, msg);
                } else if (priority == Log.ERROR) {
                    Log.e(tag, msg);
                }
                result = -1;
            }
            return result;
        }
    }

    public static class LogConfig {
        /**
         * level starts at VERBOSE, has no setter here, and controls tag lookup and isLoggable().
         * Both output flags start off, so nothing is printed until enabled or fileEnabled is set.
         */
        protected int level = Log.VERBOSE;
        protected boolean enabled = false;
        protected boolean fileEnabled = false;
        protected boolean showFileName = false;

        protected LogConfig() {
        }

        public void setFileEnabled(boolean fileEnabled) {
            this.fileEnabled = fileEnabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setShowFileName(boolean showFileName) {
            this.showFileName = showFileName;
        }
    }

    public static int verbose(Object msg, Object... args) {
        int result = -1;
        // verbose and debug print only when enabled is set; fileEnabled alone does not let them
        // through.
        if (config.enabled) {
            String message = msg.toString();
            // String.format runs only when arguments are given, so a message containing % with no
            // arguments is printed literally. msg must be non-null once logging is on.
            if (args.length > 0) {
                message = String.format(message, args);
            }
            result = printer.print(Log.VERBOSE, message);
        }
        return result;
    }

    public static int debug(Throwable e) {
        if (config.enabled) {
            return printer.print(Log.DEBUG, Log.getStackTraceString(e));
        }
        return -1;
    }

    public static int debug(Object msg, Object... args) {
        int result = -1;
        if (config.enabled) {
            String message = msg.toString();
            if (args.length > 0) {
                message = String.format(message, args);
            }
            result = printer.print(Log.DEBUG, message);
        }
        return result;
    }

    public static int debug(Throwable e, Object msg, Object... args) {
        int result = -1;
        if (config.enabled) {
            String message = msg.toString();
            if (args.length > 0) {
                message = String.format(message, args);
            }
            // The stack trace is appended on its own line after the formatted message.
            message += '\n' + Log.getStackTraceString(e);
            result = printer.print(Log.DEBUG, message);
        }
        return result;
    }

    public static int info(Object msg, Object... args) {
        int result = -1;
        // info, warn and error print when either enabled or fileEnabled is set, unlike verbose and
        // debug.
        if (!config.fileEnabled && !config.enabled) {
            return result;
        }
        String message = msg.toString();
        if (args.length > 0) {
            message = String.format(message, args);
        }
        result = printer.print(Log.INFO, message);
        return result;
    }

    public static int info(Throwable e, Object msg, Object... args) {
        int result = -1;
        if (!config.fileEnabled && !config.enabled) {
            return result;
        }
        String message = msg.toString();
        if (args.length > 0) {
            message = String.format(message, args);
        }
        message += '\n' + Log.getStackTraceString(e);
        result = printer.print(Log.INFO, message);
        return result;
    }

    public static int warn(Throwable e) {
        int result = -1;
        if (!config.fileEnabled && !config.enabled) {
            return result;
        }
        result = printer.print(Log.WARN, Log.getStackTraceString(e));
        return result;
    }

    public static int warn(Object msg, Object... args) {
        int result = -1;
        if (!config.fileEnabled && !config.enabled) {
            return result;
        }
        String message = msg.toString();
        if (args.length > 0) {
            message = String.format(message, args);
        }
        result = printer.print(Log.WARN, message);
        return result;
    }

    public static int warn(Throwable e, Object msg, Object... args) {
        int result = -1;
        if (!config.fileEnabled && !config.enabled) {
            return result;
        }
        String message = msg.toString();
        if (args.length > 0) {
            message = String.format(message, args);
        }
        message += '\n' + Log.getStackTraceString(e);
        result = printer.print(Log.WARN, message);
        return result;
    }

    public static int error(Throwable e) {
        int result = -1;
        if (!config.fileEnabled && !config.enabled) {
            return result;
        }
        result = printer.print(Log.ERROR, Log.getStackTraceString(e));
        return result;
    }

    public static int error(Object msg, Object... args) {
        int result = -1;
        if (!config.fileEnabled && !config.enabled) {
            return result;
        }
        String message = msg.toString();
        if (args.length > 0) {
            message = String.format(message, args);
        }
        result = printer.print(Log.ERROR, message);
        return result;
    }

    public static int error(Throwable e, Object msg, Object... args) {
        int result = -1;
        if (!config.fileEnabled && !config.enabled) {
            return result;
        }
        String message = msg.toString();
        if (args.length > 0) {
            message = String.format(message, args);
        }
        message += '\n' + Log.getStackTraceString(e);
        result = printer.print(Log.ERROR, message);
        return result;
    }

    public static boolean isLoggable() {
        // True while level is VERBOSE or DEBUG, which is the same test getCallerTag uses to decide
        // whether to walk the stack.
        return config.level <= Log.DEBUG;
    }

    public static LogConfig getConfig() {
        return config;
    }

}
