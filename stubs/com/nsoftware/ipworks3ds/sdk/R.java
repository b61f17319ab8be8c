// Stand-in for the /n software IPWorks 3DS SDK (com.nsoftware.ipworks3ds.sdk), which no registry serves:
// the SDK's resource ids that the project uses (shrunk names), pointing at the app's own resources
// (src/main/res/values/sdk_values.xml, layout/sdk_progress_dialog*.xml).
package com.nsoftware.ipworks3ds.sdk;

public final class R {
    public static final class attr {
        public static final int a = at.upstream.linzmobil.R.attr.sdk_toolbar_height;
        public static final int b = at.upstream.linzmobil.R.attr.sdk_accent_color;
    }

    public static final class id {
        public static final int g = at.upstream.linzmobil.R.id.sdk_logo;
        public static final int p = at.upstream.linzmobil.R.id.sdk_progress;
        public static final int s = at.upstream.linzmobil.R.id.sdk_toolbar;
        public static final int x = at.upstream.linzmobil.R.id.sdk_dialog_layout;
    }

    public static final class layout {
        public static final int c = at.upstream.linzmobil.R.layout.sdk_progress_dialog_logo;
        public static final int d = at.upstream.linzmobil.R.layout.sdk_progress_dialog;
    }

    public static final class string {
        public static final int b = at.upstream.linzmobil.R.string.sdk_error_generic;
    }
}
