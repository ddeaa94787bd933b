// Stand-in for the Logan log SDK (com.dianping.logan), which Maven Central does not serve.
package com.dianping.logan.route;

public interface IFileArrangeCallback {
    void onArrangeFile();
}
