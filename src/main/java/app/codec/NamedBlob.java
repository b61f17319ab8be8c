/*
 * Holds a name, a byte payload and a closed flag, defaulting to an empty name and an empty array;
 * clone delegates to the superclass.
 */
package app.codec;

/**
 * Represents a named piece of content.
 */
public class NamedBlob extends BaseCipher {

    public String name = "";
    public byte[] data = new byte[0];
    public boolean closed = false;

    public NamedBlob() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Creates an instance
     */
    public NamedBlob(String name, byte[] data, boolean close) {
        this.name = name;
        // The array is stored by reference, so later changes made by the caller stay visible here.
        this.data = data;
        this.closed = close;
    }

}
