package crypto;

import app.codec.BigNum;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * Parameters of an elliptic curve over a prime field: modulus p, coefficients a and b, the
 * generator (x, y), the order n and the cofactor, stored as big-endian bytes. The library reads
 * them under two sets of names (modulus/baseBuffer, coefA/headerBytes, coefB/indexBytes,
 * generatorX/exponent1, generatorY/exponent2, order/codeBytes, cofactor/version, fieldType/mode,
 * reductionParam/blockLimit); both are kept equal.
 */
public class EncodedBlock {
    /** The known curves by index (see {@link #findMatch}); their constants are not in the code. */
    public static Hashtable<Integer, EncodedBlock> cache = new Hashtable<>();

    public byte[] modulus;
    public byte[] coefA;
    public byte[] coefB;
    public byte[] generatorX;
    public byte[] generatorY;
    public byte[] order;
    public byte[] seed;
    public int cofactor = 1;
    public int fieldType = 0x6001;
    public int fieldBits;
    public int reductionParam;

    public byte[] baseBuffer;
    public byte[] headerBytes;
    public byte[] indexBytes;
    public byte[] exponent1;
    public byte[] exponent2;
    public byte[] codeBytes;
    public int version = 1;
    public int mode = 0x6001;
    public int blockLimit;

    public EncodedBlock(byte[] modulus, byte[] coefA, byte[] coefB, byte[] generatorX, byte[] generatorY,
                        byte[] order, byte[] seed) {
        this.modulus = this.baseBuffer = modulus;
        this.coefA = this.headerBytes = coefA;
        this.coefB = this.indexBytes = coefB;
        this.generatorX = this.exponent1 = generatorX;
        this.generatorY = this.exponent2 = generatorY;
        this.order = this.codeBytes = order;
        this.seed = seed;
        this.fieldBits = bitLength(modulus);
    }

    /** Number of significant bits of a big-endian unsigned value. */
    public static int bitLength(byte[] value) {
        return value == null ? 0 : new BigInteger(1, value).bitLength();
    }

    /** Loads a big-endian value into {@code out}, reduced modulo {@code modulus}. */
    public static void prepareBuffer(byte[] value, BigNum modulus, BigNum out) {
        try {
            BigNum.fromBytes(value, out);
            if (!BigNum.isGreater(modulus, out)) {
                BigNum.modMultiply(out, modulus, out);
            }
        } catch (CheckedCryptoException e) {
            throw new CryptoException(e);
        }
    }

    /** Size in bytes of one coordinate. */
    /** The curve is fully given: field, coefficients, base point and order. */
    public boolean isValid() {
        return modulus != null && coefA != null && coefB != null && generatorX != null && generatorY != null
                && order != null;
    }

    public int size() {
        return (bitLength(this.modulus) + 7) >>> 3;
    }

    /** The index in {@link #cache} of the curve with the same parameters, or -1. */
    public int findMatch() {
        for (java.util.Map.Entry<Integer, EncodedBlock> entry : cache.entrySet()) {
            EncodedBlock other = entry.getValue();
            if (Arrays.equals(other.modulus, this.modulus) && Arrays.equals(other.coefA, this.coefA)
                    && Arrays.equals(other.coefB, this.coefB) && Arrays.equals(other.generatorX, this.generatorX)
                    && Arrays.equals(other.generatorY, this.generatorY) && Arrays.equals(other.order, this.order)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /** The uncompressed point encoding 04 || x || y. */
    public static byte[] buildBlock(byte[] x, byte[] y, EncodedBlock curve, boolean includeParams, boolean compressed) {
        int size = curve.size();
        byte[] out = new byte[1 + 2 * size];
        out[0] = 4;
        System.arraycopy(x, 0, out, 1 + size - x.length, x.length);
        System.arraycopy(y, 0, out, 1 + 2 * size - y.length, y.length);
        return out;
    }

    /** Splits an uncompressed point 04 || x || y into {@code x[0]} and {@code y[0]}. */
    public static void unpackPair(byte[] data, int offset, int length, EncodedBlock curve, byte[][] x, byte[][] y)
            throws CheckedCryptoException {
        int size = curve.size();
        if (length != 1 + 2 * size || data[offset] != 4) {
            throw new CheckedCryptoException("");
        }
        x[0] = Arrays.copyOfRange(data, offset + 1, offset + 1 + size);
        y[0] = Arrays.copyOfRange(data, offset + 1 + size, offset + 1 + 2 * size);
    }
}
