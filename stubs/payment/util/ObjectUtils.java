// Stand-in for the OPP mobile SDK's object helper (commercial, not served): null-safe equality.
package payment.util;

import java.util.Objects;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
