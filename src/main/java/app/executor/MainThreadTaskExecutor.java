/*
 * Builds two executors: one that posts each runnable to a Handler on the main looper, so it runs
 * on the main thread, and a SerialExecutor that wraps the executor passed in.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

public class MainThreadTaskExecutor implements TaskExecutor {
    public final Handler mainThreadHandler;
    public final Executor mainThreadExecutor;
    public final SerialExecutor serialExecutor;

    public MainThreadTaskExecutor(Executor executor) {
        mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                // post() only queues the command, so execute() returns before the command runs.
                mainThreadHandler.post(command);
            }
        };
        serialExecutor = new SerialExecutor(executor);
    }
}
