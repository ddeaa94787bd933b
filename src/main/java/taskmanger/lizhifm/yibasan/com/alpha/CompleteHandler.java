package taskmanger.lizhifm.yibasan.com.alpha;

/**
 * Given to a task whose work ends later than execute(): the task finishes when complete() is called.
 */
public class CompleteHandler {
    private Task task;

    void attach(Task task) {
        this.task = task;
    }

    public void complete() {
        if (task != null) {
            task.finish();
        }
    }
}
