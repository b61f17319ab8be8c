package app.codec;

/** An AEAD engine on the encrypting side: key, nonce and tag size in bits. */
public interface IvCryptor extends Transform {
    void init(byte[] key, byte[] iv, int tagBits);
}
