/*
 * Holds one elliptic-curve key in one of seven algorithm slots and moves it between its private
 * value, its public value and an encoded block. Slots 0–2 keep the private scalar in secret and
 * the public value as two coordinate arrays, pointA and pointB, computed by a ladder over curve
 * constants from an EncodedBlock. Slots 3–6 keep private bytes in input and the public value in
 * encoded, computed through MathOps. The algorithm field picks the path in computeEncoded, verify,
 * hasSecret and hasPoints, and getParams caches the matching curve block in params. Set algorithm
 * before computing, exporting or verifying.
 */
package tls;

import app.codec.*;

import security.ByteUtils;

import crypto.BufferedCipher;
import crypto.CheckedCryptoException;
import crypto.CryptoException;
import crypto.EncodedBlock;
import util.ChallengeUtils;

public class EcKeyParams {
  public static final int CURVE_RELIABLE_32 = 0;
  public static final int CURVE_STANDARD_48 = 1;
  public static final int CURVE_EXTENDED_66 = 2;
  public static final int CURVE_MONTGOMERY_32 = 3;
  public static final int CURVE_ALT_57 = 4;
  public static final int CURVE_RAW_32 = 5;
  public static final int CURVE_COMPACT_56 = 6;
  public static final byte[] basePoint32;
  public static final byte[] basePoint56;

  static {
    // The two arrays hold fixed second operands: multiplyRaw32 for slot 5 and multiplyRaw56 for
    // slot 6. Each has one nonzero first byte and zeros in the rest.
    byte[] tmp = new byte[32];
    tmp[0] = 9;
    basePoint32 = tmp;
    byte[] tmp2 = new byte[56];
    tmp2[0] = 5;
    basePoint56 = tmp2;
  }

  /**
   * Public value for slots 3–6, sized by getSize; pointA and pointB play this role for slots 0–2.
   */
  public byte[] encoded;
  /**
   * Private bytes for slots 3–6; secret plays this role for slots 0–2.
   */
  public byte[] input;
  public byte[] secret;
  /**
   * One of the CURVE_ constants, or -1 after setAlgorithm with an unknown name. The default 0
   * selects slot CURVE_RELIABLE_32; it does not mean "unset".
   */
  public int algorithm;
  public byte[] pointA;
  public byte[] pointB;
  /**
   * Curve block for the current slot, refreshed lazily by getParams whenever it no longer matches
   * getIndex.
   */
  public EncodedBlock params;

  public EcKeyParams() {
    secret = null;
    pointA = null;
    pointB = null;
    params = null;
    encoded = null;
    input = null;
    algorithm = 0;
  }

  public void setAlgorithm(String name) {
    algorithm = parseAlgorithm(name);
  }

  /**
   * Checks the name against one scrambled constant per slot, in order, and the first match wins.
   * It returns -1 when nothing matches, and a null name throws from equals.
   */
  public static int parseAlgorithm(String name) {
    if (name.equals(ChallengeUtils.unscrambleWithKey("", 5))) return CURVE_RELIABLE_32;
    else if (name.equals(ChallengeUtils.unscrambleWithKey("", -85))) return CURVE_STANDARD_48;
    else if (name.equals(ChallengeUtils.unscrambleWithKey("", 52))) return CURVE_EXTENDED_66;
    else if (name.equals(ChallengeUtils.unscrambleWithKey("", 61))) return CURVE_MONTGOMERY_32;
    else if (name.equals(ChallengeUtils.unscrambleWithKey("", 261))) return CURVE_ALT_57;
    else if (name.equals(ChallengeUtils.unscrambleWithKey("", 5))) return CURVE_RAW_32;
    else if (name.equals(ChallengeUtils.unscrambleWithKey("", -48))) return CURVE_COMPACT_56;
    else return -1;
  }

  /**
   * Reverse of parseAlgorithm; an unknown index gives an empty string rather than null.
   */
  public static String nameOf(int index) {
    if (index == CURVE_RELIABLE_32) return ChallengeUtils.unscrambleText(195, "");
    else if (index == CURVE_STANDARD_48) return ChallengeUtils.unscrambleText(777, "");
    else if (index == CURVE_EXTENDED_66) return ChallengeUtils.unscrambleText(148, "");
    else if (index == CURVE_MONTGOMERY_32) return ChallengeUtils.unscrambleText(21, "");
    else if (index == CURVE_ALT_57) return ChallengeUtils.unscrambleText(915, "");
    else if (index == CURVE_RAW_32) return ChallengeUtils.unscrambleText(52, "");
    else if (index == CURVE_COMPACT_56) return ChallengeUtils.unscrambleText(7, "");
    else return "";
  }

