/*
 * An XTEA-style cipher over eight-byte blocks with a four-word key. Modes 3 and 4 encrypt through
 * XteaCipher; any other mode decrypts inline.
 */
package app.codec;

public class XteaBlockCipher extends ModeCipher
{
  public int[]		key = new int[4];
  public int		rounds = 32;

  public XteaBlockCipher(byte[] key_, byte[] iv_, int offset, int bodyLength, int rounds_, int modeId)
  {
    super(iv_, 8, 8, offset, bodyLength, modeId);
    XteaCipher.readWords(key_, key);
    rounds = rounds_;
  }

  @Override
  public void cipherBlock()
  {
    if (mode == 4 || mode == 3)
    {
      XteaCipher.encipher(input, key, rounds);
    }
    else
    {
      int		v0, v1;
      // 0xC6EF3720 equals 32 * 0x9E3779B9 wrapped to 32 bits, so both branches give rounds times
      // the constant.
      int		sum = (rounds == 32 ? 0xC6EF3720 : rounds * 0x9E3779B9);
      
      v0 = XteaCipher.readInt(input, 0);
      v1 = XteaCipher.readInt(input, 4);
      // undo the rounds, starting from the final sum
      for (int i=0; i < rounds; i++)
      {
        v1 -= (((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]));
        v0 -= (((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]));
        // After rounds iterations, sum is back to zero.
        sum -= 0x9E3779B9;
      }
      XteaCipher.writeInt(v0, input, 0);
      XteaCipher.writeInt(v1, input, 4);
    }
  }
}
