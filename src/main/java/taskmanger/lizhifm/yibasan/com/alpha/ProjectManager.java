/*
 * Singleton queue of projects. addProject and addProjectWithMode record each project's run mode
 * and queue it. start() drains the queue and starts each project, passing over main-process-only
 * ones outside the main process.
 */
package taskmanger.lizhifm.yibasan.com.alpha;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds projects until start() runs them; a project added with mode Task.RUN_MODE_MAIN_PROCESS runs only in
 * the main process.
 */
public class ProjectManager {
    private static final ProjectManager instance = new ProjectManager();
    private final List<Project> pending = new ArrayList<>();

    public static ProjectManager getInstance() {
        return instance;
    }

    public synchronized void addProject(Project project) {
        addProjectWithMode(project, Task.RUN_MODE_ALL_PROCESS);
    }

    public synchronized void addProjectWithMode(Project project, int mode) {
        project.setMode(mode);
        pending.add(project);
    }

    public void start() {
        List<Project> projects;
        synchronized (this) {
            // The queue is copied and cleared under the lock, and the projects start outside it,
            // so addProject from other threads isn't blocked meanwhile; projects added then wait
            // for the next start().
            projects = new ArrayList<>(pending);
            pending.clear();
        }
        for (Project project : projects) {
            if (project.getMode() != Task.RUN_MODE_MAIN_PROCESS || AppContext.isMainProcess()) {
                project.start();
            } else {
                // A project passed over here is dropped from the queue, not kept for later.
                AlphaLog.log("project " + project.getName() + " runs only in the main process");
            }
        }
    }
}
