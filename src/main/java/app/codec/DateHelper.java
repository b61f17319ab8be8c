package app.codec;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Formats a certificate's validity dates with the pattern the caller gives. */
public class DateHelper {
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
