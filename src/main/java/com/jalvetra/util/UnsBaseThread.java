package com.jalvetra.util;

/**
 * A restartable worker loop: start() runs prepare() once on a new thread, then execute() while
 * isRunning is set and execute() returns true, then clear(). Each start() makes a fresh thread,
 * so the same object can be started again after it has stopped.
 */
public abstract class UnsBaseThread {
    protected volatile boolean isRunning;
    private final String name;
    private volatile Thread thread;

    public UnsBaseThread(String name) {
        this.name = name;
    }

    public synchronized void start() {
        if (isRunning) {
            return;
        }
        isRunning = true;
        thread = new Thread(name) {
            @Override
            public void run() {
                loop(this);
            }
        };
        thread.start();
    }

    /**
     * Asks the loop to end and waits up to timeout milliseconds for it (no wait when called from
     * the loop's own thread).
     */
    public void stop(int timeout) {
        Thread t;
        synchronized (this) {
            isRunning = false;
            t = thread;
        }
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(timeout);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void loop(Thread self) {
        try {
            if (prepare()) {
                while (isRunning && thread == self && execute()) {
                    // one unit of work per execute()
                }
            }
        } finally {
            synchronized (this) {
                if (thread == self) {
                    isRunning = false;
                }
            }
            clear();
        }
    }

    protected boolean prepare() {
        return true;
    }

    protected abstract boolean execute();

    protected void clear() {
    }
}
