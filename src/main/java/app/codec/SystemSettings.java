package app.codec;

/** Settings shared by the library; the line separator is set once by {@link CommandProcessor}. */
public final class SystemSettings {
    public static String lineSeparator;

    private SystemSettings() {
    }

    public static void setLineSeparator(String separator) {
        lineSeparator = separator;
    }
}
