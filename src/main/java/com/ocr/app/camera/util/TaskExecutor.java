/*
 * Each submit wraps the Task in a Callable on one single-thread executor, so tasks run in
 * submission order and the returned Future yields doWork's value; shutdown refuses new tasks but
 * lets queued ones finish.
 */
package com.ocr.app.camera.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs camera tasks one after another on a background thread.
 */
public class TaskExecutor {
    public final ExecutorService service = Executors.newSingleThreadExecutor();

    public <T> Future<T> submit(final Task<T> task) {
        return service.submit(new Callable<T>() {
            @Override
            public T call() {
                return task.doWork();
            }
        });
    }

    public void shutdown() {
        service.shutdown();
    }

    /**
     * The base doWork returns null, so a Task must override it for its Future to carry a result.
     */
    public static class Task<T> {
        public T doWork() {
            return null;
        }
    }
}
