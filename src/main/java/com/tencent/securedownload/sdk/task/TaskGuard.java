package com.tencent.securedownload.sdk.task;

/** A flag that a task's state is kept in. */
public class TaskGuard {

    private volatile boolean running;

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }
}
