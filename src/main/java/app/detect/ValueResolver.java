/*
 * Maps a key to one string or a list of strings and wraps the result in ItemWrapper objects. It
 * looks first in maps taken from a ConfigReader, then in static defaults looked up by the
 * upper-cased key. resolve reads the params map, while resolveAll splits a headers value on a
 * separator. Both throw an unchecked exception when nothing non-empty is found.
 */
package app.detect;

import app.license.ItemWrapper;
import error.WrappedException;
import util.ChallengeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resolves values by key, falling back to built-in defaults.
 */
public final class ValueResolver {

    // Built-in defaults, looked up by the upper-cased key.
    public static Map<String, String> defaultValues = Collections.unmodifiableMap(buildDefaultValues());
    /**
     * Both default maps are built once at class load and wrapped as unmodifiable, so callers
     * cannot change the shared defaults through these references.
     */
    public static Map<String, List<String>> defaultLists = Collections.unmodifiableMap(buildDefaultLists());

    public Map<String, String> values;
    public Map<String, String> multiValues;

    public ValueResolver(ConfigReader cfg) {
        // The fields point at the ConfigReader's own maps rather than copies, so later changes to
        // those maps are seen here.
        this.values = cfg.params;
        this.multiValues = cfg.headers;
    }

    public static Map<String, List<String>> buildDefaultLists() {
        Map<String, List<String>> d = new HashMap<String, List<String>>();
        // Lookups upper-case the key, so a default is reachable only if its key has no lower-case
        // letters; Arrays.asList gives fixed-size lists.
        d.put(ChallengeUtils.unscrambleWithKey("", 57), Arrays.asList(ChallengeUtils.unscrambleWithKey("", 161), ChallengeUtils.unscrambleWithKey("", 6)));
        d.put(ChallengeUtils.unscrambleWithKey("", 3), Arrays.asList(ChallengeUtils.unscrambleWithKey("", 162)));
        d.put(ChallengeUtils.unscrambleWithKey("", 6), Arrays.asList(ChallengeUtils.unscrambleWithKey("", 94)));
        d.put(ChallengeUtils.unscrambleWithKey("", 901), Arrays.asList(ChallengeUtils.unscrambleWithKey("", -16)));
        return d;
    }

    public static Map<String, String> buildDefaultValues() {
        Map<String, String> d = new HashMap<String, String>();
        d.put(ChallengeUtils.unscrambleWithKey("", 405), ChallengeUtils.unscrambleWithKey("", 18));
        d.put(ChallengeUtils.unscrambleWithKey("", 131), ChallengeUtils.unscrambleWithKey("", 62));
        d.put(ChallengeUtils.unscrambleWithKey("", 1599), ChallengeUtils.unscrambleWithKey("", 117));
        d.put(ChallengeUtils.unscrambleWithKey("", 165), ChallengeUtils.unscrambleWithKey("", 191));
        return d;
    }


    /**
     * Resolve a list of values for the key. Falls back to defaults when missing or empty.
     */
    public List<ItemWrapper> resolveAll(String setsKey) throws WrappedException {
        List<String> sets = null;

        // 1) Attempt multi-value parsing
        if (multiValues != null) {
            String raw = multiValues.get(setsKey);
            if (raw != null && raw.length() > 0) {
                String sptr = ChallengeUtils.unscramble(1519, "");
                sets = new ArrayList<String>();
                // String.split reads the separator as a regular expression and drops trailing
                // empty strings.
                String[] bits = raw.split(sptr);
                // If the split returns the raw value unchanged, the separator never occurred, so a
                // single unsplit value is rejected instead of becoming a one-element list.
                if (bits.length == 1 && bits[0].equals(raw))
                    throw new com.nsoftware.ipworks3ds.sdk.exception.SDKRuntimeException(ChallengeUtils.unscramble(-23, ""));
                for (int i = 0; i < bits.length; i++) {
                    String token = bits[i].trim();
                    if (token.length() > 0) {
                        // Each trimmed token keeps the separator on its end; with a separator of
                        // ";", the value "a; b;" gives "a;" and "b;".
                        sets.add(token + sptr);
                    }
                }
            }
        }

        // 2) Fall back to compiled defaults if empty
        if (sets == null || sets.size() == 0) {
            // Reached when the header is absent or empty, or when every token was blank; a null or
            // empty key skips the default lookup.
            if (setsKey != null && setsKey.length() != 0) sets = defaultLists.get(setsKey.toUpperCase());
        }

        // 3) Validate
        if (sets == null || sets.size() == 0) {
            throw new com.nsoftware.ipworks3ds.sdk.exception.SDKRuntimeException(ChallengeUtils.unscramble(25, ""));
        }

        List<ItemWrapper> parts = new ArrayList<ItemWrapper>();
        for (String part : sets)
            parts.add(new ItemWrapper(99, part, "", ""));

        return parts;

    }

    /**
     * Resolve a single value for the key. Falls back to defaults when missing or empty.
     */
    public ItemWrapper resolve(String setsKey) throws WrappedException {
        String sets = null;

        // 1) Attempt configured value
        if (this.values != null) {
            // An empty configured value counts as missing and falls through to the defaults.
            sets = this.values.get(setsKey);
        }

        // 2) Fall back to compiled defaults if empty
        if (sets == null || sets.length() == 0) {
            if (setsKey != null && setsKey.length() != 0) sets = defaultValues.get(setsKey.toUpperCase());
        }

        // 3) Validate
        if (sets == null || sets.length() == 0) {
            throw new com.nsoftware.ipworks3ds.sdk.exception.SDKRuntimeException(ChallengeUtils.unscramble(183, ""));
        }
        // The single value gets the same wrapping as each list entry in resolveAll.
        return new ItemWrapper(99, sets, "", "");
    }


}
