/*
 * Static settings for paging, retries, polling, batching, timeouts and display limits, held as
 * mutable public ints.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

public class LiveConstants {

    public static int defaultPageSize = 20;                  // 默认的页大小

    public static int maxRetry = 2;

    public static int pollIntervalSeconds = 2;               // 轮询时间(秒）

    public static int batchSize = 5;
    public static int displayLimit = 30;
    public static int timeoutMillis = 1500;
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes.
     */
    public static int sessionTimeoutMillis = 30*60*1000;     // 单次会话有效时间
    public static int heartbeatIntervalMillis = 2000;

    public static int maxVisibleItems = 10;                  // 默认的屏幕可见最大 Item 数量
    public static int minBatchSize = 5;
    public static int maxQueueSize = 40;
    public static int historySize = 20;
}
