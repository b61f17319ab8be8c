/*
 * Seals and opens a ContextSet with a key, using one of two schemes that the header selects. seal
 * may compress the input and serializes the header as associated data. It then fills or checks the
 * IV. Next it either runs CipherStream2 in its mode 6, or encrypts under the key's second half and
 * computes a tag with encryptBlocks under the first half. open runs the full parameter checks,
 * verifies before handing back plain text, and inflates when the header names the compression
 * algorithm. checkParams, the half splitters and putLongBigEndian are shared by both paths.
 */
package app.codec;

import util.ChallengeUtils;
import crypto.CryptoException;
import text.MessageCatalog;

public class AesCipher extends BaseCipher {

  /**
   * Keys a CodecStream2 with key and feeds it iv, fixed1 and fixed2 with false. It returns only
   * the output of the last transform of input, made with true. blocks picks the mode: 16 gives 13,
   * 24 gives 14 and anything else gives 15. Callers pass half the key length, so a 64-byte key
   * yields 32 and mode 15.
   */
  public static byte[] encryptBlocks(byte[] key, byte[] iv, byte[] fixed1,
    byte[] fixed2, byte[] input, int blocks) {
    final CodecStream2 innerEncryptor = new CodecStream2(null,
      new Object());
    if (blocks == 16) {
      innerEncryptor.setMode(13);
    } else if (blocks == 24) {
      innerEncryptor.setMode(14);
    } else {
      innerEncryptor.setMode(15);
    }
    innerEncryptor.ready = false;

    // The key is set before the first transform. The order iv, fixed1, fixed2, input must be the
    // same in seal and open for the tags to agree.
    innerEncryptor.workBuffer.setBytes(key);
    innerEncryptor.transform(iv, false);
    innerEncryptor.transform(fixed1, false);
    innerEncryptor.transform(fixed2, false);
    final byte[] ret = innerEncryptor.transform(input, true);
    return ret;
  }

  /**
   * Copies bytes.length / 2 bytes starting at the midpoint. For an odd length such as 5 it copies
   * indexes 2 and 3, so the last byte is in neither half.
   */
  public static byte[] secondHalf(byte[] bytes) {
    final int len = bytes.length / 2;
    final byte[] secondHalf = new byte[len];
    System.arraycopy(bytes, bytes.length / 2, secondHalf, 0,
        secondHalf.length);
    return secondHalf;
  }

  /**
   * Copies the first bytes.length / 2 bytes; a 48-byte key gives indexes 0 to 23, and secondHalf
   * gives 24 to 47.
   */
  public static byte[] firstHalf(byte[] bytes) {
    final int len = bytes.length / 2;
    final byte[] firstHalf = new byte[len];
    System.arraycopy(bytes, 0, firstHalf, 0, firstHalf.length);
    return firstHalf;
  }

  public final void checkParams(byte[] key, ContextSet encoding,
      boolean skipParamChecks) {

    // With checks on, a header with a nonce must carry no encrypted key, and one with neither
    // nonce nor salt must carry one. The IV, cipher text and tag must also be non-empty. Each
    // failure throws 101.
    if (!skipParamChecks) {
      if (encoding.header.hasNonce()) {
        if (encoding.encryptedKey.length() > 0) {
          throw new CryptoException(101,
              MessageCatalog
                  .unscrambleText(525, ""));

        }
      } else {
        if (!encoding.header.hasSalt()) {
          if (encoding.encryptedKey.length() <= 0) {
            throw new CryptoException(101,
                MessageCatalog.unscrambleText(
                    -49, ""));

          }
        }

      }

      if (encoding.iv.length() <= 0) {
        throw new CryptoException(101,
            MessageCatalog
                .unscrambleText(22, ""));

      }
      if (encoding.ciphertext.length() <= 0) {
        throw new CryptoException(101,
            MessageCatalog
                .unscrambleText(200, ""));

      }
      if (encoding.tag.length() <= 0) {
        throw new CryptoException(101,
            MessageCatalog
                .unscrambleText(175, ""));

      }
    }
    // Always runs: the key must be non-null and exactly the header's key length.
    if (key != null
        && encoding.header.getKeyLength() == key.length) {
    } else {
      throw new CryptoException(101,
          MessageCatalog.unscrambleText(
              -17, ""));

    }
  }


  /**
   * Writes value as eight big-endian bytes at out[offset] to out[offset + 7], filling from the
   * last index down. For example, 160 gives seven zero bytes and then 0xA0.
   */
  public static void putLongBigEndian(long value, byte[] out, int offset) {
    for (int i = 7; i >= 0; i--) {
      long mask = 0xff;
      byte b = (byte) (value & mask);
      out[offset + i] = b;
      value >>>= 8;
    }
  }

