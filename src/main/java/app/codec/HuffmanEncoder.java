/*
 * Builds length-limited Huffman codes from symbol frequencies and writes them to a BitBuffer.
 * Callers fill frequencies, call buildLengths, then call writeCode for each symbol. buildLengths
 * merges heap nodes into a tree, caps the lengths at maxCodeLength and derives canonical codes.
 * Codes are stored bit-reversed.
 */
package app.codec;

import crypto.CryptoException;
import util.ChallengeUtils;

public class HuffmanEncoder 
{
  public static byte[]		REVERSE_TABLE = new byte[16];

  static
  {
    REVERSE_TABLE[0x0] = 0;
    REVERSE_TABLE[0x1] = 8;
    REVERSE_TABLE[0x2] = 4;
    REVERSE_TABLE[0x3] = 12;
    
    for (int i=0; i < 4; i++)
    {
      // Each later row of four is the first row plus 2, 1 or 3, masked to four bits; for example,
      // entry 5 is 8 + 2 = 10.
      REVERSE_TABLE[4 + i] = ( byte )( ( REVERSE_TABLE[i] + 2) & 0xF );
      REVERSE_TABLE[8 + i] = ( byte )( ( REVERSE_TABLE[i] + 1) & 0xF );
      REVERSE_TABLE[12 + i] = ( byte )( ( REVERSE_TABLE[i] + 3) & 0xF );
    }
  }
  public byte			maxCodeLength = 15;
  public BitBuffer		output = null ;
  public short[]		frequencies ;
  public short[]		codes ;
  public byte[]		codeLengths ;

  public HuffmanEncoder(int size, int maxCodeLength_)
  {
    maxCodeLength = ( byte )maxCodeLength_ ;
    int			i;
    
    frequencies = new short[size];
    codes = new short[size];
    codeLengths = new byte[size];
    
    for (i=0; i < size; i++)
    {
      frequencies[i] = 0;
      codes[i] = 0;
      codeLengths[i] = 0;
    }
  }
  
  public static short reverseBits(int bits)
  {
    short	value;
    
    // The four nibbles swap places and each one maps through the table. For example, 0x0001
    // becomes 8 << 12 = 0x8000, and 0x8000 becomes entry 8, which is 1. Inputs are taken to fit in
    // 16 bits so that bits >> 12 indexes within the table.
    value = ( short )REVERSE_TABLE[bits & 0x0F];
    value = ( short )( value << 12 );
    value |= ( short )(REVERSE_TABLE[( bits >> 4 ) & 0x0F] << 8);
    value |= ( short )(REVERSE_TABLE[( bits >> 8 ) & 0x0F] << 4);
    value |= ( short )(REVERSE_TABLE[bits >> 12] & 0x0F);
    
    return(value);
  }
  
  public void buildLengths()
  {
    MinHeap		heap;
    HuffmanNode		l, r, n;
    short[]		array;

    try
    {
      heap = new MinHeap(frequencies, frequencies.length);
      while(heap.size > 1 )
      {
        l = heap.pop();
        r = heap.pop();
        
        n = new HuffmanNode(l, r);
        heap.push(n);
      }
    
      n = heap.pop();
      n.assignCodes(codeLengths, 0);
      array = limitLengths(codeLengths);
      assignCodes(codeLengths, array);
      return;
    }
    catch(CryptoException ex)
    {
      // Only error 132 from the heap work falls through to the single-symbol case below; any other
      // error propagates.
      if( ex.errorCode != 132 )
        throw(ex);
    }
    
    // at most one symbol in use: give it a one-bit code
    int		i = 0;
    for (i=0; i < frequencies.length; i++)
    {
      if (frequencies[i] != 0)
        break;
    }
    // When every frequency is zero, symbol 0 receives the one-bit length.
    if( i == frequencies.length )
       codeLengths[0] = 1;
    else
       codeLengths[i] = 1;
  }  
  
  public void writeCode(int codeIndex)
  {
    output.writeBits(codes[codeIndex], codeLengths[codeIndex]);
  }
  
