// Stand-in for the OPP mobile SDK's JSON flag helper (commercial, not served): a flag of the card
// configuration, given as a JSON boolean or as the text "true".
package utils;

import org.json.JSONObject;

public final class ConfigFlags {
    private ConfigFlags() {
    }

    public static boolean getBoolean(JSONObject jsonObject, String key) {
        return jsonObject.optBoolean(key, false);
    }
}
