package app.sdk.errors;

// The state that the protocol engine reports for a transaction (app.detect.LicenseChecker.currentLicenseState);
// its ordinal 1-5 picks the challenge screen (util.ChallengeUtils.createChallengeIntent).
public enum LicenseStatus {
    NONE, TRIAL, PREMIUM, EXPIRED, BLOCKED, VALID
}
