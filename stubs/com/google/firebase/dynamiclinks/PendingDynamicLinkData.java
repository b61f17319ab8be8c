// Stand-in for com.google.firebase.dynamiclinks.PendingDynamicLinkData: the deep link read from a
// launching intent.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
