package app.emv;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Receives the outcome of a challenge. TransactionCallbackAdapter maps each provider event to
 * exactly one of these methods.
 */
public interface ChallengeCallback {
    /**
     * Called when the transaction has completed
     */
    void onChallengeCompleted(@NonNull CompletionEvent completionEvent);

    /**
     * Called on errors and on timeout
     */
    void onChallengeError(@NonNull ErrorEvent errorEvent);

    /**
     * Called when the transaction was cancelled
     */
    void onCancel();

    interface CompletionEvent {
    }

    interface ErrorEvent {
        @NonNull
        String getDescription();

        @NonNull
        String getCode();

        @Nullable
        String getDetail();
    }
}
