package app.codec;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import crypto.CheckedCryptoException;
import crypto.CipherParameters;
import crypto.CryptoException;
import util.ChallengeUtils;

public class KeyWrapper {

  public static void writeLong(long l, byte[] buf, int off) {
    for (int j = 7; j >= 0; j--) {
      buf[off + j] = (byte)(l & 0xff);
      l = l >>> 8;
    }
  }

  // Unwraps using the default 0xa6 0xa6 0xa6 0xa6 0xa6 0xa6 0xa6 0xa6 IV.
  public byte[] unwrap(byte[] key, byte[] data, int offset, int length)
  throws CheckedCryptoException {
    return unwrapWithIv(key, null, data, offset, length);
  }

  public byte[] unwrapWithIv(byte[] key, byte[] iv, byte[] data, int offset,
      int length) throws CheckedCryptoException {
    if (Constants2.verbose) {
      return jceWrapOrUnwrap(key, iv, data, offset, length, false);
    }

    byte[] tmpIv = (iv == null || iv.length == 0) ? defaultIv : iv;
    if (length < 16 || (length % 8) != 0 || tmpIv.length != 8) {
      throw new CheckedCryptoException(
          ChallengeUtils.unscrambleWithKey("Oi~hfbh-bj~vf{:", 6));
    }

    CipherParameters params = new CipherSuite2();
    params.maxBits = 1;
    params.minBits = 2;
    params.setKeyBytes(key);
    Transform op = params.toKeySpec();

    byte[] result = new byte[length - 8];
    byte[] t = new byte[8];
    byte[] s = new byte[16];
    final int n = length / 8 - 1;

    System.arraycopy(data, offset, t, 0, t.length);
    System.arraycopy(data, offset + 8, result, 0, result.length);

    for (int j = 5; j >= 0; j--) {
      for (int i = n; i > 0; i--) {
        writeLong(n * j + i, s, 0);
        for (int k = 0; k < 8; k++) {
          s[k] ^= t[k];
        }
        int index = (i - 1) * 8;
        System.arraycopy(result, index, s, 8, 8);

        op.transformInto(s, 0, s.length, s, 0);

        System.arraycopy(s, 0, t, 0, 8);
        System.arraycopy(s, 8, result, index, 8);
      }
    }

    for (int i = 0; i < tmpIv.length; i++) {
      if (tmpIv[i] != t[i]) {
        throw new CheckedCryptoException(
            ChallengeUtils.unscrambleWithKey("Lhsmnxbxt.lxtqx4sw~t|~5", 1029));
      }
    }

    return result;
  }

  public static final byte[] defaultIv = new byte[]{
    (byte) 0xa6,
    (byte) 0xa6,
    (byte) 0xa6,
    (byte) 0xa6,
    (byte) 0xa6,
    (byte) 0xa6,
    (byte) 0xa6,
    (byte) 0xa6,
  };

  public Cipher cipher;

  public final byte[] jceWrapOrUnwrap(byte[] key, byte[] iv,
      byte[] inputData, int offset, int length, boolean doWrap)
  throws CheckedCryptoException {

    if (iv != null) {
      if (iv.length != 0 && !Arrays.equals(defaultIv, iv)) {
        throw new CryptoException(ChallengeUtils.unscrambleText(5,
            "LP'khdecy.mu1g`qq6qwk:ZYN>tex\"tvdv)"));
      }
    }

    try {
      if (cipher == null) {
        cipher = Cipher.getInstance(
            ChallengeUtils.unscrambleText((Integer.parseInt("0") != 0 ? 1 : 777),
                "HOXGZ"),
            ChallengeUtils.unscrambleText((Integer.parseInt("0") != 0 ? 1 : 153),
                "[Y]UMM"));
      }

      SecretKeySpec wrappingKey =
          new SecretKeySpec(key,
              ChallengeUtils.unscrambleText(112, "14!"));
      if (doWrap) {
        SecretKeySpec keyToWrap =
            new SecretKeySpec(
                inputData,
                offset,
                length,
                ChallengeUtils.unscrambleText(4, "e`u"));
        cipher.init(Cipher.WRAP_MODE, wrappingKey);
        return cipher.wrap(keyToWrap);
      } else {
        if (offset != 0 || inputData.length != length) {
          byte[] tmp = new byte[length];
          System.arraycopy(inputData, offset, tmp, 0, length);
          inputData = tmp;
        }
        cipher.init(Cipher.UNWRAP_MODE, wrappingKey);
        return cipher.unwrap(inputData,
            ChallengeUtils.unscrambleText(9, "hox"),
            Cipher.SECRET_KEY).getEncoded();
      }
    } catch (Exception e) {
      throw new CheckedCryptoException(e.getMessage());
    }
  }

  // Wraps using the default 0xa6 0xa6 0xa6 0xa6 0xa6 0xa6 0xa6 0xa6 IV.
  public byte[] wrap(byte[] key, byte[] data, int offset, int length)
  throws CheckedCryptoException {
    return wrapWithIv(key, null, data, offset, length);
  }

  public byte[] wrapWithIv(byte[] key, byte[] iv, byte[] data, int offset,
      int length) throws CheckedCryptoException {
    if (Constants2.verbose) {
      return jceWrapOrUnwrap(key, iv, data, offset, length, true);
    }

    byte[] tmpIv = (iv == null || iv.length == 0) ? defaultIv : iv;
    if (length < 16 || (length % 8) != 0 || tmpIv.length != 8) {
      throw new CheckedCryptoException(
          ChallengeUtils.unscrambleText(232,
              "\u0001'<* $*o<4<4 =x"));
    }

    CipherParameters params = new CipherSuite2();
    params.maxBits = 1;
    params.minBits = 2;
    params.setKeyBytes(key);
    Transform op = params.buildKeySpec();

    byte[] result =
        new byte[8 + length];
    byte[] s = new byte[16];
    final int n = length / 8;

    if (!(Integer.parseInt("0") != 0)) {
      System.arraycopy(tmpIv, 0, result, 0, 8);
    }
    System.arraycopy(data, offset, result, 8, length);

    for (int j = 0; j <= 5; j++) {
      for (int i = 1; i <= n; i++) {
        System.arraycopy(result, 0, s, 0, 8);
        System.arraycopy(result, i * 8, s, 8, 8);

        op.transformInto(s, 0, s.length, s, 0);
        writeLong((j * n) + i, result, 0);
        for (int k = 0; k < 8; k++) {
          result[k] ^= s[k];
        }
        System.arraycopy(s, 8, result, i * 8, 8);
      }
    }

    return result;
  }
}
