/*
 * Mutable request descriptor handed to StnTaskDispatcher. Its type bits pick the route, cmdId and
 * cgiPath identify the request, and the timeout and retry fields feed TaskState.computeTimeout.
 * checkTaskValid may rewrite type, retryTimes and maxTimeoutMillis in place.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class StnTask {
    public boolean isShortLinkOnly = false;
    public boolean isLongLinkOnly = false;
    public boolean isRetryable = true;
    public boolean requireNetwork;
    public boolean isSendEnabled = true;

    public int connectMode = 0;

    public int maxAttempts = 3;
    public boolean needReconnect = false;
    public int extraTimeoutMillis = 0;
    public int retryTimes = 1; // 超时后重试的次数，默认重试1次
    public int maxTimeoutMillis = 60 * 1000; // 最大超时时间 1分钟

    /**
     * Shared by all tasks. nextTaskId updates it with compare-and-set, so concurrent constructions
     * get distinct ids.
     */
    private static AtomicInteger taskIdCounter = new AtomicInteger(32751);
    public int taskId = nextTaskId();//用 taskIdCounter 取获得

    public Object userContext;//请求传递的参数

    public int type;
    public int cmdId;

    public String cgiPath;//路径
    public ArrayList<String> hosts;

    public static int nextTaskId() {
        // 计数到 32753 后归零，返回值偏移 11
        while (true) {
            int current = taskIdCounter.get();
            // Trace: a stored 32751 yields 32762 and 32752 yields 32763; a stored 32753 then wraps
            // to 0 and yields 11. Ids therefore run 11..32763 and then repeat.
            int id = current == 32753 ? 0 : current;
            if (taskIdCounter.compareAndSet(current, id + 1)) {
                return id + 11;
            }
        }
    }

    public StnTask(int type, int cmdId, String cgiPath, ArrayList<String> hosts) {
        this.type = type;
        this.cmdId = cmdId;
        this.cgiPath = cgiPath;
        this.hosts = hosts;
    }
}
