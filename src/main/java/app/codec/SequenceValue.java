/*
 * Plain value holder whose fields start as empty strings, zero, empty byte arrays and empty
 * vectors; clone delegates to the superclass.
 */
package app.codec;

import java.util.Vector;

public class SequenceValue extends BaseCipher {

    public String name = "";

    public String value = "";

    public int count = 0;

    public byte[] data = SystemPaths.EMPTY_BYTES;

    public Vector items = new Vector();

    public Vector extras = new Vector();

    public byte[] extraData = SystemPaths.EMPTY_BYTES;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
