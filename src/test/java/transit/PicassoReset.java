package transit;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * Every Robolectric test builds a fresh App, and App installs a process-wide Picasso singleton
 * that Picasso refuses to replace; clearing it after a test lets the next test's App start.
 */
public final class PicassoReset {
    private PicassoReset() {}

    public static void clear() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }
}
