/*
 * Holds host, user and path in TextBuffers plus one flag that isEnabled returns; the getters
 * return the buffer contents.
 */
package app.codec;

public class ConfigEntry extends BaseCipher {

    public TextBuffer host;
    public boolean isLineSeparator;
    public TextBuffer path;
    public TextBuffer user;

    public ConfigEntry() {
        this.host = new TextBuffer();
        this.user = new TextBuffer();
        this.path = new TextBuffer();
        this.isLineSeparator = false;
    }

    /**
     * Arguments come in the order host, user, flag, path; the defaults are set first and then
     * overwritten.
     */
    public ConfigEntry(String host, String user, boolean isLineSeparator, String path) {
        this.host = new TextBuffer();
        this.user = new TextBuffer();
        this.path = new TextBuffer();
        this.isLineSeparator = false;
        this.host.setContent(host);
        this.user.setContent(user);
        this.path.setContent(path);
        this.isLineSeparator = isLineSeparator;
    }

    /**
     * Returns the flag stored in isLineSeparator, which the default constructor leaves false.
     */
    public boolean isEnabled() {
        return this.isLineSeparator;
    }

    public String getPath() {
        return this.path.contents();
    }

    public String getHost() {
        return this.host.contents();
    }

    public String getUser() {
        return this.user.contents();
    }
}
