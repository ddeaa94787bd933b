/*
 * Stand-in for the callback of Meituan-Dianping's Logan log library (not served by any registry) that says
 * the log files are written out and ready to arrange.
 */
package com.dianping.logan.route;

public interface IFileArrangeCallback {
    void onArrangeFile();
}
