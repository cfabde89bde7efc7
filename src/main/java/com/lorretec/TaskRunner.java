package com.lorretec;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs BaseTasks one at a time, in the order they are submitted, on a single shared background
 * thread.
 */
public abstract class TaskRunner {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Runs doInBackground and then onSuccess, both on a background thread.
     */
    public static void execute(BaseTask task) {
        // An exception from doInBackground skips onSuccess.
        executor.execute(() -> task.onSuccess(task.doInBackground()));
    }
}
