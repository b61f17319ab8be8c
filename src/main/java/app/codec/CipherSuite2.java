package app.codec;

import crypto.CipherParameters;
import security.ByteUtils;

/**
 * The AES cipher parameters (block 128 bits, keys 128 to 256 bits in steps of 64); both
 * directions run through {@link KeyScheduleBlock}, which picks encryption or decryption itself.
 */
public class CipherSuite2 extends CipherParameters {
    public CipherSuite2() {
        allowedRanges = new AeadSpec[] {new AeadSpec(128, 256, 64)};
        ranges = new AeadSpec[] {new AeadSpec(128, 128, 0)};
        mode = 128;
        bitLength = 128;
        blockBits = 256;
        minBits = 1;
        maxBits = 1;
    }

    @Override
    public Transform createKeySpec(byte[] key, byte[] nonce) {
        return new KeyScheduleBlock(key, nonce, this.minBits, this.maxBits, this.blockBits);
    }

    @Override
    public Transform buildKeySpec(byte[] key, byte[] nonce) {
        return new KeyScheduleBlock(key, nonce, this.minBits, this.maxBits, this.blockBits);
    }

    @Override
    public void initParams() {
        setNonce(ByteUtils.newRandomBytes(this.bitLength / 8));
    }

    @Override
    public void generateParams() {
        setKeyBytes(ByteUtils.newRandomBytes(this.blockBits / 8));
    }
}
