/*
 * Resolves directory server configuration for a card brand and fills the shared registry from a
 * JSON payload. readJson turns a stream into a JSONObject. loadDirectoryServers registers one LIVE
 * entry per top-level key. findDirectoryServer normalizes the brand, checks the test overrides and
 * then the registry. normalizeBrands reduces a brand list to distinct normalized names.
 */
package app.emv;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppComponent;

public class DirectoryServerLoader {

    /**
     * Optional per-brand overrides keyed by normalized brand; consulted only in the TEST
     * environment and may be null.
     */
    public Map<String, DsConfig> directoryServers;

    @Nullable
    public DsConfig findDirectoryServer(@NonNull AppComponent environment, @NonNull String brand) {
        String cardBrand = ThreeDsUtils.toCardBrand(brand);
        if (cardBrand == null) {
            return null;
        }
        // Example: in TEST, "VISADEBIT" normalizes to "VISA", and if directoryServers maps "VISA"
        // to a non-null config, that config wins over the registry.
        boolean testDsSpecified = environment == AppComponent.TEST
                && directoryServers != null
                && directoryServers.containsKey(cardBrand)
                && directoryServers.get(cardBrand) != null;
        if (testDsSpecified) {
            return directoryServers.get(cardBrand);
        }
        DirectoryServerRegistry registry = DirectoryServerRegistry.getInstance();
        DirectoryServerRegistry.RegistryKey key = new DirectoryServerRegistry.RegistryKey(environment, cardBrand);
        // Returns null when no entry matches both the environment and the normalized brand.
        return registry.entries.containsKey(key) ? registry.entries.get(key) : null;
    }

    public final void loadDirectoryServers(@NonNull JSONObject jsonObject) throws JSONException {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each key's object must hold dsRefId, dsCert and dsRootCa, with both certificates
            // Base64 encoded, then decoded and trimmed. A missing field throws JSONException after
            // earlier keys are already registered. An existing LIVE entry under the same key is
            // replaced.
            DirectoryServerRegistry.getInstance().register(AppComponent.LIVE, key, new DsConfig(
                    jsonObject.getJSONObject(key).getString("dsRefId"),
                    new String(Base64.decode(jsonObject.getJSONObject(key).getString("dsCert"), 0)).trim(),
                    new String(Base64.decode(jsonObject.getJSONObject(key).getString("dsRootCa"), 0)).trim()
            ));
        }
    }

    @NonNull
    public final Set<String> normalizeBrands(@NonNull List<String> brands) {
        // The set drops duplicates, so "VISA" and "VPAY" together yield one "VISA", and brands
        // that toCardBrand rejects are left out.
        Set<String> result = new HashSet<>();
        for (String brand : brands) {
            String cardBrand = ThreeDsUtils.toCardBrand(brand);
            if (cardBrand != null) {
                result.add(cardBrand);
            }
        }
        return result;
    }

    @NonNull
    public final JSONObject readJson(@NonNull InputStream inputStream) throws IOException, JSONException {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = br.readLine()) != null) {
                // readLine strips line terminators, so the lines are joined with nothing between
                // them before parsing.
                stringBuilder.append(line);
            }
            return new JSONObject(stringBuilder.toString());
        }
    }

}
