package app.detect;

import android.content.Context;

import com.nsoftware.ipworks3ds.sdk.SecurityEventListener;
import com.nsoftware.ipworks3ds.sdk.ThreeDS2Service;
import com.nsoftware.ipworks3ds.sdk.customization.UiCustomization;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import api.ConfigSource;
import findings.Finding;
import transaction.Provider;
import transaction.SdkListener;

/**
 * The 3-D Secure SDK's service (IntegrityChecker): initialise with the device checks, create a transaction,
 * the warnings, the SDK version, release.
 */
public interface SdkService extends ThreeDS2Service {
    void initialize(Context context, ConfigSource configSource, String mode, UiCustomization customization,
                    SdkListener listener, SecurityEventListener checker)
            throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException;

    void release(Context context);

    String getDeviceId();

    List<Finding> getFindings();

    Provider createSession(String mode, String tag);
}
