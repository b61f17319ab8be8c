/*
 * A single public constant that lists processing screen names; it holds one entry.
 */
package app.emv;

public class ScreenConstants {

    public static final String[] processingScreens = {
            "UseSDKProcessingScreen"
    };
}
