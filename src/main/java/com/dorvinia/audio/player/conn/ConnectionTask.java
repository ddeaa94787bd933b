package com.dorvinia.audio.player.conn;

/**
 * A task of the TaskScheduler: it has an id and a priority (3 first, 2 after those, 1 last), and can be
 * paused, resumed and cancelled. execute() starts its work on a thread of its own, so the scheduler goes on.
 */
public abstract class ConnectionTask implements Runnable {
    private int id;
    private int priority = 1;
    private volatile boolean paused;
    protected volatile boolean cancelled;

    public int getId() {
        return id;
    }

    public void setTaskId(int id) {
        this.id = id;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isPaused() {
        return paused;
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    public synchronized void cancel() {
        cancelled = true;
        notifyAll();
    }

    /** Waits while paused; false once cancelled. */
    protected synchronized boolean waitWhilePaused() throws InterruptedException {
        while (paused && !cancelled) {
            wait();
        }
        return !cancelled;
    }

    public void execute() {
        Thread thread = new Thread(this, "ConnectionTask-" + id);
        thread.setDaemon(true);
        thread.start();
    }
}