  /**
   * Byte length of the public value and of the private input for a slot, or -1 for an unknown
   * slot.
   */
  public static int sizeOf(int index) {
    if (index == CURVE_RELIABLE_32) return 32;
    else if (index == CURVE_STANDARD_48) return 48;
    else if (index == CURVE_EXTENDED_66) return 66;
    else if (index == CURVE_MONTGOMERY_32) return 32;
    else if (index == CURVE_ALT_57) return 57;
    else if (index == CURVE_RAW_32) return 32;
    else if (index == CURVE_COMPACT_56) return 56;
    else return -1;
  }

  /**
   * Slots 3 and 5, the 32-byte forms; together with isType46 these four slots use input and
   * encoded instead of secret and the point pair.
   */
  public boolean isType35() {
    return algorithm == CURVE_MONTGOMERY_32 || algorithm == CURVE_RAW_32;
  }

  public boolean isType46() {
    return algorithm == CURVE_ALT_57 || algorithm == CURVE_COMPACT_56;
  }

  public boolean isType3() {
    return algorithm == CURVE_MONTGOMERY_32;
  }

  public boolean isType4() {
    return algorithm == CURVE_ALT_57;
  }

  public boolean isType3Or4() {
    return isType3() || isType4();
  }

  public boolean isType012() {
    return algorithm == CURVE_RELIABLE_32 || algorithm == CURVE_STANDARD_48 || algorithm == CURVE_EXTENDED_66;
  }

  public boolean isType5() {
    return algorithm == CURVE_RAW_32;
  }

  public boolean isType6() {
    return algorithm == CURVE_COMPACT_56;
  }

  /**
   * Returns the object to the state of a fresh instance, which means slot 0, not an unknown slot.
   */
  public void reset() {
    secret = null;
    pointA = null;
    pointB = null;
    encoded = null;
    input = null;
    params = null;
    algorithm = 0;
  }

  /**
   * Runs only when private data is present and no public value exists yet, so an existing public
   * value is never overwritten. Slots 0–2 fill pointA and pointB through derive; the others
   * allocate encoded at the slot size and fill it from input. A checked failure is rethrown as an
   * unchecked CryptoException.
   */
  public void computeEncoded() {
    if (hasSecret() && !hasPoints()) {
      try {
        if (isType012()) {
          derive(this);
        } else {
          encoded = new byte[getSize()];
          if (isType3()) computeCurve32(input, encoded);
          else if (isType4()) computeCurve57(input, encoded);
          else if (isType5()) computeCurveRaw32(input, encoded);
          else if (isType6()) computeCurve56(input, encoded);
        }
      } catch (CheckedCryptoException e) {
        throw new CryptoException(e);
      }
    }
  }

  /**
   * Public parts always come from other, passed through Base64Codec.copyBytes, and params is
   * shared by reference. The private parts come across only when copyInput is true; otherwise they
   * are cleared, which leaves a public-only key.
   */
  public void copyFrom(EcKeyParams other, boolean copyInput) {
    algorithm = other.algorithm;
    params = other.params;
    if (other.encoded != null) encoded = Base64Codec.copyBytes(other.encoded);
    else encoded = null;
    if (other.pointA != null) pointA = Base64Codec.copyBytes(other.pointA);
    else pointA = null;
    if (other.pointB != null) pointB = Base64Codec.copyBytes(other.pointB);
    else pointB = null;
    if (copyInput && other.secret != null) secret = Base64Codec.copyBytes(other.secret);
    else secret = null;
    if (copyInput && other.input != null) input = Base64Codec.copyBytes(other.input);
    else input = null;
  }

  public void deriveFrom(byte[] data) {
    // A null data array throws a NullPointerException here, before any parsing happens.
    deriveFromRange(data, 0, data.length);
  }

  /**
   * Splits data[off, off+len) into two coordinate arrays using the current curve block. It
   * preallocates both at curve.size() and passes one-element holder arrays so unpackPair can fill
   * or replace them. pointA and pointB are assigned only after unpackPair returns, so a failure
   * leaves them unchanged and surfaces as CryptoException.
   */
  public void deriveFromRange(byte[] data, int off, int len) {
    EncodedBlock curve = getParams();
    int pairSize = curve.size();
    byte[][] partA = new byte[1][];
    byte[][] partB = new byte[1][];

    partA[0] = new byte[pairSize];
    partB[0] = new byte[pairSize];
    try {
      EncodedBlock.unpackPair(data, off, len, curve, partA, partB);
      pointA = partA[0];
      pointB = partB[0];
    } catch (Exception e) {
      throw new CryptoException(e);
    }
  }

