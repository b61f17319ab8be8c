/*
 * Each BigNum is converted to a BigInteger, the field or point step is done there, and the
 * value-producing methods write the result back into a BigNum the caller supplies. Point
 * operations work on two-element BigInteger arrays in which null means infinity, and setPoint
 * turns that back into zero-length outputs. Scalar multiplication doubles and adds from the top
 * bit of the scalar through addPrime or addBinaryPoints. Binary-field products are carry-less
 * multiplies reduced by XOR with shifted copies of the modulus polynomial.
 */
package tls;

import app.codec.BigNum;

import java.math.BigInteger;

/**
 * Short-Weierstrass curve arithmetic on {@link BigNum}s as {@link AsymmetricKeyEngine} calls it, written from those
 * calls: over a prime field (y^2 = x^3 + ax + b mod p) and over a binary field GF(2^m) whose reduction polynomial
 * is the modulus (y^2 + xy = x^3 + ax^2 + b). Points are affine; the point at infinity has an x of length 0.
 * The reduction hints and work values that the callers pass are not needed here.
 */
public final class CurveMath {

    /**
     * Reads limbs[0 .. length) as little-endian 32-bit words, masking each to unsigned; a length
     * of 0 reads as zero.
     */
    static BigInteger big(BigNum n) {
        BigInteger value = BigInteger.ZERO;
        for (int i = n.length - 1; i >= 0; i--) {
            value = value.shiftLeft(32).or(BigInteger.valueOf(n.limbs[i] & 0xffffffffL));
        }
        return n.negative ? value : value.negate(); // BigNum's flag is true for non-negative values
    }

    static void set(BigInteger value, BigNum out) {
        BigInteger magnitude = value.abs();
        // At least one word is written, so zero gets length 1 and a stored value never has the
        // length 0 that infinite() checks for; limbs must have room for that many words. Example:
        // 2^32 has bitLength 33, giving 2 words {0, 1}.
        int words = Math.max(1, (magnitude.bitLength() + 31) / 32);
        for (int i = 0; i < words; i++) {
            out.limbs[i] = magnitude.shiftRight(32 * i).intValue();
        }
        out.length = words;
        out.negative = value.signum() >= 0;
    }

    static boolean infinite(BigNum x) {
        return x.length == 0;
    }

    // ---- prime field ----

    public static void subtractPrime(BigNum a, BigNum b, BigNum modulus, BigNum out) {
        set(big(a).subtract(big(b)).mod(big(modulus)), out);
    }

    public static boolean isZeroModulo(BigNum a, BigNum modulus) {
        return big(a).mod(big(modulus)).signum() == 0;
    }

    /**
     * modInverse throws ArithmeticException when b has no inverse mod p, for example when b ≡ 0.
     */
    public static void dividePrime(BigNum a, BigNum b, BigNum modulus, BigNum out) {
        BigInteger p = big(modulus);
        set(big(a).multiply(big(b).modInverse(p)).mod(p), out);
    }

    public static void multiplyPrime(BigNum a, BigNum b, BigNum modulus, BigNum workA, BigNum workB, int reduction, BigNum out) {
        set(big(a).multiply(big(b)).mod(big(modulus)), out);
    }

    static BigInteger[] addPrime(BigInteger[] q, BigInteger[] r, BigInteger p, BigInteger a) {
        if (q == null) {
            return r;
        }
        if (r == null) {
            return q;
        }
        BigInteger lambda;
        // Equal x means either Q = -R (y1 + y2 ≡ 0, which also covers doubling a point with y =
        // 0), giving infinity, or doubling with the tangent slope (3x^2 + a) / 2y. Example on y^2
        // = x^3 + 2x + 2 mod 17, doubling (5, 1): lambda = 77 * 2^-1 ≡ 9 * 9 ≡ 13, x = 169 - 10 ≡
        // 6, y = 13 * (5 - 6) - 1 ≡ 3, so 2P = (6, 3).
        if (q[0].equals(r[0])) {
            if (q[1].add(r[1]).mod(p).signum() == 0) {
                return null;
            }
            lambda = q[0].pow(2).multiply(BigInteger.valueOf(3)).add(a).multiply(q[1].shiftLeft(1).modInverse(p)).mod(p);
        } else {
            lambda = r[1].subtract(q[1]).multiply(r[0].subtract(q[0]).modInverse(p)).mod(p);
        }
        BigInteger x = lambda.pow(2).subtract(q[0]).subtract(r[0]).mod(p);
        return new BigInteger[] {x, lambda.multiply(q[0].subtract(x)).subtract(q[1]).mod(p)};
    }

    static void setPoint(BigInteger[] point, BigNum outX, BigNum outY) {
        if (point == null) {
            outX.length = 0;
            outY.length = 0;
            return;
        }
        set(point[0], outX);
        set(point[1], outY);
    }

    public static void doublePrime(BigNum x, BigNum y, BigNum modulus, BigNum coefA, int reduction, BigNum outX, BigNum outY) {
        BigInteger[] q = infinite(x) ? null : new BigInteger[] {big(x), big(y)};
        setPoint(addPrime(q, q, big(modulus), big(coefA)), outX, outY);
    }

    public static void scalarMultiplyPrime(BigNum x, BigNum y, BigNum modulus, BigNum coefA, BigNum scalar, int reduction,
            BigNum outX, BigNum outY) {
        BigInteger p = big(modulus), a = big(coefA), k = big(scalar);
        BigInteger[] base = infinite(x) ? null : new BigInteger[] {big(x), big(y)};
        BigInteger[] result = null;
        // Left-to-right double-and-add starting from infinity; a zero scalar skips the loop and
        // gives infinity. Example k = 5 (binary 101): P, then 2P, then 4P + P = 5P.
        for (int i = k.bitLength() - 1; i >= 0; i--) {
            result = addPrime(result, result, p, a);
            if (k.testBit(i)) {
                result = addPrime(result, base, p, a);
            }
        }
        setPoint(result, outX, outY);
    }

