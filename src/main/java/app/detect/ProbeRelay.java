package app.detect;

import event.LogEvent;
import transaction.Callbacks;

/**
 * Passes the SDK's runtime errors on to the callbacks of the running challenge, if there are any.
 */
public class ProbeRelay {
    public final Callbacks callbacks;

    public ProbeRelay(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void onEvent(LogEvent event) {
        if (callbacks != null) {
            callbacks.onRuntimeError(event);
        }
    }
}
