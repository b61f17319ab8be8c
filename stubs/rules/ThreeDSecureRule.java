// Stand-in for the OPP mobile SDK's 3-D Secure rule (commercial, not served): one rule of the card
// configuration, kept as its JSON; an empty entry is no rule.
package rules;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreeDSecureRule {
    @NonNull
    private final JSONObject json;

    private ThreeDSecureRule(@NonNull JSONObject json) {
        this.json = json;
    }

    @Nullable
    public static ThreeDSecureRule fromJson(@NonNull JSONObject json) {
        return json.length() == 0 ? null : new ThreeDSecureRule(json);
    }

    @NonNull
    public ThreeDSecureRule copy(@NonNull ThreeDSecureRule rule) {
        try {
            return new ThreeDSecureRule(new JSONObject(rule.json.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
