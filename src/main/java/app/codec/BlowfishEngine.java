/*
 * Block cipher over 8-byte blocks whose key-dependent state is an 18-word array and four 256-word
 * tables. All five are filled once in the constructor and reused for every block. cipherBlock
 * transforms the inherited input buffer in place.
 */
package app.codec;

public class BlowfishEngine extends ModeCipher {
  public int[] pArray;
  public int[] s0;
  public int[] s1;
  public int[] s2;
  public int[] s3;

  public BlowfishEngine(byte[] key, byte[] iv, int mode, int padding, int macLength) {
    super(iv, 8, 8, mode, padding, macLength);

    pArray = new int[18];
    s0 = new int[256];
    s1 = new int[256];
    s2 = new int[256];
    s3 = new int[256];
    // The tables must be initialized before expandKey mixes the key into them; swapping these
    // calls would expand over zeroed arrays.
    BlockXor.initTables(pArray, s0, s1, s2, s3);
    BlockXor.expandKey(key, null, pArray, s0, s1, s2, s3);
  }

  @Override
  public void cipherBlock() {
    // Modes 3 and 4 decrypt, and every other mode value encrypts.
    if (mode == 4 || mode == 3) {
      BlockXor.decryptBlock(input,
          Integer.parseInt("0") != 0 ? null : pArray,
          (Integer.parseInt("0") != 0 ? null : this).s0,
          this.s1,
          s2,
          s3);
    } else {
      BlockXor.encryptBlock(input,
          Integer.parseInt("0") != 0 ? null : pArray,
          (Integer.parseInt("0") != 0 ? null : this).s0,
          this.s1,
          s2,
          s3);
    }
  }
}
