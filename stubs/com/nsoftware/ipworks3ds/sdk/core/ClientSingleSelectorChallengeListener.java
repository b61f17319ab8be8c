// Stand-in for the /n software IPWorks 3DS SDK (com.nsoftware.ipworks3ds.sdk), which no registry serves:
// the SDK's challenge screen for one ACS UI type; the app only starts it by class
// (util.ChallengeUtils.createChallengeIntent). The SDK's challenge protocol is not in the tree, so it shows nothing.
package com.nsoftware.ipworks3ds.sdk.core;

import android.app.Activity;

public class ClientSingleSelectorChallengeListener extends Activity {
}