  public final void assignCodes(byte[] bitLengths, short[] bl_count)
  {
    int		n, code;
    int[]	nextCode = new int[maxCodeLength + 1];
    
    bl_count[0] = 0;
    code = 0;
    
    // Codes are left-aligned in 16 bits, and length n takes bl_count[n] << (16 - n) of the space.
    // For example, lengths 1, 2, 2 give nextCode[1] = 0, nextCode[2] = 0x8000 and a total of
    // 0x10000.
    for( n=1; n <= maxCodeLength; n++ )
    {
      nextCode[n] = code;
      code = code + ( bl_count[n] << ( 16 - n ) );
    }
    // Any other total means the lengths do not form a complete prefix code, and a CryptoException
    // with code 199 is thrown.
    if (code != 1 << 16)
      throw( new CryptoException(199, ChallengeUtils.unscrambleWithKey("Xsy{l`%-c**2g)-.k9=", 59) ));
    for( n=0; n < bitLengths.length; n++ )
    {
      if( bitLengths[n] != 0 )
      {
        codes[n] = reverseBits(nextCode[bitLengths[n]]);
        nextCode[bitLengths[n]] += 1 << 16 - bitLengths[n];
      }
    }
  }

  public final short[] limitLengths(byte[] codeLengths_ )
  {
    byte[]	overflowStack = new byte[maxCodeLength + 100];
    int		i, nextOver, newPos, excess, level;
    short[]	bl_count = new short[maxCodeLength + 1];
    
    for( i=0; i < maxCodeLength + 100; i++ )
      overflowStack[i] = 0;
    for( i=0; i <= maxCodeLength; i++ )
      bl_count[i] = 0;
    for( i=0, nextOver = 0; i < codeLengths_.length; i++ )
    {
      // Lengths beyond the limit are counted in overflowStack by their original length, which must
      // be below maxCodeLength + 100, and then clamped.
      if (codeLengths_[i] > maxCodeLength)
      {
        overflowStack[codeLengths_[i]]++;
        codeLengths_[i] = maxCodeLength;
        nextOver = 1;
      }
      bl_count[codeLengths_[i]]++;
    }
    if( nextOver != 0 )
    {
      // fold the overflowed lengths back and total the excess they leave
      for( i = maxCodeLength + 100 - 1, nextOver = 0, excess = 0; i >= maxCodeLength + 1; i-- )
      {
        if( (nextOver % 2) != 0 )
          throw( new CryptoException(199, ChallengeUtils.unscrambleText(741, "\u0010(\">,$k#;+=6==$z")) );
        // Walking up from the deepest level, overflowed codes pair off, so an odd count at any
        // level throws. excess sums the codes carried at each level; for example, two codes of
        // length maxCodeLength + 1 give an excess of 2.
        nextOver = (nextOver / 2) + overflowStack[i];
        excess += nextOver;
      }
      
      // move codes one level deeper until the excess is used up
      level = maxCodeLength;
      while( true )
      {
        // Starting just below the limit, the nearest non-empty level lends codes one level deeper.
        // Each move subtracts 1 << (maxCodeLength - level) from excess.
        level--;
        if( bl_count[level] == 0 )
          continue;

        do
        {
          bl_count[level]--;
          bl_count[level + 1]++;
          excess -= 1 << ( maxCodeLength - level );
          level++;
        }
        while( excess > 0 && level < maxCodeLength );
        
        if( excess <= 0 )
          break;
      }
      
      if( excess < 0 )
      {
        bl_count[maxCodeLength] = ( short )(bl_count[maxCodeLength] + ( excess / 2 ));
        bl_count[maxCodeLength - 1] -= ( excess / 2 ); 
      }
      
      try
      {
        MinHeap		heap;

	heap = new MinHeap(frequencies, frequencies.length);
        // Lengths are handed out in heap pop order, and the first symbols popped receive the
        // longest lengths.
        for (newPos=maxCodeLength; newPos >= 1; newPos--)
        {
          for (i=0; i < bl_count[newPos]; i++)
            codeLengths_[heap.pop().symbol] = ( byte )newPos;
        }
      }
      catch(CryptoException ex)
      {
        if (ex.errorCode != 132)
          throw(ex);
        throw( new CryptoException(199, ChallengeUtils.unscrambleWithKey("Phbpyohxhj/dc{e}tz7p|{k2", 5) ));
      }
    }
    
    return(bl_count);
  }
  
  public int usedSymbolCount()
  {
    // Returns one past the highest symbol with a nonzero length, or 1 when all lengths are zero.
    int		i = codeLengths.length - 1;
    while ((codeLengths[i] == 0) && (i > 0))
      i--;
    return(i + 1);
  }
}
