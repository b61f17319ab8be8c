package tls;

import app.codec.BigNum;

/**
 * Short-Weierstrass curve arithmetic over prime fields and binary fields on {@link BigNum}s, as
 * {@link AsymmetricKeyEngine} calls it, written from those calls; the arithmetic itself is not in this tree, so
 * each operation reports that it is missing.
 */
public final class CurveMath {

    public static void addBinary(BigNum a, BigNum b, BigNum modulus, BigNum out) {
        throw new UnsupportedOperationException("CurveMath.addBinary is not in this tree");
    }

    public static int compareBinary(BigNum a, BigNum b, BigNum modulus) {
        throw new UnsupportedOperationException("CurveMath.compareBinary is not in this tree");
    }

    public static void divideBinary(BigNum a, BigNum b, BigNum modulus, BigNum out) {
        throw new UnsupportedOperationException("CurveMath.divideBinary is not in this tree");
    }

    public static void dividePrime(BigNum a, BigNum b, BigNum modulus, BigNum out) {
        throw new UnsupportedOperationException("CurveMath.dividePrime is not in this tree");
    }

    public static void doublePrime(BigNum x, BigNum y, BigNum modulus, BigNum coefA, int reduction, BigNum outX, BigNum outY) {
        throw new UnsupportedOperationException("CurveMath.doublePrime is not in this tree");
    }

    public static boolean isZeroModulo(BigNum a, BigNum modulus) {
        throw new UnsupportedOperationException("CurveMath.isZeroModulo is not in this tree");
    }

    public static void multiplyBinary(BigNum a, BigNum b, BigNum modulus, int reduction, BigNum work, BigNum out) {
        throw new UnsupportedOperationException("CurveMath.multiplyBinary is not in this tree");
    }

    public static void multiplyPrime(BigNum a, BigNum b, BigNum modulus, BigNum workA, BigNum workB, int reduction, BigNum out) {
        throw new UnsupportedOperationException("CurveMath.multiplyPrime is not in this tree");
    }

    public static void scalarMultiplyBinary(BigNum x, BigNum y, BigNum coefA, BigNum coefB, BigNum modulus, BigNum scalar, int reduction, BigNum outX, BigNum outY) {
        throw new UnsupportedOperationException("CurveMath.scalarMultiplyBinary is not in this tree");
    }

    public static void scalarMultiplyPrime(BigNum x, BigNum y, BigNum modulus, BigNum coefA, BigNum scalar, int reduction, BigNum outX, BigNum outY) {
        throw new UnsupportedOperationException("CurveMath.scalarMultiplyPrime is not in this tree");
    }

    public static void squareBinary(BigNum a, BigNum modulus, int reduction, BigNum out) {
        throw new UnsupportedOperationException("CurveMath.squareBinary is not in this tree");
    }

    public static void subtractPrime(BigNum a, BigNum b, BigNum modulus, BigNum out) {
        throw new UnsupportedOperationException("CurveMath.subtractPrime is not in this tree");
    }

    public static byte[] toBytes(BigNum value, int length) {
        throw new UnsupportedOperationException("CurveMath.toBytes is not in this tree");
    }
}
