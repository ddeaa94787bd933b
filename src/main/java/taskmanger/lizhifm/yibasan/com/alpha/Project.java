/*
 * Runs a dependency graph of tasks. start() dispatches every task with no unfinished predecessors.
 * Each task's finish, reported through onTaskFinish, counts down its successors' waiting counts
 * and dispatches those that reach zero. UI-thread tasks are posted to a shared main-looper Handler
 * and the rest go to a shared cached pool, higher priority first within each batch. A countdown of
 * unfinished tasks ends the project when it reaches zero, which notifies the monitor and the
 * listeners.
 */
package taskmanger.lizhifm.yibasan.com.alpha;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A graph of tasks: each starts when all those it comes after have finished; the project finishes with its
 * last task. Listeners and the monitor hear of the project and of every task.
 */
public class Project {
    /**
     * The pool is shared by all projects; being cached, it runs tasks that become ready together
     * in parallel with no fixed thread limit.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    /**
     * Created lazily by mainHandler() on the first UI-thread dispatch.
     */
    private static Handler mainHandler;

    private final String name;
    private final List<Task> tasks;
    /**
     * Counts the tasks not yet finished; the decrement that reaches zero ends the project.
     * Task.finish() reports each task at most once, so duplicate finishes cannot push it lower.
     */
    private final AtomicInteger remaining;
    private final List<OnProjectExecuteListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * It is volatile, so a callback set on one thread is seen by tasks finishing on pool threads;
     * readers copy it to a local before the null check.
     */
    private volatile MonitorCallback monitorCallback;
    private int mode = Task.RUN_MODE_ALL_PROCESS;
    private long startTime;

    Project(String name, List<Task> tasks) {
        this.name = name;
        this.tasks = tasks;
        // The count starts at one per task in the list and must match the number of finishes that
        // will arrive.
        this.remaining = new AtomicInteger(tasks.size());
        for (Task task : tasks) {
            // Task.perform() and finish() report through this link; without it a task would run
            // but the project would never count it.
            task.project = this;
        }
    }

    public String getName() {
        return name;
    }

    public void setMonitorCallback(MonitorCallback monitorCallback) {
        this.monitorCallback = monitorCallback;
    }

    public void addOnProjectExecuteListener(OnProjectExecuteListener listener) {
        listeners.add(listener);
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    int getMode() {
        return mode;
    }

    public void start() {
        AlphaLog.log("project start " + name);
        startTime = System.currentTimeMillis();
        for (OnProjectExecuteListener l : listeners) {
            l.onProjectStart();
        }
        // With no tasks, no finish would ever arrive, so the project ends at once.
        if (tasks.isEmpty()) {
            finishProject();
            return;
        }
        List<Task> ready = new ArrayList<>();
        for (Task task : tasks) {
            // Only tasks with no unfinished predecessors start here; if every task waits on
            // another, nothing is dispatched.
            if (task.waiting.get() == 0) {
                ready.add(task);
            }
        }
        dispatch(ready);
    }

    private void dispatch(List<Task> ready) {
        // Sorts by descending priority, so priorities 5, 0 and 3 are dispatched as 5, 3, 0; this
        // orders only submission, since pool tasks then run concurrently.
        Collections.sort(ready, new Comparator<Task>() {
            @Override
            public int compare(Task a, Task b) {
                return b.getPriority() - a.getPriority();
            }
        });
        for (final Task task : ready) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    task.perform();
                }
            };
            // UI-thread tasks run after the current main-thread message; the others start on pool
            // threads.
            if (task.isInUiThread()) {
                mainHandler().post(r);
            } else {
                POOL.execute(r);
            }
        }
    }

    /**
     * It is synchronized so that concurrent first calls create only one Handler.
     */
    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    void onTaskStart(Task task, long time) {
        MonitorCallback monitor = monitorCallback;
        if (monitor != null) {
            monitor.onTaskStartTime(task.getName(), time);
        }
    }

    /**
     * Called once per task from Task.finish(), on whichever thread finished it.
     */
    void onTaskFinish(Task task, long time, long cost) {
        MonitorCallback monitor = monitorCallback;
        if (monitor != null) {
            monitor.onTaskFinishTime(task.getName(), time);
            monitor.taskCostTime(task.getName(), cost);
        }
        for (OnProjectExecuteListener l : listeners) {
            l.onTaskFinish(task.getName());
        }
        List<Task> ready = new ArrayList<>();
        // Task.after() raised each successor's count once per predecessor, and only the decrement
        // that reaches zero adds it; a task after two others is dispatched only when the second
        // finishes.
        for (Task next : task.successors) {
            if (next.waiting.decrementAndGet() == 0) {
                ready.add(next);
            }
        }
        dispatch(ready);
        // Counted after the listeners and the successor dispatch, so onProjectFinish comes after
        // the last task's onTaskFinish.
        if (remaining.decrementAndGet() == 0) {
            finishProject();
        }
    }

    /**
     * Reached from start() for an empty project, or from the task finish that takes remaining to
     * zero.
     */
    private void finishProject() {
        AlphaLog.log("project finish " + name);
        MonitorCallback monitor = monitorCallback;
        if (monitor != null) {
            // The cost is wall-clock time from start() to the last finish: started at 1000 and
            // finished at 1450 gives 450.
            monitor.projectCostTime(System.currentTimeMillis() - startTime);
        }
        for (OnProjectExecuteListener l : listeners) {
            l.onProjectFinish();
        }
    }

    /**
     * Adds tasks in order; after() and afterAll() bind the task added last to the named ones before it.
     */
    public static class Builder {
        private String projectName = "Project";
        private ITaskCreator taskCreator;
        /**
         * Keyed by task name in insertion order; a second task with the same name replaces the
         * first but keeps the first's position.
         */
        private final Map<String, Task> tasks = new LinkedHashMap<>();
        /**
         * The task that after() binds; it is null after an unknown name, so the after() calls that
         * follow do nothing until the next add.
         */
        private Task last;

        public Builder setProjectName(String projectName) {
            this.projectName = projectName;
            return this;
        }

        public Builder setTaskCreator(ITaskCreator taskCreator) {
            this.taskCreator = taskCreator;
            return this;
        }

        public Builder add(String taskName) {
            // Without a creator, or for a name the creator doesn't know, the task is null; it is
            // logged and left out.
            Task task = taskCreator != null ? taskCreator.createTask(taskName) : null;
            if (task == null) {
                AlphaLog.log("no task named " + taskName);
            }
            return addTask(task);
        }

        public Builder addTask(Task task) {
            last = task;
            if (task != null) {
                tasks.put(task.getName(), task);
            }
            return this;
        }

        public Builder after(String taskName) {
            if (last != null) {
                // tasks.get is null for a name not yet added, and Task.after ignores null, so
                // predecessors must be added before the tasks that follow them.
                last.after(tasks.get(taskName));
            }
            return this;
        }

        public Builder afterAll(String... taskNames) {
            for (String taskName : taskNames) {
                after(taskName);
            }
            return this;
        }

        public Project create() {
            Project project = new Project(projectName, new ArrayList<>(tasks.values()));
            // Clearing lets the builder start a fresh project, while the created project keeps its
            // own list.
            tasks.clear();
            last = null;
            return project;
        }
    }
}
