/*
 * Runs transform through processRaw, passing the whole buffer and a keyed Rc4Cipher to
 * CipherRounds.xorKeyStream; the iv becomes the base class key bytes.
 */
package app.codec;

public class FeedbackMode extends BlockCipherBase {

  public Rc4Cipher cipher = null;

  public FeedbackMode(final byte[] keyBytes, final byte[] iv, final int encryptionMode, final int paddingMode) {
    super(iv, 0x08, 0x08, encryptionMode, paddingMode, 0x08);
    cipher = new Rc4Cipher();
    cipher.setKey(keyBytes);
    decrypting = true;
  }

  @Override
  public void encryptBlock() {
    CipherRounds.xorKeyStream(input, cipher);
  }

}
