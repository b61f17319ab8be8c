/*
 * Holds request header values as TextBuffer fields, each read back through its own getter, plus a
 * comma-separated list of accepted codes built up by addCode.
 */
package app.codec;

public class ResponseHeaders extends BaseCipher {

    public TextBuffer host = new TextBuffer();

    public TextBuffer path = new TextBuffer();

    public TextBuffer agent = new TextBuffer();

    public TextBuffer referer = new TextBuffer();

    public TextBuffer accept = new TextBuffer();

    public TextBuffer cookie = new TextBuffer();

    public TextBuffer auth = new TextBuffer();

    public TextBuffer range = new TextBuffer();

    public TextBuffer values = new TextBuffer();

    /**
     * Accepts only codes 1 to 4 or 80 to 99 and returns -1 for any other; the text is stored as
     * passed, so addCode("2") followed by addCode("85") leaves "2,85".
     */
    public int addCode(String str) {
        int code = Base64Codec.parseIntOrThrow(str);
        if ((code < 1 || code > 4) && (code < 80 || code > 99)) {
            return -1;
        }
        // A comma goes in only between entries, never before the first one.
        if (this.values.length() > 0) {
            this.values.appendChar(',');
        }
        this.values.append2(str);
        return 0;
    }

    public String getReferer() {
        return this.referer.contents();
    }

    public String getValues() {
        return this.values.contents();
    }

    public String getAccept() {
        return this.accept.contents();
    }

    public String getAgent() {
        return this.agent.contents();
    }

    public String getCookie() {
        return this.cookie.contents();
    }

    public String getAuth() {
        return this.auth.contents();
    }

    public String getPath() {
        return this.path.contents();
    }

    public String getRange() {
        return this.range.contents();
    }

    public String getHost() {
        return this.host.contents();
    }
}
