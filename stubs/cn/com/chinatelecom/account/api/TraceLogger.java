// Stand-in for the China Telecom one-tap login SDK (cn.com.chinatelecom), which no registry serves; it never signs in by itself.
package cn.com.chinatelecom.account.api;

public interface TraceLogger {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg, Throwable tr);
}
