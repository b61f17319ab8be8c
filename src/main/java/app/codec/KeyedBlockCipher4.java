/*
 * A block cipher whose key is expanded into round-key words at construction. encryptBlock runs
 * KeyExpander.processBlock over the input block, using rounds and the key word count that the
 * expansion returned.
 */
package app.codec;

public class KeyedBlockCipher4 extends BlockCipherBase
{
  public int[]		roundKeys = new int[120];
  public int			rounds = 16;
  public int			keyWords = 10;

  public KeyedBlockCipher4(byte[] key, byte[] iv, int offset,
    int bodyLength, int rounds_, int modeId)
  {
    super(iv, rounds_, rounds_, offset, bodyLength, modeId);
    rounds = rounds_;
    keyWords = KeyExpander.expandKey(key, rounds_, roundKeys, new int[120]);
  }

  @Override
  public void encryptBlock()
  {
    KeyExpander.processBlock(input, roundKeys, keyWords, rounds);
  }
}
