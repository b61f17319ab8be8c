/*
 * Configures a cipher with 64-bit blocks, a 128-bit key, a 64-bit nonce and a 64-bit tag, and
 * builds transforms from a key and IV using those settings. The two factory methods pass the same
 * parameters to different transform classes.
 */
package app.codec;

import security.ByteUtils;

import crypto.CipherParameters;

public class BlockCipherSpec2 extends CipherParameters {

  public int tagLength = 0;
  public int variant = 0;

  public BlockCipherSpec2() {
    allowedRanges = new AeadSpec[]{new AeadSpec(128, 128, 0)};
    ranges = new AeadSpec[]{new AeadSpec(64, 64, 0)};
    tagLength = 64;
    nonceBits = 64;
    blockBits = 64;
    keyBits = 128;

    minBits = 1;
    maxBits = 1;
  }

  @Override
  public Transform createKeySpec(byte[] key, byte[] iv) {
    return new XteaCipher2(key, iv, minBits, maxBits,
        tagLength, variant, blockBits);
  }

  @Override
  public Transform buildKeySpec(byte[] key, byte[] iv) {
    return new BlockCipher(key, iv, minBits, maxBits,
        tagLength, variant, blockBits);
  }

  @Override
  public void initParams() {
    // 64 / 8 gives an 8-byte random nonce, and generateParams likewise draws a 16-byte key.
    setNonce(ByteUtils.newRandomBytes(nonceBits / 8));
  }

  @Override
  public void generateParams() {
    setKeyBytes(ByteUtils.newRandomBytes(keyBits / 8));
  }
}
