/*
 * Listener for SDK events. It appends SW and CRes events to the security log, and in the TEST
 * environment it marks checks as passed through the result array. The message and data callbacks
 * do nothing.
 */
package app.emv;

import android.content.Context;

import androidx.annotation.NonNull;

import config.AppComponent;

public final class SdkEnvironmentCallbacks implements transaction.SdkListener {

    @NonNull
    public final Context context;
    @NonNull
    public final AppComponent environment;

    public SdkEnvironmentCallbacks(@NonNull Context context, @NonNull AppComponent environment) {
        this.context = context;
        this.environment = environment;
    }

    @Override
    public void onEvent(int eventId, String value, String type) {
        if ("SW".equals(type)) {
            // SW values are looked up in ERROR_DESCRIPTIONS. Value "10" logs "SW - 10 ([Debug]
            // Debugger attached)", and a value not in the map gets "unknown description".
            String desc = SecurityLogger.ERROR_DESCRIPTIONS.get(value);
            SecurityLogger.appendLog(context, String.format("%s - %s (%s)", type, value, desc == null ? "unknown description" : desc));
        } else if ("CRes".equals(type)) {
            SecurityLogger.appendLog(context, type + " - " + value);
        }
    }

    // Accepted in the test environment
    @Override
    public void onCheck(byte[] data, String first, String second, String third, boolean[] result) {
        if (environment == AppComponent.TEST) {
            // Only the first slot is written. Outside TEST the array is left exactly as the caller
            // passed it.
            result[0] = true;
        }
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onDataSent(byte[] data) {

    }

    @Override
    public void onDataReceived(byte[] data) {

    }
}
