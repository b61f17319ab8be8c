// Stand-in for com.google.firebase.dynamiclinks.ShortDynamicLink: the result of
// buildShortDynamicLink (here the long link, as there is no shortening service).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