    // ---- binary field ----

    static BigInteger reduce(BigInteger v, BigInteger poly) {
        int m = poly.bitLength() - 1;
        // Cancels the top bit with the polynomial shifted into line until the degree drops below
        // m. Example with poly x^3 + x + 1 (1011) and v = x^4 (10000): XOR with 10110 leaves 110,
        // which is x^2 + x.
        while (v.bitLength() - 1 >= m) {
            v = v.xor(poly.shiftLeft(v.bitLength() - 1 - m));
        }
        return v;
    }

    static BigInteger mulBinary(BigInteger a, BigInteger b, BigInteger poly) {
        BigInteger product = BigInteger.ZERO;
        // Shifted copies of a are XORed in for each set bit of b, for example 11 * 11 = 11 ^ 110 =
        // 101, and the product is reduced once at the end.
        for (int i = 0; i < b.bitLength(); i++) {
            if (b.testBit(i)) {
                product = product.xor(a.shiftLeft(i));
            }
        }
        return reduce(product, poly);
    }

    static BigInteger invBinary(BigInteger a, BigInteger poly) {
        // a^(2^m - 2)
        int m = poly.bitLength() - 1;
        BigInteger result = BigInteger.ONE;
        BigInteger square = reduce(a, poly);
        // Repeated squaring gives a^2, a^4, ..., a^(2^(m-1)), and multiplying them sums the
        // exponents 2 + 4 + ... + 2^(m-1); for m = 3 that is 6. A zero input yields zero, not an
        // error.
        for (int i = 1; i < m; i++) {
            square = mulBinary(square, square, poly);
            result = mulBinary(result, square, poly);
        }
        return result;
    }

    public static void addBinary(BigNum a, BigNum b, BigNum modulus, BigNum out) {
        set(big(a).xor(big(b)), out);
    }

    public static int compareBinary(BigNum a, BigNum b, BigNum modulus) {
        return reduce(big(a), big(modulus)).compareTo(reduce(big(b), big(modulus)));
    }

    public static void multiplyBinary(BigNum a, BigNum b, BigNum modulus, int reduction, BigNum work, BigNum out) {
        set(mulBinary(big(a), big(b), big(modulus)), out);
    }

    public static void squareBinary(BigNum a, BigNum modulus, int reduction, BigNum out) {
        BigInteger v = big(a);
        set(mulBinary(v, v, big(modulus)), out);
    }

    public static void divideBinary(BigNum a, BigNum b, BigNum modulus, BigNum out) {
        // Division multiplies by invBinary's result, so b = 0 gives 0 instead of throwing.
        BigInteger poly = big(modulus);
        set(mulBinary(big(a), invBinary(big(b), poly), poly), out);
    }

    static BigInteger[] addBinaryPoints(BigInteger[] q, BigInteger[] r, BigInteger poly, BigInteger a) {
        if (q == null) {
            return r;
        }
        if (r == null) {
            return q;
        }
        BigInteger lambda;
        BigInteger x;
        if (q[0].equals(r[0])) {
            // With equal x, a differing y means R = -Q (negation maps y to x + y), and x = 0 marks
            // a point of order two; both give infinity. Otherwise the tangent slope is x + y/x and
            // x3 = lambda^2 + lambda + a.
            if (!q[1].equals(r[1]) || q[0].signum() == 0) {
                return null;
            }
            lambda = q[0].xor(mulBinary(q[1], invBinary(q[0], poly), poly));
            x = mulBinary(lambda, lambda, poly).xor(lambda).xor(a);
        } else {
            // Chord case: lambda = (y1 + y2) / (x1 + x2) and x3 = lambda^2 + lambda + x1 + x2 + a,
            // because addition and subtraction in GF(2^m) are both XOR.
            lambda = mulBinary(q[1].xor(r[1]), invBinary(q[0].xor(r[0]), poly), poly);
            x = mulBinary(lambda, lambda, poly).xor(lambda).xor(q[0]).xor(r[0]).xor(a);
        }
        BigInteger y = mulBinary(lambda, q[0].xor(x), poly).xor(x).xor(q[1]);
        return new BigInteger[] {x, y};
    }

    public static void scalarMultiplyBinary(BigNum x, BigNum y, BigNum coefA, BigNum coefB, BigNum modulus, BigNum scalar,
            int reduction, BigNum outX, BigNum outY) {
        BigInteger poly = big(modulus), a = big(coefA), k = big(scalar);
        BigInteger[] base = infinite(x) ? null : new BigInteger[] {big(x), big(y)};
        BigInteger[] result = null;
        for (int i = k.bitLength() - 1; i >= 0; i--) {
            result = addBinaryPoints(result, result, poly, a);
            if (k.testBit(i)) {
                result = addBinaryPoints(result, base, poly, a);
            }
        }
        setPoint(result, outX, outY);
    }

    /** The value as big-endian bytes of the given length. */
    public static byte[] toBytes(BigNum value, int length) {
        byte[] out = new byte[length];
        // The magnitude's low length bytes are written big-endian, so higher bytes are dropped and
        // short values are zero-padded; for example 0x0102 with length 3 gives 00 01 02.
        BigInteger v = big(value).abs();
        for (int i = 0; i < length; i++) {
            out[length - 1 - i] = v.shiftRight(8 * i).byteValue();
        }
        return out;
    }
}
