package app.main.common.auth;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work of the one-tap login (token exchange) off the main thread, one task at a time.
 */
public class BackgroundExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
