/*
 * Adapts the provider's transaction callbacks to a ChallengeCallback. Protocol, runtime and
 * timeout callbacks each build a ChallengeDetailsImpl from a code, a description and an optional
 * detail. Completion and cancellation clear the security log before they notify the listener.
 * Completion also wraps the reported key and message version in a ChallengeTokenImpl.
 */
package app.emv;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.emv.ChallengeCallback.CompletionEvent;
import app.emv.ChallengeCallback.ErrorEvent;

/**
 * Translates provider callbacks into ChallengeCallback calls. Protocol errors, runtime errors and
 * timeout all arrive as onChallengeError.
 */
public class TransactionCallbackAdapter implements transaction.Callbacks {

    @NonNull
    public final Context context;
    @NonNull
    public final ChallengeCallback listener;

    public TransactionCallbackAdapter(@NonNull Context context, @NonNull ChallengeCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onProtocolError(@NonNull event.ResultEvent e) {
        event.InfoSource infoSource = e.getInfo();
        // The order matches the constructor: code, then description, then the info source's
        // detail.
        ErrorEvent details = new ChallengeDetailsImpl(infoSource.getCode(),
                infoSource.getDescription(), infoSource.getDetail());
        listener.onChallengeError(details);
    }

    @Override
    public void onRuntimeError(@NonNull event.LogEvent e) {
        // Runtime errors carry no detail, so getDetail returns null for them.
        ErrorEvent details = new ChallengeDetailsImpl(e.getCode(), e.getMessage(), null);
        listener.onChallengeError(details);
    }

    @Override
    public void onCompleted(@NonNull event.KeyValueSource src) {
        // Clearing on success and on cancel discards the SW and CRes entries logged during the
        // challenge; the error paths leave the log in place.
        SecurityLogger.clearLog(context);
        // The key becomes the reference id argument, and the value string is converted with
        // MessageVersion.fromValue.
        CompletionEvent token = new ChallengeTokenImpl(src.getKey(),
                config.MessageVersion.fromValue(src.getValue()));
        listener.onChallengeCompleted(token);
    }

    @Override
    public void onCancelled() {
        SecurityLogger.clearLog(context);
        listener.onCancel();
    }

    @Override
    public void onTimeout() {
        // Timeout arrives without an event object, so it reports a fixed code and message with no
        // detail.
        ErrorEvent details = new ChallengeDetailsImpl("000", "Transaction closed due to internal timeout expiration", null);
        listener.onChallengeError(details);
    }

    public static class ChallengeTokenImpl implements CompletionEvent {

        public ChallengeTokenImpl(@NonNull String dsReferenceId, @NonNull config.MessageVersion messageVersion) {
        }
    }

    /**
     * ErrorEvent implementation that holds the code, description and detail passed in and returns
     * them from its getters.
     */
    public static class ChallengeDetailsImpl implements ErrorEvent {
        @NonNull
        public final String code;
        @NonNull
        public final String description;
        @Nullable
        public final String detail;

        public ChallengeDetailsImpl(@NonNull String code, @NonNull String description, @Nullable String detail) {
            this.code = code;
            this.description = description;
            this.detail = detail;
        }

        @NonNull
        @Override
        public String getDescription() {
            return description;
        }

        @NonNull
        @Override
        public String getCode() {
            return code;
        }

        @Nullable
        @Override
        public String getDetail() {
            return detail;
        }
    }

}
