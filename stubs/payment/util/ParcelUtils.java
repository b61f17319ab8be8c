// Stand-in for the OPP mobile SDK's parcel helper (commercial, not served): a string map as a size
// followed by its keys and values.
package payment.util;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

public final class ParcelUtils {
    private ParcelUtils() {
    }

    public static void writeStringMap(Parcel dest, Map<String, String> map) {
        dest.writeInt(map == null ? -1 : map.size());
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    public static <V> Map<String, V> readStringMap(Parcel in, Class<V> valueClass) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        Map<String, V> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            map.put(in.readString(), valueClass.cast(in.readString()));
        }
        return map;
    }
}
