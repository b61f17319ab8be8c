/*
 * Starts a challenge on a transaction.Provider with a fixed timeout and routes the provider
 * callbacks to a ChallengeCallback through a TransactionCallbackAdapter. The provider's result
 * value, its progress dialog and its close are also exposed.
 */
package app.emv;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nsoftware.ipworks3ds.sdk.exception.InvalidInputException;

public class ChallengeHandler {
    @NonNull
    public final transaction.Provider service;
    /**
     * Passed unchanged to doChallenge on every challenge; its unit is defined by the provider.
     */
    public final int timeout;

    public ChallengeHandler(@NonNull transaction.Provider service, int timeout) {
        this.service = service;
        this.timeout = timeout;
    }

    /**
     * Closes the underlying service
     */
    public void closeService() {
        service.close();
    }

    /**
     * Starts the challenge; the outcome is delivered to the callback
     *
     * @param acsData - data passed on to the challenge parameters
     */
    public void startChallenge(@NonNull Activity activity, @NonNull String acsData, @NonNull ChallengeCallback callback) {
        if (activity == null) {
            throw new InvalidInputException("Activity is null");
        }
        transaction.Params params = new transaction.Params();
        params.setAcsData(acsData);
        // The adapter keeps the activity as its context so it can clear the security log when the
        // challenge completes or is cancelled.
        TransactionCallbackAdapter adapter = new TransactionCallbackAdapter(activity, callback);
        service.doChallenge(activity, params, adapter, timeout);
    }

    @Nullable
    public String getToken() {
        transaction.Result2 serviceToken = service.getResult();
        // Returns null when the provider has no result object, otherwise that object's value.
        return serviceToken != null ? serviceToken.getValue() : null;
    }

    @NonNull
    public ProgressDialog createProgressDialog(@NonNull Activity activity) {
        return service.getProgressDialog(activity);
    }

}
