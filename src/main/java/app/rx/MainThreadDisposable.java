package app.rx;

import android.os.Looper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.concurrent.atomic.AtomicBoolean;

import disposables.Disposable;

/**
 * 처음 폐기될 때 {@link #onDispose()}를 메인 스레드에서 한 번만 실행하는 Disposable입니다.
 */
public abstract class MainThreadDisposable implements Disposable {

    public final AtomicBoolean disposed = new AtomicBoolean();

    /**
     * 처음 {@link #dispose()}가 호출될 때 메인 스레드에서 한 번 호출됩니다.
     */
    public abstract void onDispose();

    /**
     * 메인 스레드에서 호출되면 바로, 그렇지 않으면 메인 스레드에 예약하여 {@link #onDispose()}를 실행합니다.
     * 두 번째 이후의 호출은 아무 작업도 하지 않습니다.
     */
    @Override
    public final void dispose() {
        // compareAndSet lets only the first caller through, so onDispose runs at most once even
        // when dispose races across threads.
        if (disposed.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onDispose();
            } else {
                // Off the main thread onDispose is posted, so isDisposed already returns true
                // before the cleanup has run.
                AndroidSchedulers.mainThread().scheduleDirect(this::onDispose);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposed.get();
    }
}
