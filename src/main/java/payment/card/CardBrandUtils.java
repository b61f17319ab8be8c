/*
 * Helpers that read the card configuration JSON for 3-D Secure v2. They turn enabled brand flags
 * into a sorted list of brand codes, expanding each one through its brand family, and they parse
 * the rule arrays and the SDK flow mode. The family predicates at the bottom decide which related
 * brands expandBrands adds. All methods are static and keep no state.
 */
package payment.card;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ConfigFlags;
import threeds.ThreeDSecureFlow;
import rules.ThreeDSecureRule;

public class CardBrandUtils {

    /**
     * Returns the brand together with the related brands of its family.
     */
    @NonNull
    public static List<String> expandBrands(@NonNull String brand) {
        // The given brand always comes first, so "MASTER" yields MASTER, MAESTRO, MASTERDEBIT. A
        // family member repeats itself: "MAESTRO" yields MAESTRO, MAESTRO, MASTERDEBIT, and
        // "DISCOVER" yields DISCOVER twice. A brand in no family yields only itself.
        final List<String> brands = new ArrayList<>();
        brands.add(brand);

        if (CardBrandUtils.isMasterFamily(brand)) {
            brands.addAll(Arrays.asList("MAESTRO", "MASTERDEBIT"));
        } else if (CardBrandUtils.isVisaFamily(brand)) {
            brands.addAll(Arrays.asList("VISADEBIT", "VISAELECTRON", "VPAY"));
        } else if (CardBrandUtils.isDiscoverFamily(brand)) {
            brands.add("DISCOVER");
        }
        return brands;
    }

    /**
     * Collects the brands whose "<brand>ThreeDV2" flag is set in the 3DS v2 config, sorted.
     */
    @NonNull
    public static String[] getThreeDSecureBrands(@NonNull final JSONObject cardConfiguration) throws JSONException {
        final List<String> brands = new ArrayList<>();
        if (cardConfiguration.has("threeDSecureV2Config")) {
            final JSONObject jsonObject = cardConfiguration.getJSONObject("threeDSecureV2Config");
            // Every key holding "ThreeDV2" whose flag is true adds its whole brand family. Results
            // are not deduplicated, so enabling both masterThreeDV2 and maestroThreeDV2 lists
            // MAESTRO twice.
            for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
                final String key = iter.next();
                if (key.contains("ThreeDV2")) {
                    if (ConfigFlags.getBoolean(jsonObject, key)) {
                        // The prefix before the first "ThreeDV2" is the brand, upper-cased before
                        // expansion: "visaThreeDV2" gives VISA, VISADEBIT, VISAELECTRON, VPAY.
                        final String brand = key.substring(0, key.indexOf("ThreeDV2"));
                        brands.addAll(expandBrands(brand.toUpperCase()));
                    }
                }
            }
        }

        // Lexical sort, so the output order does not depend on the JSON key order.
        Collections.sort(brands);
        return brands.toArray(new String[0]);
    }

    @Nullable
    public static ThreeDSecureRule[] parseRules(@NonNull JSONObject threeDSecureConfig, @NonNull String key) throws JSONException {
        final ArrayList<ThreeDSecureRule> rules = new ArrayList<>();
        if (threeDSecureConfig.has(key)) {
            final JSONArray jsonArray = threeDSecureConfig.getJSONArray(key);
            // Each array element must be a JSON object, or getJSONObject throws. Elements for
            // which fromJson returns null are skipped.
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject object = jsonArray.getJSONObject(i);
                final ThreeDSecureRule rule = ThreeDSecureRule.fromJson(object);
                if (rule != null) {
                    rules.add(rule);
                }
            }
        }

        // Returns null rather than an empty array when the key is absent or no rule parsed, so
        // callers must check for null.
        return rules.isEmpty() ? null : rules.toArray(new ThreeDSecureRule[0]);
    }

    @Nullable
    public static ThreeDSecureRule[] copyRules(@Nullable ThreeDSecureRule[] rules) {
        if (rules == null) {
            return null;
        }
        // Builds a new array of the same length holding each element's copy() result. An element
        // that is null would throw here.
        final ThreeDSecureRule[] copy = new ThreeDSecureRule[rules.length];
        for (int i = 0; i < copy.length; i++) {
            copy[i] = rules[i].copy(rules[i]);
        }
        return copy;
    }

    @NonNull
    public static ThreeDSecureFlow parseMsdkFlow(@NonNull final JSONObject cardConfiguration) throws JSONException {
        // Returns APP unless threeDSecureV2Config.msdkFlow is exactly "web" or "disabled". A
        // missing config, a missing key or any other value all fall through to APP.
        if (cardConfiguration.has("threeDSecureV2Config")) {
            final JSONObject jsonObject = cardConfiguration.getJSONObject("threeDSecureV2Config");
            if (jsonObject.has("msdkFlow")) {
                if (jsonObject.getString("msdkFlow").equals("web")) {
                    return ThreeDSecureFlow.WEB;
                } else if (jsonObject.getString("msdkFlow").equals("disabled")) {
                    return ThreeDSecureFlow.DISABLED;
                }
            }
        }

        return ThreeDSecureFlow.APP;
    }

    public static boolean isDiscoverFamily(@NonNull String brand) {
        return brand.equals("DINERS") || brand.equals("DISCOVER");
    }

    public static boolean isMasterFamily(@NonNull String brand) {
        return brand.equals("MASTER") || brand.equals("MAESTRO") || brand.equals("MASTERDEBIT");
    }

    public static boolean isVisaFamily(@NonNull String brand) {
        return brand.equals("VISA") || brand.equals("VISADEBIT") || brand.equals("VISAELECTRON") || brand.equals("VPAY");
    }

}
