/*
 * Runs every registered task on the main thread every periodMs milliseconds, keeping the repeating
 * post alive only while at least one task is registered. Tasks are weak keys, so a task nobody
 * else references drops out after garbage collection without removeTask.
 */
package com.my.target;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Periodically runs weakly referenced tasks on the main thread
 */
public class TaskScheduler {

    @NonNull
    public static final TaskScheduler defaultInstance = TaskScheduler.withPeriod(1000);

    @NonNull
    private static final Handler handler = new Handler(Looper.getMainLooper());

    @NonNull
    private final WeakHashMap<Runnable, Boolean> tasks = new WeakHashMap<>();

    @NonNull
    private final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            runTasks();
        }
    };

    private final int periodMs;

    private TaskScheduler(int period) {
        this.periodMs = period;
    }

    @NonNull
    public static final TaskScheduler withPeriod(int periodMs) {
        return new TaskScheduler(periodMs);
    }

    private void runTasks() {
        synchronized (this) {
            // Iterating a copy lets a task add or remove tasks from inside run, since the lock is
            // reentrant on the same thread.
            Set<Runnable> tasks = new HashSet<>(this.tasks.keySet());
            for (Runnable task : tasks) {
                task.run();
            }
            if (this.tasks.keySet().size() > 0) {
                schedule();
            }
        }
    }

    private void schedule() {
        handler.postDelayed(flushRunnable, periodMs);
    }

    @androidx.annotation.AnyThread
    public void addTask(@NonNull Runnable task) {
        synchronized (this) {
            int size = tasks.size();
            // Posts only when the map was empty and the task is new: adding A to an empty map
            // schedules, adding B then does not, and re-adding A gets TRUE back from put and does
            // not.
            if (tasks.put(task, Boolean.TRUE) == null && size == 0) {
                schedule();
            }
        }
    }

    @androidx.annotation.AnyThread
    public void removeTask(@NonNull Runnable task) {
        synchronized (this) {
            tasks.remove(task);
            // Each instance has its own flushRunnable, so this cancels only this scheduler's
            // pending run on the shared handler.
            if (tasks.size() == 0) {
                handler.removeCallbacks(flushRunnable);
            }
        }
    }
}
