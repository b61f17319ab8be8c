/*
 * Holds settings for a 64-bit block transform and builds the transform from caller-supplied key
 * and IV bytes. initParams fills the nonce with random bytes and generateParams fills the key with
 * random bytes. Both factory methods pass the mode, padding and bitLength stored in the
 * constructor; they differ only in which transform class they return.
 */
package app.codec;

import security.ByteUtils;

import crypto.CipherParameters;

public class AesCbcSpec
    extends CipherParameters {

    public AesCbcSpec() {
        this.allowedRanges = new AeadSpec[] {
                new AeadSpec(CommandProcessor.quiet ? 8 : 112, 128, 8)
            };

        this.ranges = new AeadSpec[] {
                new AeadSpec(64, 64, 0)
            };

        this.nonceBits = 64;
        this.bitLength = 64;
        this.blockBits = 64;
        this.mode = 1;
        this.padding = 1;
    }

    @Override
    public Transform createKeySpec(
        byte bytes[],
        byte iv[]) {
        return new ShortBlockCipher(
            bytes, iv, this.mode, padding, bitLength);
    }

    @Override
    public Transform buildKeySpec(
        byte bytes[],
        byte iv[]) {
        return new KeyedBlockCipher2(
            bytes, iv, this.mode, padding, bitLength);
    }

    @Override
    public void initParams() {
        // nonceBits / 8 = 64 / 8, so setNonce receives 8 random bytes.
        byte nonce[] = ByteUtils.newRandomBytes(nonceBits / 8);
        setNonce(nonce);
    }

    @Override
    public void generateParams() {
        // The key length comes from blockBits (64 / 8 = 8 bytes), not from the allowed ranges.
        byte key[] = ByteUtils.newRandomBytes(blockBits / 8);
        this.setKeyBytes(key);
    }
}