  /**
   * Normalises both coordinates to curve.size() and stores the results back into pointA and
   * pointB, so exporting changes the key. For example, with size 32 a 31-byte pointA gains one
   * leading zero. includeParams is forwarded to buildBlock.
   */
  public byte[] exportKey(boolean includeParams) {
    try {
      EncodedBlock curve = getParams();
      int size = curve.size();
      pointA = padTo(pointA, size);
      pointB = padTo(pointB, size);
      return EncodedBlock.buildBlock(pointA, pointB, curve, includeParams, false);
    } catch (Exception e) {
      throw new CryptoException(e);
    }
  }

  public String getAlgorithmName() {
    return nameOf(algorithm);
  }

  public int getSize() {
    return sizeOf(algorithm);
  }

  /**
   * Maps a slot to its curve-table index. Slot 5 shares index 3 and slot 6 shares index 4, so each
   * pair uses the same curve block.
   */
  public int getIndex() {
    switch (algorithm) {
      case CURVE_RELIABLE_32:
        return 0;
      case CURVE_STANDARD_48:
        return 1;
      case CURVE_EXTENDED_66:
        return 2;
      case CURVE_MONTGOMERY_32:
        return 3;
      case CURVE_ALT_57:
        return 4;
      case CURVE_RAW_32:
        return 3;
      case CURVE_COMPACT_56:
        return 4;
      default:
        return -1;
    }
  }

  /**
   * Keeps params while its findMatch equals the wanted index; otherwise it reloads from
   * EncodedBlock.cache. Changing algorithm therefore takes effect at the next call.
   */
  public EncodedBlock getParams() {
    int index = getIndex();
    if (params == null || params.findMatch() != index) {
      params = (EncodedBlock) EncodedBlock.cache.get(index);
    }
    return params;
  }

  /**
   * For every slot, an empty array counts the same as a missing one.
   */
  public boolean hasSecret() {
    if (isType35() || isType46()) return input != null && input.length > 0;
    return secret != null && secret.length > 0;
  }

  public boolean hasPoints() {
    if (isType35() || isType46()) return encoded != null && encoded.length > 0;
    return pointA != null && pointB != null && pointA.length > 0 && pointB.length > 0;
  }

