package app.codec;

/**
 * Receiver of values: single-string setters, two-string setters for file name and user, a status
 * code with text, and two four-part entry methods that carry an enabled flag.
 */
public interface MessageSink {
    void addEntry(String first, String second, String third, boolean enabled);

    void putEntry(String first, String second, String third, boolean enabled);

    void setComment(String value);

    void setFileName(String first, String second);

    void setGroup(String value);

    void setHeader(String value);

    void setHost(String value);

    void setOwner(String value);

    void setPath(String value);

    void setStatus(int code, String text);

    void setUser(String first, String second);

    void setValues(String key, String[] values);
}
