/*
 * Base for work run by AsyncExecutor: call runs on a worker thread and onError receives its
 * failures. onResult gets the result on the main thread and does nothing unless overridden.
 */
package app.emv;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;

public abstract class TaskCallable<T> implements Callable<T> {
    @Override
    public abstract T call() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException;

    public abstract void onError(@NonNull Exception e);

    public void onResult(@Nullable T t) {
    }
}