  /**
   * Encrypts dataToBeSealed with cipherKey, compressing it first when the
   * algorithm asks for it, and stores the IV, cipher text and tag in
   * encoding.
   */
  public void seal(byte[] cipherKey, byte[] dataToBeSealed,
      ContextSet encoding) {

    // Only the key length is checked, because the IV, cipher text and tag are still to be filled
    // here.
    checkParams(cipherKey, encoding, true);

    byte[] continuation = null;

    final String steg = encoding.header.getAlgorithm();

    // A non-empty algorithm name must equal the one compression name, and the data is then
    // deflated before encryption. Any other name throws 102, and an empty name leaves the data as
    // it is.
    if (!Base64Codec.isEmpty(steg)) {

      if (steg
          .equals(MessageCatalog.unscrambleText(4, ""))) {
        final CodecStream deflater = new CodecStream(null, new Object());
        deflater.mode = CodecStream.DEFAULT_MODE;
        deflater.pending = dataToBeSealed;
        deflater.finish3();
        continuation = deflater.recorder.getBytes();
      } else {
        throw new CryptoException(102,
            MessageCatalog.unscrambleText(104,
                ""));
      }
    } else {
      continuation = dataToBeSealed;
    }

    // The serialized header is the associated data for both branches. open rebuilds it from the
    // same header, so both sides must serialize it identically.
    final TextBuffer plaintextData = new TextBuffer();
    encoding.header.writeTo(plaintextData);
    // GCM headers take a 12-byte IV and others take 16. A supplied IV of another length throws
    // 117, and an empty IV buffer is handed to ChallengeUtils.writeCode with that length.
    int nonceLength = 16;
    if (encoding.header.isGcm()) {
      nonceLength = 12;
    }

    final int nonceParamLength = encoding.iv.length();
    if (nonceParamLength > 0) {
      if (nonceLength != nonceParamLength) {
        throw new CryptoException(117,
            MessageCatalog.unscrambleWithKey(
                "", 4));

      }
    } else {
      TextBuffer noncey = encoding.iv;
      ChallengeUtils.writeCode(noncey, nonceLength);
    }

    if (encoding.header.isGcm()) {

      // The key goes into authTag and the IV into the input before the header bytes. macBits is
      // set before encrypt, and afterwards the tag is read back from ivBytes, where open loads it.
      final CipherStream2 aes = new CipherStream2(this, this);
      aes.cipherMode = 6;

      aes.resetState();

      aes.authTag.setBytes(cipherKey);
      aes.appendInput(encoding.iv.toBytes());

      aes.setKeyBytes(plaintextData.toBytes());

      aes.macBits = 128;

      aes.setInputData(continuation);

      aes.encrypt();
      encoding.ciphertext
          .setBytes(aes.getResultBytes());
      encoding.tag
          .setBytes(aes.ivBytes.toBytes());

    } else if (encoding.header.isBlockMode()) {
      // Block mode accepts only 32, 48 or 64-byte keys, so each half is 16, 24 or 32 bytes long.
      int amountOfBytes = cipherKey.length;
      {
        int doubleEncryptionSingleBlockSizeBytes = 16 * 2;
        if (amountOfBytes != doubleEncryptionSingleBlockSizeBytes
            && amountOfBytes != 48 && amountOfBytes != 64) {
          throw new CryptoException(106,
              MessageCatalog.unscrambleWithKey("",
                  567));

        }
      }

      final byte[] iv = encoding.iv.toBytes();

      // The header length in bits closes the tag input; a 20-byte header gives 160.
      final byte[] lenbuf = new byte[8];
      long shortLen = plaintextData.length() * 8;
      putLongBigEndian(shortLen, lenbuf, 0);

      // The first half keys the tag in encryptBlocks, and the second half goes to the encrypting
      // stream through setAuthTag.
      final byte[] firstHalf = firstHalf(cipherKey);
      final byte[] secondHalf = secondHalf(cipherKey);

      final CipherStream2 aescbc = new CipherStream2(null,
          new Object());
      aescbc.paddingMode = 0;

      aescbc.cipherMode = 0;
      aescbc.appendInput(iv);

      aescbc.setAuthTag(secondHalf);

      aescbc.resetState();
      aescbc.inputData.setBytes(continuation);
      aescbc.encrypt();

      byte[] finalCipherBytes = aescbc.getResultBytes();

      final byte[] ciphrText = finalCipherBytes;
      // The tag length is half the key length, so a 48-byte key gives 24. The tag covers the
      // cipher text, which lets open check it independently of decryption.
      int macPlainTextLen = amountOfBytes / 2;
      {
        // tag over the associated data, IV, cipher text and its bit length
        final byte[] mac = encryptBlocks(firstHalf, plaintextData.toBytes(),
          iv, ciphrText, lenbuf, macPlainTextLen);
        final TextBuffer twlsTag = encoding.tag;
        twlsTag.assignBytesPrefix(mac, macPlainTextLen);
      }

      encoding.ciphertext.setBytes(ciphrText);

    } else {
      throw new CryptoException(103,
          MessageCatalog.unscrambleWithKey("",
              -87));

    }
  }

