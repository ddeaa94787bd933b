package taskmanger.lizhifm.yibasan.com.alpha;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One step of a project. It starts once every task it comes after has finished, on the main thread or on
 * the project's pool, and finishes when execute() returns, or, with a CompleteHandler, when that is completed.
 * A subclass writes its work in run(), runTask() or execute(); each of them calls the next by default.
 */
public class Task {
    /** Runs only in the app's main process. */
    public static final int RUN_MODE_MAIN_PROCESS = 1;
    /** Runs in whatever process starts the project. */
    public static final int RUN_MODE_ALL_PROCESS = 2;

    private final String name;
    private final boolean inUiThread;
    private CompleteHandler completeHandler;
    final List<Task> successors = new ArrayList<>();
    final AtomicInteger waiting = new AtomicInteger();
    private final AtomicBoolean finished = new AtomicBoolean();
    Project project;
    private long startTime;

    public Task(String name) {
        this(name, false);
    }

    public Task(String name, boolean inUiThread) {
        this.name = name;
        this.inUiThread = inUiThread;
    }

    public String getName() {
        return name;
    }

    public boolean isInUiThread() {
        return inUiThread;
    }

    public void setCompleteHandler(CompleteHandler completeHandler) {
        this.completeHandler = completeHandler;
        completeHandler.attach(this);
    }

    public void execute() {
        runTask();
    }

    public void runTask() {
        run();
    }

    public void run() {
    }

    /** A task that should not run is passed over, and the tasks after it go on. */
    public boolean shouldRun() {
        return true;
    }

    public boolean isEnabled() {
        return true;
    }

    /** Among the tasks that become ready together, the higher priority is started first. */
    public int getPriority() {
        return 0;
    }

    public int getRunMode() {
        return RUN_MODE_ALL_PROCESS;
    }

    void after(Task predecessor) {
        if (predecessor != null && predecessor != this && !predecessor.successors.contains(this)) {
            predecessor.successors.add(this);
            waiting.incrementAndGet();
        }
    }

    void perform() {
        boolean runs = shouldRun() && isEnabled()
                && (getRunMode() != RUN_MODE_MAIN_PROCESS || AppContext.isMainProcess());
        if (!runs) {
            AlphaLog.log("skip task " + name);
            finish();
            return;
        }
        startTime = System.currentTimeMillis();
        if (project != null) {
            project.onTaskStart(this, startTime);
        }
        try {
            execute();
        } catch (Throwable t) {
            AlphaLog.log("task " + name + " failed: " + t);
            finish();
        }
        if (completeHandler == null) {
            finish();
        }
    }

    void finish() {
        if (!finished.getAndSet(true) && project != null) {
            long now = System.currentTimeMillis();
            project.onTaskFinish(this, now, startTime == 0 ? 0 : now - startTime);
        }
    }
}
