package taskmanger.lizhifm.yibasan.com.alpha;

/**
 * Timings of a project and of each of its tasks, in milliseconds.
 */
public interface MonitorCallback {
    void onTaskStartTime(String taskName, long startTime);

    void onTaskFinishTime(String taskName, long finishTime);

    void taskCostTime(String taskName, long costTime);

    void projectCostTime(long costTime);
}
