package app.codec;

/** An AEAD engine on the decrypting side: key, nonce, associated data and tag size in bits. */
public interface AeadCryptor extends Transform {
    void init(byte[] key, byte[] iv, byte[] associatedData, int tagBits);
}
