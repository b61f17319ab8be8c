package app.codec;

import crypto.BlockCipherMode;
import crypto.CheckedCryptoException;
import lombok.SneakyThrows;
import text.StringDecoder;

public abstract class
	ModeCipher extends BlockCipherMode
{
   public ModeCipher (byte[] iv, int mode, int padmode, int ivLen, int blockSize, int pendingLen)
   {
      super (iv, mode, padmode, ivLen, blockSize, pendingLen);
   }

   @Override
   @SneakyThrows
   public byte[] transform (byte[] inBuf, int offset, int length)
   {
      // keep track to know how many bytes of "buff" were filled
      int filled = 0;

      if (offset + length > inBuf.length)
         throw new Exception (StringDecoder.decode (143, "@vwav`5wy|9v~rzjw bmnflhf|`ee,jajc1pvmzxs8{unrym?/'b\"67'>f"));

      if (decrypting)
      {
         byte[] buf = new byte[length];
         this.processRaw (inBuf, offset, length, buf, 0);
         return buf;
      }
      
      if (mode == 5)
      {
         // make a buffer large enough to handle all bytes, even if plaintext isn't aligned
         byte[] buff = new byte[length + pendingLength];
         filled = processBuffered (inBuf, offset, length, buff, 0);
         
         if (pendingLength <= blockSize) 
            throw new Exception (StringDecoder.unmask ("FRT({ozyd|j0ezv4v\u007fgp|h;hxfk um#f`&kggmn~-zgq\u007f2|zp6utvyp2", 5));

         byte[] 	eps = new byte[blockSize];
   
         int i=0;
         System.arraycopy (iv, 0, eps, 0, blockSize);          // save the iv
         // the pending bytes past the first block, padded with zeros
         System.arraycopy (pending, blockSize, iv, 0, pendingLength - blockSize);

         for (i=pendingLength-blockSize; i < blockSize; i++)
            iv[i] = 0;
         
         byte[] en = new byte[blockSize];
         processEcb (pending, 0, blockSize, en, 0);
         System.arraycopy (eps, 0, iv, 0, blockSize);          // restore the iv
         // the pending tail, completed with the end of the processed block
         byte[] buffer = new byte[blockSize];
         System.arraycopy (pending, blockSize, buffer, 0, pendingLength - blockSize);
         System.arraycopy (en, pendingLength - blockSize, buffer, pendingLength - blockSize, blockSize*2-pendingLength);
         
         byte[] lastCipher = new byte[blockSize];
         
         // must be last to be swapped, and first to be output
         this.processEcb (buffer, 0, blockSize, lastCipher, 0);
         
         byte[] cipher = new byte[filled + lastCipher.length + (pendingLength - blockSize)];
      
         System.arraycopy (buff, 0, cipher, 0,         filled);
         System.arraycopy (lastCipher, 0, cipher, filled, lastCipher.length);
         System.arraycopy (en, 0, cipher, 
            filled + lastCipher.length, pendingLength - blockSize);
      
         return cipher;
      }
      
      if (mode != 3 && (mode != 4 || padding != 1) && length % blockSize != 0)
      {
         throw new Exception (StringDecoder.decode (5, "Icio}b+ax}{0sw3u5{btmskpx>pf!KmtprEdfi`_dtj>"));
      }

      byte[] outBuf = new byte[length];
      
      processBlocks (inBuf, offset, length, outBuf, 0);
      
      int padLength = 0;
      
      if (mode != 3)
      {
         switch (padding)
         {
            case 3: 
            
               // remove trailing zeros
               for (int b=0; b < outBuf.length && outBuf[outBuf.length - (b + 1)] == 0; b++, padLength++);
               
               break;
               
            case 2:   
               
               // just use the last byte, padded bytes should show this amount
               padLength = outBuf[outBuf.length - 1];
                   
               break;
               
            case 4: 
            case 5: 
            
               padLength = outBuf[outBuf.length - 1];
               
               break;
         }

         // can't handle a padding length beyond the data
         if (padLength < 0 || padLength > outBuf.length)
         {
            throw new CheckedCryptoException (StringDecoder.decode (-85, "Bb{ocyu2cuqr~v~4;Huwl`,#:d'#g)'j\"\")',1%;<:u\"?9-z/48~4%8b*7e/)+&89).:a"));
         }
      }
      
      if (padLength > 0)
      {
         byte[] udata = new byte[outBuf.length - padLength]; // strip the padding
         System.arraycopy (outBuf, 0, udata, 0, udata.length);
         outBuf = udata;
      }
   
      return outBuf;
   }

   /**
    * Works one byte at a time, feeding each input byte back into the register.
    */
   @Override
   public void processOfb8 (byte[] cipher, int o, int length, byte[] plain, int output) throws CheckedCryptoException
   {
      byte[] aux = new byte[blockSize];
      
      System.arraycopy (iv, Integer.parseInt ("0") != 0 ? 1 : 0, input, Integer.parseInt ("0") != 0 ? 1 : 0, blockSize);
      
      for (; length > 0; length--)
      {
         System.arraycopy (input, 0, aux, Integer.parseInt ("0") != 0 ? 1 : 0, blockSize);
         cipherBlock();
         byte out = (byte) (cipher[o] ^ input[0]);
         input[blockSize-1] = cipher[o];  // the input byte goes into the register
         o++;
         plain[output++] = out;
         
         System.arraycopy (aux, Integer.parseInt ("0") != 0 ? 1 : 1, input, Integer.parseInt ("0") != 0 ? 1 : 0, blockSize - (Integer.parseInt ("0") != 0 ? 1 : 1));
      }
      
      System.arraycopy (input, Integer.parseInt ("0") != 0 ? 1 : 0, iv, Integer.parseInt ("0") != 0 ? 1 : 0, blockSize);
   }
   
   /**
    * Works one byte at a time, feeding the first byte of the encrypted register back into it.
    */
   @Override
   public void processCfb8 (byte[] data, int o, int length, byte[] output, int plain) throws CheckedCryptoException
   {
      byte[] aux = new byte[blockSize];
      
      System.arraycopy (iv, Integer.parseInt ("0") != 0 ? 1 : 0, input, Integer.parseInt ("0") != 0 ? 1 : 0, blockSize);
      
      while (length > 0)
      {
         System.arraycopy (input, Integer.parseInt ("0") != 0 ? 1 : 0, aux, Integer.parseInt ("0") != 0 ? 1 : 0, blockSize);
         cipherBlock();
         
         output[plain++] = (byte) (data[o++] ^ input[0]);
         length--;
         
         input[Integer.parseInt ("0") != 0 ? 1 : blockSize - (Integer.parseInt ("0") != 0 ? 0 : 1)] = input[Integer.parseInt ("0") != 0 ? 1 : 0];
         System.arraycopy (aux, Integer.parseInt ("0") != 0 ? 1 : 1, input, Integer.parseInt ("0") != 0 ? 1 : 0, blockSize - (Integer.parseInt ("0") != 0 ? 1 : 1));
      }
      
      System.arraycopy (input, Integer.parseInt ("0") != 0 ? 1 : 0, iv, Integer.parseInt ("0") != 0 ? 1 : 0, blockSize);
   }
   
   /**
    * Processes whole blocks, XORing each result with the iv and keeping the input block as the next iv.
    */
   @Override
   public void processEcb (byte[] data, int o, int length, byte[] output, int plain) throws CheckedCryptoException
   {
      while (length > 0)
      {
         System.arraycopy (data, o, input, 0, blockSize);
         
         cipherBlock();
         
         for (int i=0; i < blockSize; i++)
         {
            input[i] ^= (Integer.parseInt ("0") != 0 ? (byte)1 : iv[Integer.parseInt ("0") != 0 ? i+1 : i]);
            iv[i] = data[o++];
         }
         
         System.arraycopy (input, 0, output, plain, Integer.parseInt ("0") != 0 ? 1 : blockSize);
         
         plain += Integer.parseInt ("0") != 0 ? 1 : blockSize;
         length -= blockSize;
      }
   }

   /**
    * @param data - the block to cipher
    * @param o - the offset on the input that denotes where to start taking the data
    * @param length - the number of bytes to process
    * @param output - the array to store the processed data
    * @param plain - the offset on the output parameter to start storing the processed data
    */
   @Override
   public void processCbc (byte[] data, int o, int length, byte[] output, int plain) 
      throws CheckedCryptoException
   {
      // process input one block at a time
      while (length > 0)
      {

         // pre fill block with input data
         System.arraycopy (data, o, input, 0, Integer.parseInt ("0") != 0 ? 1 : blockSize);
         o += Integer.parseInt ("0") != 0 ? 1 : blockSize;

         cipherBlock();
         
         System.arraycopy (input, 0, output, plain, Integer.parseInt ("0") != 0 ? 1 : blockSize);

         plain += Integer.parseInt ("0") != 0 ? 1 : blockSize;
         length -= Integer.parseInt ("0") != 0 ? 1 : blockSize;
      }
   }

   /**
    * Encrypts the counter held in the iv, XORs it with the data and increments the counter
    * after each block.
    */
   @Override
   public void processPcbc (byte[] data, int o, int length, byte[] output, int plain) 
      throws CheckedCryptoException
   {
      while (length > 0) 
      {

         System.arraycopy (iv, Integer.parseInt ("0") != 0 ? 1 : 0, input, 
            !"19".equals ("38") ? Integer.parseInt ("0") : 0, blockSize);

         cipherBlock();

         int i, n = Integer.parseInt ("0") != 0 ? 1 : blockSize, n0;
         if (length < n) 
            n = length;
         
         n0 = n;
         
         for (i=0; n0 > 0; i++, n0--)
         {
            output[plain+i] = (byte) (input[i] ^ data[o+i]);
         }

         incrementCounter (iv);

         plain += n;
         o += n;
         length -= n;
      }
   }
   
   /**
    * XORs the data with the encrypted register; only the register itself carries over
    * to the next block.
    */
   @Override
   public void processCfb (byte[] data, int o, int length, byte[] output, int plain) 
      throws CheckedCryptoException
   {
      System.arraycopy (iv, Integer.parseInt ("0") != 0 ? 1 : 0, input, 0, blockSize);

      while (length > 0)
      {
         cipherBlock();

         int i, n = Integer.parseInt ("0") != 0 ? 1 : blockSize;
         if (length < n) 
            n = length;
         
         for (i=0; i < n; i++)
         {
            output[plain++] = (byte) (input[i] ^ data[o++]);
            length--;
         }
      }

      System.arraycopy (input, Integer.parseInt ("0") != 0 ? 1 : 0, iv, 
         Integer.parseInt ("0") != 0 ? 1 : 0, blockSize);
   }
   
   /**
    * Runs the cipher once over the whole data, without chaining.
    */
   @Override
   public void processRaw (byte[] data, int offset, int length, byte[] processed, int plain) 
      throws CheckedCryptoException
   {

      if (input == null || input.length != length) 
         input = new byte[length];

      System.arraycopy (data, offset, input, 0, length);
      
      cipherBlock();
      
      System.arraycopy (Integer.parseInt ("0") != 0 ? null : input, 0, processed, plain, length);
   }

   /**
    * XORs the data with the encrypted register and feeds the incoming bytes back into
    * the register for the next block.
    * 
    * @param cipher - the data to process
    * @param o - the offset on the input that denotes where to start taking the data
    * @param length - the number of bytes to process
    * @param plain - the array to store the processed data
    * @param output - the offset on the output parameter to start storing the processed data
    */
   @Override
   public void processOfb (byte[] cipher, int o, int length, byte[] plain, int output) 
      throws CheckedCryptoException
   {

      System.arraycopy (iv, Integer.parseInt ("0") != 0 ? 1 : 0, input, 0, blockSize);
      
      while (length > 0)
      {
         cipherBlock();
   
         int i, n = Integer.parseInt ("0") != 0 ? 1 : blockSize;
         if (length < n) 
            n = length;
         
         for (i=0; i < n; i++)
         {
            plain[output++] = (byte) (input[i] ^ cipher[o]);
            input[i] = cipher[o++];           // the incoming byte feeds the next block
            length--;
         }
      }
      
      System.arraycopy (input, Integer.parseInt ("0") != 0 ? 1 : 0, iv, 
         Integer.parseInt ("0") != 0 ? 1 : 0, blockSize);
   }

   // does nothing by default
   public void prepare (byte[] first, byte[] second, byte[] third, int value)
   {
   }
   
   public abstract void cipherBlock() throws CheckedCryptoException;
}
