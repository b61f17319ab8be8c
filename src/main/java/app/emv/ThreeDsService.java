package app.emv;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ConfigSource;
import app.detect.SdkService;
import config.AppComponent;

/**
 * Builds the ChallengeHandler that the payment screens hand their 3-D Secure challenges to.
 * initialize starts the 3-D Secure SDK's service once, in the background, with the directory
 * servers of the environment (TEST ones from DirectoryServerRegistry, LIVE ones from there too,
 * updated from the gateway when it answers); createChallengeHandler then opens a transaction for a card brand.
 * The SDK's service is app.detect.IntegrityChecker.INSTANCE. Without the service, or without a directory server
 * for the brand, no handler is made and the payment goes on without a 3-D Secure token.
 */
public class ThreeDsService {

    private static final String TAG = "ThreeDsService";

    /**
     * Minutes a challenge may take; the SDK refuses less than 5.
     */
    public static final int CHALLENGE_TIMEOUT = 5;

    @Nullable
    private static ThreeDsService instance;

    public final AsyncExecutor executor = new AsyncExecutor();
    public final DirectoryServerLoader loader = new DirectoryServerLoader();

    @Nullable
    private volatile SdkService sdkService;
    @NonNull
    private volatile AppComponent environment = AppComponent.LIVE;
    private boolean started;

    @NonNull
    public static synchronized ThreeDsService getInstance() {
        if (instance == null) {
            instance = new ThreeDsService();
        }
        return instance;
    }

    /**
     * Starts the SDK for the environment and the given brands. Only the first call does anything;
     * a failure is logged and leaves the service without an SDK.
     */
    public synchronized void initialize(@NonNull Context context, @NonNull AppComponent environment, @NonNull List<String> brands) {
        if (started) {
            return;
        }
        started = true;
        this.environment = environment;
        Context appContext = context.getApplicationContext();
        executor.execute(new TaskCallable<SdkService>() {
            @Override
            public SdkService call() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
                if (environment == AppComponent.LIVE) {
                    try (InputStream inputStream = ThreeDsUtils.openDirectoryConnection(appContext, loader.normalizeBrands(brands))) {
                        loader.loadDirectoryServers(loader.readJson(inputStream));
                    } catch (IOException | JSONException e) {
                        // The SDK starts with the directory servers it already has.
                        Log.w(TAG, "directory servers not loaded: " + e);
                    }
                }
                SdkService service;
                try {
                    service = app.detect.IntegrityChecker.INSTANCE;
                } catch (LinkageError e) {
                    // The SDK's class failed to load or initialise.
                    throw new IllegalStateException("3-D Secure SDK not loaded", e);
                }
                service.initialize(appContext, directoryServerConfig(brands), null, null,
                        new SdkEnvironmentCallbacks(appContext, environment), null);
                return service;
            }

            @Override
            public void onResult(@Nullable SdkService service) {
                sdkService = service;
            }

            @Override
            public void onError(@NonNull Exception e) {
                Log.w(TAG, "3-D Secure SDK not started: " + e);
            }
        });
    }

    /**
     * A handler with a new transaction on the brand's directory server, or null when the SDK is
     * not started, the brand has no directory server or the SDK refuses the transaction.
     */
    @Nullable
    public ChallengeHandler createChallengeHandler(@NonNull String brand) {
        SdkService service = sdkService;
        if (service == null) {
            return null;
        }
        DsConfig dsConfig = loader.findDirectoryServer(environment, brand);
        if (dsConfig == null) {
            return null;
        }
        try {
            return new ChallengeHandler(service.createSession(dsConfig.getDsReferenceId(), dsConfig.getVersion()), CHALLENGE_TIMEOUT);
        } catch (RuntimeException e) {
            Log.w(TAG, "no 3-D Secure transaction for " + brand + ": " + e);
            return null;
        }
    }

    /**
     * The SDK's configuration: one group per brand with a directory server, holding the
     * DsConfig's values under its own names.
     */
    @NonNull
    ConfigSource directoryServerConfig(@NonNull List<String> brands) {
        Map<String, Map<String, String>> groups = new HashMap<>();
        for (String brand : loader.normalizeBrands(brands)) {
            DsConfig dsConfig = loader.findDirectoryServer(environment, brand);
            if (dsConfig != null) {
                Map<String, String> values = new HashMap<>();
                values.put("dsReferenceId", dsConfig.getDsReferenceId());
                values.put("dsCertificate", dsConfig.getDsCertificate());
                values.put("rootCertificate", dsConfig.getRootCertificate());
                groups.put(brand, values);
            }
        }
        return new ConfigSource() {
            @Override
            public String getValue(String group, String name) {
                Map<String, String> values = groups.get(group);
                return values == null ? null : values.get(name);
            }

            @Override
            public List<String> getList(String name) {
                return new ArrayList<>(groups.keySet());
            }

            @Override
            public Map<String, String> getMap(String name) {
                Map<String, String> values = groups.get(name);
                return values == null ? Collections.emptyMap() : values;
            }
        };
    }
}
