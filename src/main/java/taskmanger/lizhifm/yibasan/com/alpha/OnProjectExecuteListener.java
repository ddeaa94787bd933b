/*
 * Hears a project start, each task finish by name, and then the project's end.
 */
package taskmanger.lizhifm.yibasan.com.alpha;

public interface OnProjectExecuteListener {
    void onProjectStart();

    void onTaskFinish(String taskName);

    void onProjectFinish();
}
