package crypto;

/** A digest that takes a key (a MAC): {@code key} as set, {@code keyBits} the output size in bits. */
public abstract class KeyedBufferedCipher extends BufferedCipher {
    public byte[] key;
    public int keyBits;

    public abstract void setIv(byte[] key);
}
