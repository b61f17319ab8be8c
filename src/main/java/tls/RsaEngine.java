package tls;

import app.codec.BigNum;

/**
 * The scalar multiplications and point checks that {@link EcKeyParams} runs when it derives or checks a key
 * on a short-Weierstrass curve, written from those calls: the "Alt" forms are the binary-field curve of the
 * key parameters, the others the prime-field curve. The arithmetic is {@link CurveMath}'s.
 */
public final class RsaEngine {

    /** -1, 0 or 1 as a is below, equal to or above b. */
    public static int compareTo(BigNum a, BigNum b, BigNum modulus) {
        return Integer.signum(CurveMath.big(a).compareTo(CurveMath.big(b)));
    }

    /** (outX, outY) = scalar * (x, y) on the prime-field curve with coefficient a. */
    public static void ladderStep(BigNum x, BigNum y, BigNum modulus, BigNum a, BigNum scalar, int limit, BigNum outX,
            BigNum outY) {
        CurveMath.scalarMultiplyPrime(x, y, modulus, a, scalar, limit, outX, outY);
    }

    /** (outX, outY) = scalar * (x, y) on the binary-field curve with coefficients a and b. */
    public static void ladderStepAlt(BigNum x, BigNum y, BigNum a, BigNum b, BigNum modulus, BigNum scalar, int limit,
            BigNum outX, BigNum outY) {
        CurveMath.scalarMultiplyBinary(x, y, a, b, modulus, scalar, limit, outX, outY);
    }

    public static byte[] toBytesFixed(BigNum value, int length) {
        return CurveMath.toBytes(value, length);
    }

    /** (x, y) lies on y^2 = x^3 + ax + b over the prime field. */
    public static boolean verifyLadder(BigNum x, BigNum y, BigNum a, BigNum b, BigNum modulus, int limit) {
        java.math.BigInteger p = CurveMath.big(modulus), px = CurveMath.big(x), py = CurveMath.big(y);
        return py.pow(2).subtract(px.pow(3)).subtract(CurveMath.big(a).multiply(px)).subtract(CurveMath.big(b)).mod(p).signum() == 0;
    }

    /** (x, y) lies on y^2 + xy = x^3 + ax^2 + b over the binary field. */
    public static boolean verifyLadderAlt(BigNum x, BigNum y, BigNum a, BigNum b, BigNum modulus, int limit) {
        java.math.BigInteger poly = CurveMath.big(modulus), px = CurveMath.big(x), py = CurveMath.big(y);
        java.math.BigInteger x2 = CurveMath.mulBinary(px, px, poly);
        java.math.BigInteger left = CurveMath.mulBinary(py, py, poly).xor(CurveMath.mulBinary(px, py, poly));
        java.math.BigInteger right = CurveMath.mulBinary(x2, px, poly).xor(CurveMath.mulBinary(CurveMath.big(a), x2, poly))
                .xor(CurveMath.reduce(CurveMath.big(b), poly));
        return left.equals(right);
    }
}
