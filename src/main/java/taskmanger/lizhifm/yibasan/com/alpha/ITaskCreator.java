package taskmanger.lizhifm.yibasan.com.alpha;

/**
 * Builds the task that a project names; null when the name is unknown, and the project then leaves it out.
 */
public interface ITaskCreator {
    Task createTask(String taskName);
}
