/*
 * An eight-byte block cipher with subkeys expanded from the key at construction. Modes 3 and 4 run
 * ParamsC.encipher; any other mode runs the inverse rounds inline.
 */
package app.codec;

public class ShortBlockCipher extends ModeCipher
{
  public int			subkeys[];

  public ShortBlockCipher(byte[] key, byte[] iv, int offset, int bodyLength, int modeId)
  {
    super(iv, 8, 8, offset, bodyLength, modeId);
    subkeys = ParamsC.expandKey(key);
  }
  
 @Override
 public void cipherBlock()
 {
   if (mode == 4 || mode == 3)   
   {
     ParamsC.encipher(input, subkeys);
   }
   else
   {
     int		data[] = new int[4];
     int		i, j;
     int		no = 63;
     
     // mixing and mashing rounds with the subkey index running downwards
     for (i=0; i < 4; i++)
       data[i] = ParamsC.readWord(input, i * 2);
     for (j=0; j < 5; j++)
       no = ParamsC.mixRound(data, subkeys, no);
     ParamsC.mashRound(data, subkeys);
     for (j=0; j < 6; j++)
       no = ParamsC.mixRound(data, subkeys, no);
     ParamsC.mashRound(data, subkeys);
     for (j=0; j < 5; j++)
       no = ParamsC.mixRound(data, subkeys, no) & 0xFF;
     for (j=0; j < 4; j++)
       ParamsC.writeWord(data[j], input, j*2);
   }
 }
}
