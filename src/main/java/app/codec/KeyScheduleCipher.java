/*
 * Block cipher over 16-byte blocks. It expands the key once into 40 round keys and a 1024-entry
 * table, then encrypts the inherited input buffer in place.
 */
package app.codec;

public class KeyScheduleCipher extends BlockCipherBase {

  public int[] roundKeys;
  public int[] tables;

  public KeyScheduleCipher(byte[] key, byte[] iv, int mode, int padding, int macLength) {
    super(iv, 16, 16, mode, padding, macLength);

    roundKeys = new int[40];
    tables = new int[1024];
    CipherRounds.expandKey(key, roundKeys, tables);
  }

  @Override
  public void encryptBlock() {
    CipherRounds.encryptBlock(input, roundKeys, tables);
  }
}
