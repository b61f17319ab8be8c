/*
 * Implements the modes that run a subclass's encryptBlock over the shared register input.
 * transform is the entry point: when decrypting, data passes through processRaw at its own length;
 * mode 0x05 swaps and truncates the final two blocks; otherwise data is padded to whole blocks and
 * handed to processBlocks. Several modes seed input from iv and save it back, so consecutive calls
 * continue one chain.
 */
package app.codec;

import security.ByteUtils;

import crypto.BlockCipherMode;
import crypto.CheckedCryptoException;
import crypto.CryptoException;
import util.ChallengeUtils;

public abstract class BlockCipherBase extends BlockCipherMode {

  public BlockCipherBase(final byte[] keyBytes, final int wordSize, final int blockSize, final int encryptionMode,
    final int paddingMode, final int counterSize) {
    super(keyBytes, wordSize, blockSize, encryptionMode, paddingMode, counterSize);
  }

  /**
   * Callers read the result from input right after this call, so it must transform input in place.
   */
  public abstract void encryptBlock() throws CheckedCryptoException;

  @Override
  public byte[] transform(final byte[] data, final int offset, final int length) {
    try {
      if (offset + length > data.length) {
        throw new Exception(ChallengeUtils.unscrambleText(-7, ""));
      }
      // No padding is stripped here; the whole range goes through one processRaw call.
      if (decrypting) {
        final byte[] plainText = new byte[length];
        processRaw(data, offset, length, plainText, 0);
        return plainText;
      }

      byte paddingValue = 0;

      final byte[] copy;
      int c, n;
      // After processBuffered writes c bytes, pending holds pendingLength bytes, which must exceed
      // one block. Output is c bytes, then the encrypted zero-filled second block, then the first
      // encrypted block cut to pendingLength - blockSize bytes, e.g. 8 plus 5 for pendingLength 13
      // and blockSize 8.
      if (mode == 0x05) {
        final int c2 = pendingLength + length;

        copy = new byte[c2];
        c = processBuffered(data, offset, length, copy, 0);
        if (pendingLength <= blockSize)
          throw new Exception(ChallengeUtils.unscrambleText(65, ""));
        final byte[] tmpData = new byte[blockSize];
        processEcb(pending, 0, blockSize, tmpData, 0);
        for (int i = pendingLength; i < pending.length; i++)
          pending[i] = 0;

        final byte[] tmpData2 = new byte[blockSize];
        processEcb(pending, blockSize, blockSize, tmpData2, 0);

        n = pendingLength;

        final byte[] result = new byte[c + n];
        System.arraycopy(copy, 0, result, 0, c);
        System.arraycopy(tmpData2, 0, result, c, tmpData2.length);
        System.arraycopy(tmpData, 0, result, c + tmpData2.length, pendingLength - blockSize);

        return result;
      }
      n = length % blockSize;

      var actualData = data;

      var actualLength = length;

      var actualOffset = offset;
      if (mode != 0x03) {
        // Padding 1 means no padding; unaligned input is rejected unless mode is 0x04 or 0x06.
        if (n > 0 && padding == 1 && mode != 0x04 && mode != 0x06) {
          throw new Exception(ChallengeUtils.unscrambleText(4, ""));
        }

        if (padding != 1) {
          c = blockSize - n;
          // As n is below blockSize, aligned input gets a whole extra block: length 16 with
          // blockSize 8 gives 24 bytes.
          if( c > 0 ) {
            var paddedData = new byte[c + length];
            System.arraycopy(data, offset, paddedData, 0, length);
            // Padding modes 2, 4 and 5 use the pad length as the pad value
            if (padding == 2 || padding == 4 || padding == 5) {
              paddingValue = (byte) c;
            }

            byte[] randomPadding = null;

            if (padding == 5) {
              // Generate random padding bytes
              if (!Constants2.strict)
                throw new CryptoException(702, ChallengeUtils.unscrambleText(-58, ""));
              randomPadding = ByteUtils.newRandomBytes(blockSize);
            }

            for (int i = length; i < length + c; i++) {
              byte pad;
              // The last pad byte is always paddingValue; earlier ones are zero for padding 4 and
              // random for 5. E.g. length 13, blockSize 8, padding 4 gives two zeros then 3. Other
              // padding modes leave paddingValue at 0.
              if (i < length + c - 1) {
                pad = padding == 4 ? 0 : paddingValue;
                if (padding == 5) {
                  pad = randomPadding[i % blockSize];
                }
              } else {
                pad = paddingValue;
              }
              paddedData[i] = pad;
            }
            actualData = paddedData;
            actualLength = actualData.length;
            actualOffset = 0;
          }
        }
      }

      final var output = new byte[actualLength];
      processBlocks(actualData, actualOffset, actualLength, output, 0);

      return output;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void processOfb8(final byte[] in, int inOff, int len, final byte[] out, int outOff) throws CheckedCryptoException {
    // The register is seeded from iv; per byte, the first encrypted byte is XORed with the data,
    // and the register becomes its pre-encryption value shifted left by one with the output byte
    // appended.
    final byte[] plain = new byte[blockSize];
    System.arraycopy(iv, 0, input, 0, blockSize);
    while (len > 0) {
      System.arraycopy(input, 0, plain, 0, blockSize);
      encryptBlock();
      final byte c = (byte) (input[0] ^ in[inOff++]);
      input[blockSize - 1] = c;
      out[outOff++] = c;
      --len;
      System.arraycopy(plain, 1, input, 0, blockSize - 1);
    }

    System.arraycopy(input, 0, iv, 0, blockSize);
  }

  @Override
  public void processCfb8(final byte[] in, int inOff, int len, final byte[] out, int outOff) throws CheckedCryptoException {
    final byte[] plain = new byte[blockSize];
    System.arraycopy(iv, 0, input, 0, blockSize);
    while (len > 0) {
      final byte plainTxtByte;
      System.arraycopy(input, 0, plain, 0, blockSize);
      encryptBlock();
      plainTxtByte = (byte) (input[0] ^ in[inOff++]);
      out[outOff++] = plainTxtByte;
      --len;
      // Feeds back the encrypted byte rather than the output byte; it must be set before the shift
      // overwrites input[0].
      input[blockSize - 1] = input[0];
      System.arraycopy(plain, 1, input, 0, blockSize - 1);
    }

    System.arraycopy(input, 0, iv, 0, blockSize);
  }

  @Override
  public void processEcb(final byte[] in, int inOff, int len, final byte[] out, int outOff) throws CheckedCryptoException {
    // Each block is XORed into the register before encryption, and the encrypted block becomes the
    // next register; len must be a multiple of blockSize.
    System.arraycopy(this.iv, 0, input, 0, blockSize);

    while (len > 0) {

      for (int i = 0; i < blockSize; i++) {

        final byte left  = input[i];
        final byte right = in[inOff++];
        final var  ok    = left ^ right;
        input[i] = (byte) ok;
      }

      encryptBlock();
      System.arraycopy(input, 0, out, outOff, blockSize);
      outOff += blockSize;

      len -= blockSize;
    }

    System.arraycopy(this.input, 0, iv, 0, blockSize);
  }

  @Override
  public void processPcbc(final byte[] in, int inOff, int len, final byte[] out, int outOff) throws CheckedCryptoException {
    int n1, n2, n3;
    while (len > 0) {
      // counter counts the used bytes of the encrypted iv block and persists across calls. E.g.
      // blockSize 8, counter 5, len 2: bytes 5 and 6 are used and counter becomes 7; using the
      // block up increments iv and resets counter.
      if (counter == 0) {
        // Encrypt the counter block to get fresh keystream
        System.arraycopy(iv, 0, input, 0, blockSize);
        encryptBlock();
      }
      n3 = n2 = blockSize - (n1 = counter);
      if (n2 > len) {
        n3 = len;
        counter += len;
      } else {
        // Keystream block used up: advance the counter
        incrementCounter(iv);
        counter = 0;
      }
      for (int i = n1; i < n1 + n3; i++) {
        final byte c = (byte) (input[i] ^ in[inOff++]);
        out[outOff++] = c;
      }

      len -= n3;
    }
  }

  @Override
  public void processCbc(final byte[] in, int inOff, int len, final byte[] out, int outOff) throws CheckedCryptoException {
    while (len > 0) {
      // Blocks are encrypted independently, with no iv; len must be a multiple of blockSize.
      System.arraycopy(in, inOff, input, 0, blockSize);
      inOff += blockSize;
      encryptBlock();
      System.arraycopy(input, 0, out, outOff, blockSize);
      outOff += blockSize;
      len -= blockSize;
    }
  }

  @Override
  public void processOfb(final byte[] in, int inOff, int len, final byte[] out, int outOff) throws CheckedCryptoException {
    System.arraycopy(iv, 0, input, 0, blockSize);
    while (len > 0) {
      encryptBlock();
      for (int i = 0, n = Math.min(len, blockSize); i < n; i++) {
        final byte c;
        c = (byte) (input[i] ^ in[inOff++]);
        // Writing the output into the register means the next encryptBlock runs on the previous
        // output.
        input[i] = c;
        out[outOff++] = c;
      }
      len -= blockSize;
    }

    System.arraycopy(input, 0, iv, 0, blockSize);
  }

  @Override
  public void processCfb(final byte[] in, int inOff, int len, final byte[] out, int outOff) throws CheckedCryptoException {
    System.arraycopy(iv, 0, input, 0, blockSize);
    while (len > 0) {
      encryptBlock();
      // The register keeps the encrypted block, so each round re-encrypts the previous one,
      // starting from iv.
      final byte[] iptble = input;
      for (int i = 0, n = Math.min(len, blockSize); i < n; i++) {
        byte c;
        c = (byte) (iptble[i] ^ in[inOff++]);
        out[outOff++] = c;
        len--;
      }
    }

    System.arraycopy(input, 0, iv, 0, blockSize);
  }

  @Override
  public void processRaw(final byte[] in, int inOff, final int len, final byte[] out, int outOff) throws CheckedCryptoException {
    // Sizes input to exactly len so that encryptBlock covers the whole range at once.
    if (input == null || input.length != len) {
      input = new byte[len];
    }
    System.arraycopy(in, inOff, input, 0, len);
    encryptBlock();
    System.arraycopy(input, 0, out, outOff, len);
  }

  public void setup(final byte[] keyBytes, final byte[] data, final int value) {
  }

  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    // Under erasure the cast is unchecked, so the throwable escapes as is; the return type only
    // lets callers write throw rethrow(t).
    throw (T) thrown;
  }

}
