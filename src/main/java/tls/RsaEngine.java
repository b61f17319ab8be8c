package tls;

import app.codec.BigNum;

/**
 * The Montgomery-ladder steps and checks that {@link EcKeyParams} runs on {@link BigNum}s, written from those
 * calls; the ladder itself is not in this tree, so each step reports that it is missing.
 */
public final class RsaEngine {

    public static int compareTo(BigNum a, BigNum b, BigNum modulus) {
        throw new UnsupportedOperationException("RsaEngine.compareTo is not in this tree");
    }

    public static void ladderStep(BigNum x1, BigNum z1, BigNum a, BigNum b, BigNum modulus, int limit, BigNum x2, BigNum z2) {
        throw new UnsupportedOperationException("RsaEngine.ladderStep is not in this tree");
    }

    public static void ladderStepAlt(BigNum x1, BigNum z1, BigNum a, BigNum d, BigNum b, BigNum modulus, int limit, BigNum x2, BigNum z2) {
        throw new UnsupportedOperationException("RsaEngine.ladderStepAlt is not in this tree");
    }

    public static byte[] toBytesFixed(BigNum value, int length) {
        throw new UnsupportedOperationException("RsaEngine.toBytesFixed is not in this tree");
    }

    public static boolean verifyLadder(BigNum x, BigNum z, BigNum a, BigNum d, BigNum modulus, int limit) {
        throw new UnsupportedOperationException("RsaEngine.verifyLadder is not in this tree");
    }

    public static boolean verifyLadderAlt(BigNum x, BigNum z, BigNum a, BigNum d, BigNum modulus, int limit) {
        throw new UnsupportedOperationException("RsaEngine.verifyLadderAlt is not in this tree");
    }
}
