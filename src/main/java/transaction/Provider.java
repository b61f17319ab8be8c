package transaction;

import android.app.Activity;
import android.app.ProgressDialog;

// A 3-D Secure transaction: its authentication values, the challenge, the progress dialog (app.detect.LicenseChecker).
public interface Provider {
    Result2 getResult();

    void doChallenge(Activity activity, Params params, Callbacks callbacks, int timeout);

    ProgressDialog getProgressDialog(Activity activity);

    void close();
}