  public byte[] open(byte[] cipherKey, ContextSet encoding) {

    byte[] plainText = null;

    final TextBuffer plaintextData = new TextBuffer();

    {
      boolean skipParamChecks = false;
      // All checks run here, since every part must already be present.
      checkParams(cipherKey, encoding, skipParamChecks);
    }
    encoding.header.writeTo(plaintextData);

    {
      if (encoding.header.isGcm()) {
        // Any exception from the mode 6 stream is wrapped as 115, with the cause's message
        // appended.
        try {
          final CipherStream2 aes = new CipherStream2(this, this);
          aes.cipherMode = 6;
          aes.resetState();

          aes.authTag.setBytes(cipherKey);
          aes.appendInput(encoding.iv.toBytes());

          {
            aes.setKeyBytes(plaintextData.toBytes());

            byte[] plainTextBytes = encoding.tag.toBytes();
            aes.ivBytes.setBytes(plainTextBytes);
          }
          aes.setInputData(encoding.ciphertext.toBytes());
          aes.decrypt();

          plainText = aes.getResultBytes();
        } catch (Exception e) {
          throw new CryptoException(115,
              MessageCatalog.unscrambleText(
                  2067, "")
                  + CryptoException.messageOf(e));
        }
      } else if (encoding.header.isBlockMode()) {

        final byte[] iv = encoding.iv.toBytes();
        long shortLen = 0;
        {
          final byte[] bytes = encoding.ciphertext
              .toBytes();
          byte[] seal = encoding.tag.toBytes();
          final byte[] authLens = new byte[8];
          // authLens.length is 8, so this is the header length in bits, the same value seal uses.
          shortLen = plaintextData.length() * authLens.length;
          putLongBigEndian(shortLen, authLens, 0);

          final byte[] authPlaintext = bytes;

          // A null key counts as length 0 and throws 106.
          int amountOfBytes = cipherKey == null ? 0 : cipherKey.length;
          {
            int doubleEncryptionSingleBlockSizeBytes = 16 * 2;
            if (amountOfBytes != doubleEncryptionSingleBlockSizeBytes
                && amountOfBytes != 48 && amountOfBytes != 64) {
              throw new CryptoException(106,
                  MessageCatalog.unscrambleWithKey("",
                      8));

            }
          }
          final byte[] firstHalf = firstHalf(cipherKey);
          final byte[] secondHalf = secondHalf(cipherKey);

          final CipherStream2 aescbc = new CipherStream2(null,
              new Object());
          aescbc.paddingMode = 0;

          aescbc.cipherMode = 0;
          aescbc.resetState();
          aescbc.pendingInput.setBytes(iv);

          aescbc.setAuthTag(secondHalf);
          aescbc.resetState();
          aescbc.inputData
              .setBytes(authPlaintext);
          // x stays true only if decryption completes, the tag is half the key length and every
          // tag byte matches.
          boolean x = false;

          try {
            aescbc.decrypt();
            x = true;
          } catch (CryptoException e) {
            // reported together with the tag check below
          }

          int expectedMacLen = amountOfBytes / 2;
          if (seal.length != expectedMacLen) {
            x = false;
          }

          final byte[] mac = encryptBlocks(firstHalf, plaintextData.toBytes(),
            iv, authPlaintext, authLens, expectedMacLen);

          // Every byte is compared with no early exit. The loop is bounded by both lengths, so a
          // short tag cannot index past seal.
          for (int i = 0; i < expectedMacLen && i < seal.length; i++) {
            if (mac[i] != seal[i]) {
              x = false;
            }
          }

          // Decryption failure and tag mismatch share one error, and the result is read only after
          // both pass.
          if (!x) {
            throw new CryptoException(115,
                MessageCatalog.unscrambleWithKey("", 85));

          }
          plainText = aescbc.getResultBytes();
        }
      } else {
        throw new CryptoException(103,
            MessageCatalog.unscrambleText(
                3233, ""));

      }
    }

    {
      // Uses the same rule as seal: an empty name returns the data unchanged, the compression name
      // inflates it, and any other name throws 102.
      final String data = encoding.header.getAlgorithm();
      if (data.length() > 0) {
        if (data.equals(MessageCatalog
            .unscrambleText(4, ""))) {
          try {

            final CodecStream inflater = new CodecStream(null,
                new Object());
            inflater.mode = CodecStream.DEFAULT_MODE;
            inflater.pending = plainText;
            try {
              // finishing is set only for this process call and is cleared in finally. The
              // recorder is reset first so its bytes hold only this message.
              inflater.finishing = true;
              inflater.recorder.reset();
              inflater.process();
            } finally {
              inflater.finishing = false;
            }
            plainText = inflater.recorder.getBytes();

          } catch (CryptoException e) {
            throw new CryptoException(102,
                MessageCatalog.unscrambleText(-76, "")
                    + e.getMessage());

          }
        } else {
          throw new CryptoException(102,
              MessageCatalog.unscrambleText(89, ""));

        }
      }
    }

    return plainText;

  }
}
