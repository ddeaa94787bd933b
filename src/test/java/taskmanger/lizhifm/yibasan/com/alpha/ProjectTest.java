/*
 * Robolectric tests of how Project runs a graph of Tasks built with Project.Builder. Each test
 * builds a graph and registers a listener through listen, which records finished task names and
 * counts down done when the project finishes. It then starts the project and waits in awaitDone.
 * The creator maps names to tasks: a Skip prefix gives a Step whose shouldRun is false, Boom gives
 * a task whose run throws, Unknown gives null, and any other name gives a Step that records itself
 * in ran. ran and finished are synchronized lists because tasks and callbacks report from
 * whichever thread runs them.
 */
package taskmanger.lizhifm.yibasan.com.alpha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProjectTest {

    private final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> finished = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Counted down once, by onProjectFinish. JUnit makes a new instance for each test, so each
     * test gets a fresh latch and fresh lists.
     */
    private final CountDownLatch done = new CountDownLatch(1);

    /**
     * A task that only records its name in ran. The runs flag lets a test build one that the
     * project must skip.
     */
    private class Step extends Task {
        private final boolean runs;

        Step(String name, boolean runs) {
            super(name);
            this.runs = runs;
        }

        @Override
        public void run() {
            ran.add(getName());
        }

        @Override
        public boolean shouldRun() {
            return runs;
        }
    }

    private final ITaskCreator creator = new ITaskCreator() {
        @Override
        public Task createTask(String taskName) {
            // The prefix is checked first, so a name such as SkipBoom gives a skipped Step rather
            // than a throwing task.
            if (taskName.startsWith("Skip")) {
                return new Step(taskName, false);
            }
            if (taskName.equals("Boom")) {
                return new Task(taskName) {
                    @Override
                    public void run() {
                        throw new IllegalStateException("boom");
                    }
                };
            }
            // Unknown yields no task at all. The second test expects tasks placed after it to run
            // anyway.
            return taskName.equals("Unknown") ? null : new Step(taskName, true);
        }
    };

    private void start(Project project) throws InterruptedException {
        listen(project);
        project.start();
        awaitDone();
    }

    private void listen(Project project) {
        project.addOnProjectExecuteListener(new OnProjectExecuteListener() {
            @Override
            public void onProjectStart() {
            }

            @Override
            public void onTaskFinish(String taskName) {
                finished.add(taskName);
            }

            @Override
            public void onProjectFinish() {
                done.countDown();
            }
        });
    }

    /**
     * Waits up to 500 rounds of 10 ms, about 5 seconds. Each round idles the main looper, because
     * the test itself holds the main thread and work posted there runs only when idle is called.
     */
    private void awaitDone() throws InterruptedException {
        for (int i = 0; i < 500 && !done.await(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with "project finished" if the wait ran out before onProjectFinish.
        assertEquals("project finished", 0, done.getCount());
    }

    @Test
    public void eachTaskRunsOnlyAfterAllThatItComesAfter() throws InterruptedException {
        // the shape of the app's start graphs: roots, a join on several, a chain behind it
        Project project = new Project.Builder().setProjectName("p").setTaskCreator(creator)
                .add("A").add("B").add("C")
                .add("Join").afterAll("A", "B", "C")
                .add("Next").after("Join")
                .add("Last").afterAll("Next", "A")
                .create();
        // Last comes after Next, which comes after Join, which comes after A, B and C, so Last
        // depends on all five others and must be sixth of six.
        start(project);
        assertEquals(6, ran.size());
        assertTrue(ran.indexOf("Join") > ran.indexOf("A"));
        assertTrue(ran.indexOf("Join") > ran.indexOf("B"));
        assertTrue(ran.indexOf("Join") > ran.indexOf("C"));
        assertTrue(ran.indexOf("Next") > ran.indexOf("Join"));
        assertEquals("Last", ran.get(5));
        // Six finish reports for six tasks: onTaskFinish fires once for each.
        assertEquals(6, finished.size());
    }

    @Test
    public void skippedFailingAndUnknownTasksDoNotHoldBackThoseAfterThem() throws InterruptedException {
        // SkipMe is skipped, Boom throws and Unknown has no task. After waits on all three and
        // must still run, and be the only name in ran.
        Project project = new Project.Builder().setTaskCreator(creator)
                .add("SkipMe")
                .add("Boom")
                .add("Unknown").after("SkipMe")
                .add("After").afterAll("SkipMe", "Boom", "Unknown")
                .create();
        start(project);
        assertEquals(Collections.singletonList("After"), ran);
        // A skipped task and a failing task still report onTaskFinish.
        assertTrue(finished.contains("SkipMe"));
        assertTrue(finished.contains("Boom"));
    }

    @Test
    public void aTaskWithACompleteHandlerEndsWhenCompletedAndOnlyOnce() throws InterruptedException {
        // Waiting's run returns at once, but with a CompleteHandler set the task counts as done
        // only when complete is called.
        final CompleteHandler handler = new CompleteHandler();
        final CountDownLatch executed = new CountDownLatch(1);
        Task waiting = new Task("Waiting") {
            @Override
            public void run() {
                executed.countDown();
            }
        };
        waiting.setCompleteHandler(handler);
        Project project = new Project.Builder().addTask(waiting)
                .addTask(new Step("After", true)).after("Waiting").create();
        listen(project);
        project.start();
        assertTrue(executed.await(5, TimeUnit.SECONDS));
        // The extra 100 ms after run shows that After is held back by the handler, not just slow.
        Thread.sleep(100);
        assertFalse(ran.contains("After"));
        handler.complete();
        // The second complete must change nothing: finished ends with exactly two names, Waiting
        // and After.
        handler.complete();
        awaitDone();
        assertEquals(Collections.singletonList("After"), ran);
        assertEquals(2, finished.size());
    }

    @Test
    public void uiTasksRunOnTheMainThreadAndTheMonitorHearsEveryTask() throws InterruptedException {
        final List<String> timed = Collections.synchronizedList(new ArrayList<String>());
        final Thread[] uiThread = new Thread[1];
        // The second constructor argument true marks a UI task, which overrides execute rather
        // than run. The test expects it to execute on the main looper's thread.
        Task ui = new Task("Ui", true) {
            @Override
            public void execute() {
                uiThread[0] = Thread.currentThread();
            }
        };
        Project project = new Project.Builder().add("Unknown").addTask(ui).create();
        project.setMonitorCallback(new MonitorCallback() {
            @Override
            public void onTaskStartTime(String taskName, long startTime) {
                timed.add("start " + taskName);
            }

            @Override
            public void onTaskFinishTime(String taskName, long finishTime) {
                timed.add("finish " + taskName);
            }

            @Override
            public void taskCostTime(String taskName, long costTime) {
                timed.add("cost " + taskName);
            }

            @Override
            public void projectCostTime(long costTime) {
                timed.add("project");
            }
        });
        start(project);
        assertEquals(Looper.getMainLooper().getThread(), uiThread[0]);
        // Unknown has no task and so gets no monitor calls. timed must hold Ui's start, finish and
        // cost, then the project's cost, in that order.
        assertEquals(java.util.Arrays.asList("start Ui", "finish Ui", "cost Ui", "project"), timed);
    }
}
