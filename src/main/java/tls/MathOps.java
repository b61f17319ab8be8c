package tls;

import app.codec.BigNum;
import app.codec.ChainTables;
import app.codec.KeyParts;

/**
 * The Edwards- and Montgomery-curve arithmetic (Ed25519, Ed448, X25519, X448) that {@link AsymmetricKeyEngine}
 * and {@link EcKeyParams} call, written from those calls: the field and point arithmetic itself is not in this
 * tree (no class of it was found), so each operation reports that it is missing.
 */
public final class MathOps {

    public static void addPoint448(ProjectivePoint448 point, PrecompPoint448 addend) {
        throw new UnsupportedOperationException("MathOps.addPoint448 is not in this tree");
    }

    public static void computeS25519(byte[] signature, int offset, byte[] challenge, byte[] expandedKey, byte[] nonce) {
        throw new UnsupportedOperationException("MathOps.computeS25519 is not in this tree");
    }

    public static boolean decodePoint25519(ChainTables point, byte[] encoded) {
        throw new UnsupportedOperationException("MathOps.decodePoint25519 is not in this tree");
    }

    public static boolean decodePoint448(AffinePoint448 point, byte[] encoded) {
        throw new UnsupportedOperationException("MathOps.decodePoint448 is not in this tree");
    }

    public static int decodeScalar448(int[] scalar, byte[] encoded) {
        throw new UnsupportedOperationException("MathOps.decodeScalar448 is not in this tree");
    }

    public static void decodeScalar57(int[] scalar, byte[] encoded) {
        throw new UnsupportedOperationException("MathOps.decodeScalar57 is not in this tree");
    }

    public static void encodeAccumulator25519(byte[] out, KeyParts point) {
        throw new UnsupportedOperationException("MathOps.encodeAccumulator25519 is not in this tree");
    }

    public static void encodePoint25519(byte[] out, ChainTables point) {
        throw new UnsupportedOperationException("MathOps.encodePoint25519 is not in this tree");
    }

    public static void encodePoint32(byte[] out, ExtPoint point) {
        throw new UnsupportedOperationException("MathOps.encodePoint32 is not in this tree");
    }

    public static void encodePoint448(byte[] out, AffinePoint448 point) {
        throw new UnsupportedOperationException("MathOps.encodePoint448 is not in this tree");
    }

    public static void encodePoint57(byte[] out, ExtPoint57 point) {
        throw new UnsupportedOperationException("MathOps.encodePoint57 is not in this tree");
    }

    public static void encodeScalar448(byte[] out, int[] scalar, int length) {
        throw new UnsupportedOperationException("MathOps.encodeScalar448 is not in this tree");
    }

    public static void mulAddScalar448(int[] result, int resultWords, int[] a, int aWords, int[] b, int bWords, int sign) {
        throw new UnsupportedOperationException("MathOps.mulAddScalar448 is not in this tree");
    }

    public static void multiplyRaw32(byte[] scalar, byte[] point, byte[] out) {
        throw new UnsupportedOperationException("MathOps.multiplyRaw32 is not in this tree");
    }

    public static void multiplyRaw56(byte[] scalar, byte[] point, byte[] out) {
        throw new UnsupportedOperationException("MathOps.multiplyRaw56 is not in this tree");
    }

    public static void normalize448(ProjectivePoint448 point) {
        throw new UnsupportedOperationException("MathOps.normalize448 is not in this tree");
    }

    public static boolean pointsEqual448(ProjectivePoint448 a, ProjectivePoint448 b) {
        throw new UnsupportedOperationException("MathOps.pointsEqual448 is not in this tree");
    }

    public static void prepareAddend448(PrecompPoint448 addend, ProjectivePoint448 point) {
        throw new UnsupportedOperationException("MathOps.prepareAddend448 is not in this tree");
    }

    public static void reduceScalar25519(byte[] scalar) {
        throw new UnsupportedOperationException("MathOps.reduceScalar25519 is not in this tree");
    }

    public static void reduceScalar448(int[] result, byte[] scalar, int length) {
        throw new UnsupportedOperationException("MathOps.reduceScalar448 is not in this tree");
    }

    public static void scalarMult448(ProjectivePoint448 point, int[] scalar) {
        throw new UnsupportedOperationException("MathOps.scalarMult448 is not in this tree");
    }

    public static void scalarMultBase25519(ChainTables point, byte[] scalar) {
        throw new UnsupportedOperationException("MathOps.scalarMultBase25519 is not in this tree");
    }

    public static void scalarMultBase32(ExtPoint point, byte[] scalar) {
        throw new UnsupportedOperationException("MathOps.scalarMultBase32 is not in this tree");
    }

    public static void scalarMultBase448(AffinePoint448 point, int[] scalar) {
        throw new UnsupportedOperationException("MathOps.scalarMultBase448 is not in this tree");
    }

    public static void scalarMultBase57(ExtPoint57 point, int[] scalar) {
        throw new UnsupportedOperationException("MathOps.scalarMultBase57 is not in this tree");
    }

    public static void scalarMultBaseVar448(ProjectivePoint448 point, int[] scalar, int bits) {
        throw new UnsupportedOperationException("MathOps.scalarMultBaseVar448 is not in this tree");
    }

    public static void scalarMultStraus25519(KeyParts result, byte[] challenge, ChainTables point, byte[] scalar) {
        throw new UnsupportedOperationException("MathOps.scalarMultStraus25519 is not in this tree");
    }

    public static void toProjective448(ProjectivePoint448 result, AffinePoint448 point) {
        throw new UnsupportedOperationException("MathOps.toProjective448 is not in this tree");
    }

    public static void x25519(byte[] privateKey, byte[] peerKey, byte[] shared) {
        throw new UnsupportedOperationException("MathOps.x25519 is not in this tree");
    }

    public static void x448(byte[] privateKey, byte[] peerKey, byte[] shared) {
        throw new UnsupportedOperationException("MathOps.x448 is not in this tree");
    }
}
