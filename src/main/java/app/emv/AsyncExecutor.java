/*
 * Runs a TaskCallable's call on a cached thread pool and delivers the result to onResult on the
 * main looper thread. execute wraps the callable in a TaskRunnable. When call returns, the
 * TaskRunnable posts a CallbackRunnable that carries the result to mainHandler. Exceptions from
 * call reach onError on the worker thread.
 */
package app.emv;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncExecutor {

    public final Executor executor = Executors.newCachedThreadPool();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> void execute(@NonNull TaskCallable<T> callable) {
        try {
            executor.execute(new TaskRunnable<>(mainHandler, callable));
        } catch (Exception ex) {
            // This catch covers failures while submitting the task, such as rejection, so call has
            // not run and onError runs on the caller's thread.
            callable.onError(ex);
        }
    }

    public static class TaskRunnable<R> implements Runnable {

        @NonNull
        public final Handler handler;

        @NonNull
        public final TaskCallable<R> callable;

        public TaskRunnable(@NonNull Handler handler, @NonNull TaskCallable<R> callable) {
            this.handler = handler;
            this.callable = callable;
        }

        @Override
        public void run() {
            try {
                R r = callable.call();
                // The result is posted rather than passed on directly, so onResult runs on the
                // main thread and the worker returns at once.
                handler.post(new CallbackRunnable<>(callable, r));
            } catch (Exception e) {
                callable.onError(e);
            }
        }
    }

    public static class CallbackRunnable<T> implements Runnable {

        @NonNull
        public final TaskCallable<T> callable;

        @Nullable
        public final T result;

        public CallbackRunnable(@NonNull TaskCallable<T> callable, @Nullable T result) {
            this.callable = callable;
            this.result = result;
        }

        @Override
        public void run() {
            callable.onResult(result);
        }
    }
}
