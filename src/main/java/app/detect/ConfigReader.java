/*
 * Reads a fixed set of settings from a ConfigSource once, in the constructor, and keeps them in
 * public fields that other classes read directly. SdkBridge, for example, uses endpoint to open
 * its session and excludedHosts during setup. Each key name comes from
 * ChallengeUtils.unscrambleText. Flags go through parseFlag, which turns recognised text into true
 * or false and otherwise falls back to a default set for each flag. Lists, maps and strings are
 * kept exactly as the source returns them.
 */
package app.detect;

import java.util.List;
import java.util.Map;

import api.ConfigSource;
import util.ChallengeUtils;

// Utilities for reading and interpreting configuration values
public class ConfigReader {
    // Configuration flags and values
    public boolean cacheEnabled, debugMode, syncEnabled, trackingDisabled, sendingEnabled;
    public List<String> excludedHosts;
    public Map<String, String> headers, params;
    public List<String> allowedHosts, blockedList, tags;
    public String endpoint, host, path;

    public ConfigReader(ConfigSource source) {
        // Read simple boolean flags
        cacheEnabled = parseFlag(source.getValue(null, ChallengeUtils.unscrambleText(915, "")), false); // cacheEnabled
        // Defaults differ by flag: syncEnabled and sendingEnabled become true when their value is
        // missing or unrecognised, while cacheEnabled, debugMode and trackingDisabled become
        // false.
        debugMode = parseFlag(source.getValue(null, ChallengeUtils.unscrambleText(5, "")), false); // debugMode
        syncEnabled = parseFlag(source.getValue(null, ChallengeUtils.unscrambleText(12, "")), true); // syncEnabled
        trackingDisabled = parseFlag(source.getValue(null, ChallengeUtils.unscrambleText(-46, "")), false);  // trackingDisabled
        sendingEnabled = parseFlag(source.getValue(null, ChallengeUtils.unscrambleText(793, "")), true);  // sendingEnabled

        // Read arrays
        excludedHosts = source.getList(ChallengeUtils.unscrambleText(6, "")); // excludedHosts
        // This class does no null check on lists or maps; SdkBridge checks excludedHosts for null
        // before looping over it.
        headers = source.getMap(ChallengeUtils.unscrambleText(-21, ""));          // headers
        params = source.getMap(ChallengeUtils.unscrambleText(23, ""));          // params
        allowedHosts = source.getList(ChallengeUtils.unscrambleText(799, ""));    // allowedHosts
        blockedList = source.getList(ChallengeUtils.unscrambleText(111, ""));    // blockedList
        tags = source.getList(ChallengeUtils.unscrambleText(5, ""));              // tags

        // Read strings
        endpoint = source.getValue(null, ChallengeUtils.unscrambleText(5, ""));  // endpoint
        host = source.getValue(null, ChallengeUtils.unscrambleText(481, ""));          // host
        path = source.getValue(null, ChallengeUtils.unscrambleText(2475, ""));          // path

        // Read an additional value; the result is not kept
        source.getValue(null, ChallengeUtils.unscrambleText(3, ""));

    }

    public boolean isTrackingDisabled() {
        return trackingDisabled;
    }

    // Parse boolean flag from string values
    public final boolean parseFlag(String value, boolean defaultValue) {
        // A null or zero-length value returns the default before trim runs.
        if (value == null || value.length() == 0) return defaultValue;

        // The value is lower-cased and trimmed, so matching ignores case and surrounding spaces. A
        // value of only spaces passes the length check above, trims to "", and matches the "" test
        // on the next line, so it yields true.
        String normalized = value.toLowerCase().trim();
        if (normalized.equals(ChallengeUtils.unscrambleText(793, "")) || normalized.equals("") || normalized.equals(ChallengeUtils.unscrambleText(165, "")))
            return true;
        if (normalized.equals(ChallengeUtils.unscrambleText(213, "")) || normalized.equals("") || normalized.equals(ChallengeUtils.unscrambleText(6, "")))
            return false;
        // Text that matches neither set keeps the default, so an unrecognised value for
        // syncEnabled still leaves it true.
        return defaultValue;
    }
}
