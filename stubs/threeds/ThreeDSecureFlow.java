// Stand-in for the OPP mobile SDK's 3-D Secure flow setting (commercial, not served): the challenge
// in the app's SDK, in a web page, or none.
package threeds;

public enum ThreeDSecureFlow {
    APP,
    WEB,
    DISABLED
}
