package app.datetime;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A simple parser to parse dates in ISO 8601 format with its main parts as groups.
 */
public class Iso8601Parser {

    /**
     * Group 1 wraps the whole match, so the date parts start at group 2. Groups 2 to 7 are year,
     * month, day, hour, minute and second. Group 8 is a fraction of 1 to 3 digits after '.' or
     * ','. Group 9 is 'Z' or an offset such as +01, +0100 or +01:00.
     */
    public static final Pattern DATE_TIME_PATTERN = Pattern.compile(
            "((\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})(?:[\\.,](\\d{1,3}))?(Z|[\\+-]\\d{2}(?::?\\d{2})?Z?)?)");

    /**
     * Builds a date from its string parts: year, month, day, hour, minute, second,
     * fraction of a second and time zone.
     */
    public static Date parseDateParts(String... parts) {
        // A missing date or time part becomes -1 and is passed on to the lenient Calendar
        // unchanged.
        int year = getIntOrDefault(parts, 0, -1);
        int month = getIntOrDefault(parts, 1, -1);
        int day = getIntOrDefault(parts, 2, -1);

        int hour = getIntOrDefault(parts, 3, -1);
        int minute = getIntOrDefault(parts, 4, -1);
        int second = getIntOrDefault(parts, 5, -1);

        int millis = parseMillis(parts);

        TimeZone timeZone = parseTimeZone(parts);

        return buildDate(year, month, day, hour, minute, second, millis, timeZone);
    }

    public static int parseMillis(String[] parts) {
        int millis = 0;

        String millisString = getStringOrDefault(parts, 6, null);
        if (millisString != null) {
            try {
                // The padding guarantees at least three characters, so substring cannot throw. For
                // example "5" becomes "5000", read as 500 ms, and "25" becomes 250 ms.
                millisString += "000";
                // pad the fraction with zeros and keep its first three digits
                String millisPart = millisString.substring(0, 3);
                millis = Integer.parseInt(millisPart);
            } catch (NumberFormatException ignored) {}
        }

        return millis;
    }

    public static TimeZone parseTimeZone(String[] parts) {
        String tzString = getStringOrDefault(parts, 7, null);
        if (tzString == null) {
            // indicates no timezone
            return TimeZone.getDefault();
        } else {
            // For example "+01:00" becomes "GMT+01:00", and "Z" becomes plain "GMT".
            tzString = "Z".equals(tzString) ? "GMT" : "GMT" + tzString;
            return TimeZone.getTimeZone(tzString);
        }
    }

    /**
     * Parses datetime in ISO 8601 format and returns the given date, or
     * {@code null} if it was not properly parsed.
     */
    public static Date parseIso8601(String inDate) {
        if (inDate != null) {
            Matcher m = DATE_TIME_PATTERN.matcher(inDate);
            // The whole input must match. Absent optional groups come back null and are treated as
            // missing parts.
            if (m.matches()) {
                try {
                    return parseDateParts(
                            m.group(2), m.group(3), m.group(4), m.group(5),
                            m.group(6), m.group(7), m.group(8), m.group(9));
                } catch (NumberFormatException ignored) {}
            }
        }
        return null;
    }

    public static Date buildDate(int year, int month, int day,
                                 int hour, int minute, int second, int millis, TimeZone timeZone) {

        // Every field, including milliseconds, is overwritten, so nothing of the current time
        // remains. The zone is set after the fields, but the instant is only computed in
        // getTimeInMillis, so the fields are read in timeZone. Out-of-range values roll over, for
        // example month 13 becomes January of the next year.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1); // java calendar runs 0 - 11
        cal.set(Calendar.DATE, day);

        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, second);
        cal.set(Calendar.MILLISECOND, millis);
        cal.setTimeZone(timeZone);

        return new Date(cal.getTimeInMillis());
    }

    public static String getStringOrDefault(String[] parts, int pos, String defaultVal) {
        // A position past the end of the array yields defaultVal. A null or empty entry counts as
        // absent.
        if (pos >= parts.length) {
            return defaultVal;
        }
        String part = parts[pos];
        return part == null || part.length() <= 0 ? null : part;
    }

    public static int getIntOrDefault(String[] parts, int pos, int defaultVal) {
        String part = getStringOrDefault(parts, pos, null);
        // A non-numeric part throws NumberFormatException, which parseIso8601 turns into null.
        return part != null ? Integer.parseInt(part) : defaultVal;
    }
}
