package app.codec;

/**
 * Pairs two strings held in TextBuffers with an int mode (default 2) and int flags (default 0);
 * only the two strings have getters, which return the buffer contents.
 */
public class NamePair extends BaseCipher {

    public TextBuffer first;
    public int flags;
    public TextBuffer second;
    public int mode;

    public NamePair() {
        this.first = new TextBuffer();
        this.second = new TextBuffer();
        this.flags = 0;
        this.mode = 2;
    }

    /**
     * The defaults are set first and then replaced by the arguments.
     */
    public NamePair(String first, String second, int mode, int flags) {
        this.first = new TextBuffer();
        this.second = new TextBuffer();
        this.flags = 0;
        this.mode = 2;
        this.first.setContent(first);
        this.second.setContent(second);
        this.flags = flags;
        this.mode = mode;
    }

    public String getFirst() {
        return this.first.contents();
    }

    public String getSecond() {
        return this.second.contents();
    }
}