  /**
   * An unparsed name (-1) is rejected at once. requireSecret is forwarded as the strict flag, and
   * any exception becomes false, so this method does not throw.
   */
  public boolean verify(boolean requireSecret) {
    if (algorithm == -1) return false;
    try {
      if (isType35() || isType46()) return verifyAll(this, requireSecret);
      else return verifyParts(this, requireSecret);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Loads one from baseBuffer, prepares the other constants against it, reads secret as the scalar
   * mod, and runs the mode's ladder. Mode 0x6001 rounds the bit length up to whole bytes; the
   * other mode subtracts one bit first. For a 257-bit baseBuffer that gives 33 bytes versus 32.
   * Both coordinates are written at that fixed width.
   */
  public static void derive(EcKeyParams key) throws CheckedCryptoException {
    if (!key.hasSecret())
      throw new CheckedCryptoException(ChallengeUtils.unscrambleText(1215, ""));
    EncodedBlock curve = key.getParams();
    BigNum mod = new BigNum();
    BigNum one = new BigNum();
    BigNum a = new BigNum();
    BigNum d = new BigNum();
    BigNum x1 = new BigNum();
    BigNum z1 = new BigNum();
    BigNum x2 = new BigNum();
    BigNum z2 = new BigNum();

    BigNum.fromBytesRange(curve.baseBuffer, 0, curve.baseBuffer.length, one);
    EncodedBlock.prepareBuffer(curve.headerBytes, one, a);
    EncodedBlock.prepareBuffer(curve.indexBytes, one, d);
    EncodedBlock.prepareBuffer(curve.exponent1, one, x1);
    EncodedBlock.prepareBuffer(curve.exponent2, one, z1);
    BigNum.fromBytesRange(key.secret, 0, key.secret.length, mod);
    int size;
    if (curve.mode == 0x6001) {
      size = (EncodedBlock.bitLength(curve.baseBuffer) + 7) >>> 3;
      RsaEngine.ladderStep(x1, z1, one, a, mod, curve.blockLimit, x2, z2);
    } else {
      size = (EncodedBlock.bitLength(curve.baseBuffer) + 7 - 1) >>> 3;
      RsaEngine.ladderStepAlt(x1, z1, a, d, one, mod, curve.blockLimit, x2, z2);
    }
    key.pointA = RsaEngine.toBytesFixed(x2, size);
    key.pointB = RsaEngine.toBytesFixed(z2, size);
  }

  /**
   * Without strict, this only checks that a secret or both points are present. With strict, it
   * also range-checks the points, checks them with the mode's verify ladder, bounds the secret
   * and, when both are present, rederives the points from the secret. Any exception yields false.
   */
  public static boolean verifyParts(EcKeyParams key, boolean strict) {
    byte[] pointA = key.pointA;
    byte[] pointB = key.pointB;
    int lenA = pointA == null ? 0 : pointA.length, lenB = pointB == null ? 0 : pointB.length,
      lenS = key.secret == null ? 0 : key.secret.length;
    boolean isValid = lenS > 0 || (lenA > 0 && lenB > 0);
    if (!strict) return isValid;

    EncodedBlock curve = key.getParams();
    BigNum px_buf = new BigNum();
    BigNum pz_buf = new BigNum();
    BigNum mod = new BigNum();
    BigNum one = new BigNum();
    BigNum a = new BigNum();
    BigNum d = new BigNum();
    BigNum x1 = new BigNum();
    BigNum z1 = new BigNum();
    BigNum x2 = new BigNum();
    BigNum z2 = new BigNum();
    BigNum s = new BigNum();
    try {
      BigNum.fromBytesRange(curve.baseBuffer, 0, curve.baseBuffer.length, mod);
      BigNum.fromBytesRange(curve.codeBytes, 0, curve.codeBytes.length, one);
      EncodedBlock.prepareBuffer(curve.headerBytes, mod, a);
      EncodedBlock.prepareBuffer(curve.indexBytes, mod, d);
      EncodedBlock.prepareBuffer(curve.exponent1, mod, x1);
      EncodedBlock.prepareBuffer(curve.exponent2, mod, z1);
      if (lenA > 0) EncodedBlock.prepareBuffer(key.pointA, mod, px_buf);
      if (lenB > 0) EncodedBlock.prepareBuffer(key.pointB, mod, pz_buf);
      if (lenS > 0) BigNum.fromBytesRange(key.secret, 0, key.secret.length, s);

      // Each coordinate must compare below mod before the ladder check runs.
      if (lenA > 0 && lenB > 0) {
        boolean match = curve.mode == 0x6001 ? RsaEngine.compareTo(px_buf, mod, mod) == -1 && RsaEngine.compareTo(pz_buf, mod, mod) == -1
          : RsaEngine.compareTo(px_buf, mod, mod) == -1 && RsaEngine.compareTo(pz_buf, mod, mod) == -1;
        if (!match) return false;
        match = curve.mode == 0x6001 ? RsaEngine.verifyLadder(px_buf, pz_buf, a, d, mod, curve.blockLimit) : RsaEngine.verifyLadderAlt(px_buf, pz_buf, a, d, mod, curve.blockLimit);
        if (!match) return false;
      }
      if (lenS > 0) {
        // The scalar must be below the value loaded from codeBytes.
        boolean match = BigNum.isGreater(one, s);
        if (!match) return false;
        if (lenA > 0 && lenB > 0) {
          // the public point must equal the point derived from the secret
          if (curve.mode == 0x6001) {
            RsaEngine.ladderStep(x1, z1, mod, a, s, curve.blockLimit, x2, z2);
            if (RsaEngine.compareTo(px_buf, x2, mod) != 0 || RsaEngine.compareTo(pz_buf, z2, mod) != 0) return false;
          } else {
            RsaEngine.ladderStepAlt(x1, z1, a, d, mod, s, curve.blockLimit, x2, z2);
            if (RsaEngine.compareTo(px_buf, x2, mod) != 0) return false;
            if (RsaEngine.compareTo(pz_buf, z2, mod) != 0) return false;
          }
          return true;
        }
      }
      // Reached when the strict checks that apply have passed without a full point-against-secret
      // comparison.
      return isValid;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * At least one of encoded and input must be present, and each one present must have exactly the
   * slot size. Only in strict mode with both present is the public value recomputed from input and
   * compared byte for byte. For example, in slot 4 with a 57-byte encoded and a 56-byte input, ok
   * is false and the method returns false without computing anything.
   */
  public static boolean verifyAll(EcKeyParams key, boolean strict) {
    byte[] expected = key.encoded;
    byte[] secret = key.input;

    boolean hasPoints = expected != null && expected.length > 0;
    boolean hasSecret = secret != null && secret.length > 0;
    if (!hasPoints && !hasSecret) return false;

    int size = key.getSize();
    boolean ok = !hasPoints || expected.length == size;
    ok = hasSecret ? (ok && secret.length == size) : ok;
    boolean result = false;
    try {
      if (ok && strict && hasPoints && hasSecret) {
        byte[] actual = new byte[key.getSize()];
        if (key.isType3()) computeCurve32(secret, actual);
        else if (key.isType4()) computeCurve57(secret, actual);
        else if (key.isType5()) computeCurveRaw32(secret, actual);
        else if (key.isType6()) computeCurve56(secret, actual);
        else return false;
        result = Base64Codec.bytesEqual(key.encoded, actual);
      } else {
        result = ok;
      }
    } catch (Exception e) {
      // a failed computation counts as a failed check
    }
    return result;
  }

  // pads with leading zeros, or strips leading zeros, towards the given size
  public static byte[] padTo(byte[] value, int size) {
    // A null array, or one already at the size, is returned as the same array.
    if (value == null || value.length == size) return value;
    if (value.length < size) {
      ByteBuilder builder = new ByteBuilder();
      while (builder.count + value.length < size) builder.append((byte) 0);
      builder.appendBytes(value);
      return builder.toByteArray();
    } else {
      while (value.length > 0 && value[0] == 0 && value.length > size) value = ByteUtils.stripLeadingZero(value);
      return value;
    }
  }

  /**
   * Both arrays must be 32 bytes. The input is run through a cipher looked up by name, the result
   * is masked, multiplied by the base with scalarMultBase32, and the point is encoded into out.
   */
  public static void computeCurve32(byte[] in, byte[] out) throws CheckedCryptoException {
    if (in.length != 32 || out.length != 32)
      throw new CheckedCryptoException(ChallengeUtils.unscrambleText(341, ""));
    ExtPoint p = new ExtPoint();
    BufferedCipher cipher = ByteUtils.lookupKeySpec(ChallengeUtils.unscrambleText(81, ""));
    byte[] tmp = cipher.doFinalRange(in, 0, in.length);
    // clamp the hashed scalar
    tmp[0] &= 0xf8;
    // Keeps the low six bits of the last byte, which clears the top bit, and sets bit 6.
    tmp[31] = (byte) (tmp[31] & 0x3f | 0x40);
    MathOps.scalarMultBase32(p, tmp);
    MathOps.encodePoint32(out, p);
  }

  /**
   * Both arrays must be 57 bytes. A WideSpongeVariant with position 912 processes the input, and
   * the masked result is decoded into a 14-int scalar for scalarMultBase57.
   */
  public static void computeCurve57(byte[] in, byte[] out) throws CheckedCryptoException {
    if (in.length != 57 || out.length != 57)
      throw new CheckedCryptoException(ChallengeUtils.unscrambleText(32, ""));
    ExtPoint57 p = new ExtPoint57();
    int[] scalar = new int[14];
    BufferedCipher cipher = new WideSpongeVariant();
    cipher.position = 912;
    byte[] result = cipher.doFinalRange(in, 0, 57);
    // clamp the hashed scalar
    result[0] &= 0xFC;
    // Indexing byte 55 needs at least 56 bytes of cipher output.
    result[55] |= 0x80;
    MathOps.decodeScalar57(scalar, result);
    MathOps.scalarMultBase57(p, scalar);
    MathOps.encodePoint57(out, p);
  }

  /**
   * Only out's length is checked here; in goes to multiplyRaw32 as given, with basePoint32 as the
   * other operand.
   */
  public static void computeCurveRaw32(byte[] in, byte[] out) throws CheckedCryptoException {
    if (out.length != 32)
      throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 136));
    MathOps.multiplyRaw32(in, basePoint32, out);
  }

  /**
   * Only out's length is checked here, and basePoint56 is the fixed second operand.
   */
  public static void computeCurve56(byte[] in, byte[] out) throws CheckedCryptoException {
    if (out.length != 56)
      throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 127));
    MathOps.multiplyRaw56(in, basePoint56, out);
  }
}
