/*
 * Most point operations convert to BigInteger coordinates, work through the nested Curve class,
 * and store the affine result in the caller's holder: ChainTables and KeyParts through CodeCounts
 * values with z set to one, the other point holders through their coordinates arrays. Curve
 * supplies the twisted Edwards addition, a fixed-length double-and-add multiply, x recovery by
 * square root and the sign-bit encoding. X25519 and X448 bypass Curve and run the Montgomery
 * ladder on u-coordinates with a final Fermat inversion. The scalar helpers move values between
 * little-endian bytes, 32-bit word arrays and BigInteger, and reduce them modulo the group order.
 */
package tls;

import app.codec.ChainTables;
import app.codec.CodeCounts;
import app.codec.KeyParts;

import java.math.BigInteger;

/**
 * The Edwards- and Montgomery-curve arithmetic that {@link AsymmetricKeyEngine} and {@link EcKeyParams} call
 * (RFC 7748 X25519/X448, RFC 8032 Ed25519/Ed448), written from those calls on {@link BigInteger}s: points are
 * held in affine form, scalars are little-endian (bytes, or 32-bit words for Ed448). Verification computes
 * [s]B - [k]A for Ed25519 (so a decoded public key is used as it is) and compares [s]B with R + [k]A for Ed448.
 */
public final class MathOps {

    /** One twisted Edwards curve a*x^2 + y^2 = 1 + d*x^2*y^2 over GF(p), with its base point and group order. */
    static final class Curve {
        final BigInteger p;
        final BigInteger a;
        final BigInteger d;
        final BigInteger order;
        final BigInteger[] base;
        final int encodedLength;

        /**
         * p, a and d are assigned before base because recoverX reads all three. a and d are
         * reduced, so Ed25519's a of -1 is held as p - 1, and the base point takes the even x.
         */
        Curve(BigInteger p, BigInteger a, BigInteger d, BigInteger order, BigInteger baseY, int encodedLength) {
            this.p = p;
            this.a = a.mod(p);
            this.d = d.mod(p);
            this.order = order;
            this.encodedLength = encodedLength;
            this.base = new BigInteger[] {recoverX(baseY, false), baseY};
        }

        BigInteger inv(BigInteger v) {
            return v.modInverse(p);
        }

        /**
         * Twisted Edwards law: x3 = (x1y2 + y1x2) / (1 + d x1x2y1y2), y3 = (y1y2 - a x1x2) / (1 -
         * d x1x2y1y2), with (0, 1) as the identity; the same formula also doubles. inv throws
         * ArithmeticException if a denominator has no inverse.
         */
        BigInteger[] add(BigInteger[] q, BigInteger[] r) {
            BigInteger x1y2 = q[0].multiply(r[1]);
            BigInteger y1x2 = q[1].multiply(r[0]);
            BigInteger x1x2 = q[0].multiply(r[0]).mod(p);
            BigInteger y1y2 = q[1].multiply(r[1]).mod(p);
            BigInteger dxy = d.multiply(x1x2).multiply(y1y2).mod(p);
            BigInteger x = x1y2.add(y1x2).multiply(inv(BigInteger.ONE.add(dxy))).mod(p);
            BigInteger y = y1y2.subtract(a.multiply(x1x2)).multiply(inv(BigInteger.ONE.subtract(dxy).mod(p))).mod(p);
            return new BigInteger[] {x, y};
        }

        BigInteger[] multiply(BigInteger[] q, BigInteger k) {
            BigInteger[] result = {BigInteger.ZERO, BigInteger.ONE};
            // Runs at least encodedLength * 8 rounds (256 for Ed25519, 456 for Ed448) and computes
            // the sum in every round, keeping it only when the bit is set; leading zero bits just
            // double the identity.
            int bits = Math.max(k.bitLength(), encodedLength * 8);
            for (int i = bits - 1; i >= 0; i--) {
                result = add(result, result);
                BigInteger[] sum = add(result, q);
                result = k.testBit(i) ? sum : result;
            }
            return result;
        }

        BigInteger[] negate(BigInteger[] q) {
            return new BigInteger[] {q[0].negate().mod(p), q[1]};
        }

        /** x from y and the sign bit, or null when y is not on the curve. */
        BigInteger recoverX(BigInteger y, boolean odd) {
            if (y.compareTo(p) >= 0) {
                return null;
            }
            // From the curve equation, x^2 = (y^2 - 1) / (d y^2 - a); the requested parity then
            // picks x or p - x, and x = 0 cannot carry an odd sign bit.
            BigInteger y2 = y.multiply(y).mod(p);
            BigInteger u = y2.subtract(BigInteger.ONE).mod(p);
            BigInteger v = d.multiply(y2).subtract(a).mod(p);
            BigInteger x2 = u.multiply(inv(v)).mod(p);
            BigInteger x = sqrt(x2);
            if (x == null || (x.signum() == 0 && odd)) {
                return null;
            }
            return x.testBit(0) == odd ? x : p.subtract(x);
        }

        BigInteger sqrt(BigInteger v) {
            if (v.signum() == 0) {
                return v;
            }
            BigInteger x;
            // For odd p, bit 1 is set exactly when p ≡ 3 mod 4, which is the case for P448, and
            // the root is v^((p+1)/4). P25519 ≡ 5 mod 8 takes the other branch, where a wrong
            // candidate is fixed by multiplying by 2^((p-1)/4), a square root of -1.
            if (p.testBit(1)) { // p = 3 mod 4
                x = v.modPow(p.add(BigInteger.ONE).shiftRight(2), p);
            } else { // p = 5 mod 8
                x = v.modPow(p.add(BigInteger.valueOf(3)).shiftRight(3), p);
                if (!x.multiply(x).mod(p).equals(v)) {
                    x = x.multiply(BigInteger.TWO.modPow(p.subtract(BigInteger.ONE).shiftRight(2), p)).mod(p);
                }
            }
            // Returns null when v has no root, which recoverX and decode pass on as a failure.
            return x.multiply(x).mod(p).equals(v) ? x : null;
        }

        byte[] encode(BigInteger[] q) {
            BigInteger[] r = q;
            // y is written little-endian and x's parity goes into the top bit of the last byte;
            // since y < p, that bit is free on both curves.
            byte[] out = toLittleEndian(r[1], encodedLength);
            if (r[0].testBit(0)) {
                out[encodedLength - 1] |= (byte) 0x80;
            }
            return out;
        }

        BigInteger[] decode(byte[] encoded) {
            byte[] copy = new byte[encodedLength];
            // Only the first encodedLength bytes are read, into a copy, so the caller's array
            // keeps its sign bit; a shorter array throws IndexOutOfBoundsException.
            System.arraycopy(encoded, 0, copy, 0, encodedLength);
            boolean odd = (copy[encodedLength - 1] & 0x80) != 0;
            copy[encodedLength - 1] &= 0x7f;
            BigInteger y = fromLittleEndian(copy, 0, encodedLength);
            BigInteger x = recoverX(y, odd);
            return x == null ? null : new BigInteger[] {x, y};
        }
    }

    static final BigInteger P25519 = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19));
    static final BigInteger P448 = BigInteger.ONE.shiftLeft(448).subtract(BigInteger.ONE.shiftLeft(224)).subtract(BigInteger.ONE);

    /**
     * The arguments are p, a, d, the group order, the base point's y and the encoded length; here
     * d is -121665/121666 and base y is 4/5, both mod p.
     */
    static final Curve ED25519 = new Curve(P25519, BigInteger.ONE.negate(),
            BigInteger.valueOf(-121665).multiply(BigInteger.valueOf(121666).modInverse(P25519)),
            BigInteger.ONE.shiftLeft(252).add(new BigInteger("27742317777372353535851937790883648493")),
            BigInteger.valueOf(4).multiply(BigInteger.valueOf(5).modInverse(P25519)).mod(P25519), 32);

    static final Curve ED448 = new Curve(P448, BigInteger.ONE, BigInteger.valueOf(-39081),
            BigInteger.ONE.shiftLeft(446).subtract(new BigInteger(
                    "13818066809895115352007386748515426880336692474882178609894547503885")),
            new BigInteger("29881921007848149267601793044393067343754404015408024209592824137233150618983587600353687865541878473398230"
                    + "3233503462500531545062832660"), 57);

    static BigInteger fromLittleEndian(byte[] data, int offset, int length) {
        // One extra leading zero byte keeps the big-endian array positive; for example {0x01,
        // 0x80} becomes 00 80 01 = 32769.
        byte[] bigEndian = new byte[length + 1];
        for (int i = 0; i < length; i++) {
            bigEndian[length - i] = data[offset + i];
        }
        return new BigInteger(bigEndian);
    }

    static byte[] toLittleEndian(BigInteger value, int length) {
        byte[] out = new byte[length];
        // toByteArray may add a sign byte or be shorter than length, so only its lowest length
        // bytes are copied in reverse; for example 255 (00 ff) with length 2 gives ff 00.
        byte[] bigEndian = value.toByteArray();
        for (int i = 0; i < length && i < bigEndian.length; i++) {
            out[i] = bigEndian[bigEndian.length - 1 - i];
        }
        return out;
    }

    static BigInteger fromWords(int[] words) {
        BigInteger value = BigInteger.ZERO;
        for (int i = words.length - 1; i >= 0; i--) {
            // Words are little-endian and masked to unsigned so that a negative int does not
            // sign-extend.
            value = value.shiftLeft(32).or(BigInteger.valueOf(words[i] & 0xffffffffL));
        }
        return value;
    }

    static void toWords(BigInteger value, int[] words) {
        for (int i = 0; i < words.length; i++) {
            // Writes exactly words.length words, so bits above 32 * words.length are dropped.
            words[i] = value.shiftRight(32 * i).intValue();
        }
    }

    static BigInteger[] get(CodeCounts x, CodeCounts y) {
        return new BigInteger[] {x.value, y.value};
    }

    static void set(BigInteger[] q, CodeCounts x, CodeCounts y, CodeCounts z) {
        x.value = q[0];
        y.value = q[1];
        // The holders take x, y and z; points here are affine, so z is always one.
        z.value = BigInteger.ONE;
    }

    // ---- X25519 / X448 (RFC 7748 section 5) ----

    static byte[] montgomeryLadder(byte[] scalar, byte[] u, int bits, BigInteger p, int a24, int length) {
        // Clamping works on a copy. X25519 clears the low three bits and bit 255 and sets bit 254,
        // while X448 clears the low two bits and sets bit 447, so the ladder's first bit (bits -
        // 1) is always one.
        byte[] k = new byte[length];
        System.arraycopy(scalar, 0, k, 0, length);
        if (length == 32) {
            k[0] &= (byte) 0xf8;
            k[31] &= 0x7f;
            k[31] |= 0x40;
        } else {
            k[0] &= (byte) 0xfc;
            k[55] |= (byte) 0x80;
        }
        byte[] uBytes = new byte[length];
        System.arraycopy(u, 0, uBytes, 0, length);
        if (length == 32) {
            // X25519 ignores u's top bit, and x1 is reduced mod p, so a u at or above p is taken
            // as its residue.
            uBytes[31] &= 0x7f;
        }
        BigInteger x1 = fromLittleEndian(uBytes, 0, length).mod(p);
        BigInteger kk = fromLittleEndian(k, 0, length);
        BigInteger x2 = BigInteger.ONE, z2 = BigInteger.ZERO, x3 = x1, z3 = BigInteger.ONE;
        BigInteger A24 = BigInteger.valueOf(a24);
        boolean swap = false;
        for (int t = bits - 1; t >= 0; t--) {
            boolean bit = kk.testBit(t);
            // The swap is deferred: the pair is swapped only when this bit differs from the
            // previous one, and the swap after the loop settles the last pending one.
            if (swap != bit) {
                BigInteger tmp = x2; x2 = x3; x3 = tmp;
                tmp = z2; z2 = z3; z3 = tmp;
            }
            swap = bit;
            // One combined double-and-add step on (x2 : z2) and (x3 : z3), with x1 as the
            // difference point and a24 in z2's update.
            BigInteger A = x2.add(z2), AA = A.multiply(A).mod(p);
            BigInteger B = x2.subtract(z2), BB = B.multiply(B).mod(p);
            BigInteger E = AA.subtract(BB);
            BigInteger C = x3.add(z3), D = x3.subtract(z3);
            BigInteger DA = D.multiply(A).mod(p), CB = C.multiply(B).mod(p);
            x3 = DA.add(CB).pow(2).mod(p);
            z3 = x1.multiply(DA.subtract(CB).pow(2)).mod(p);
            x2 = AA.multiply(BB).mod(p);
            z2 = E.multiply(AA.add(A24.multiply(E))).mod(p);
        }
        if (swap) {
            x2 = x3;
            z2 = z3;
        }
        // z2^(p-2) is z2's inverse by Fermat; a zero z2 yields zero, so the output is all zero
        // bytes.
        return toLittleEndian(x2.multiply(z2.modPow(p.subtract(BigInteger.TWO), p)).mod(p), length);
    }

    public static void x25519(byte[] privateKey, byte[] peerKey, byte[] shared) {
        // 255 ladder bits over 32-byte values, so shared must hold at least 32 bytes; x448 below
        // uses 448 bits and 56 bytes.
        System.arraycopy(montgomeryLadder(privateKey, peerKey, 255, P25519, 121665, 32), 0, shared, 0, 32);
    }

    public static void x448(byte[] privateKey, byte[] peerKey, byte[] shared) {
        System.arraycopy(montgomeryLadder(privateKey, peerKey, 448, P448, 39081, 56), 0, shared, 0, 56);
    }

    public static void multiplyRaw32(byte[] scalar, byte[] point, byte[] out) {
        x25519(scalar, point, out);
    }

    public static void multiplyRaw56(byte[] scalar, byte[] point, byte[] out) {
        x448(scalar, point, out);
    }

    // ---- Ed25519 ----

    public static boolean decodePoint25519(ChainTables point, byte[] encoded) {
        BigInteger[] q = ED25519.decode(encoded);
        if (q == null) {
            return false;
        }
        set(q, point.literal, point.distance, point.codeLength);
        return true;
    }

    public static void encodePoint25519(byte[] out, ChainTables point) {
        System.arraycopy(ED25519.encode(get(point.literal, point.distance)), 0, out, 0, 32);
    }

    public static void encodeAccumulator25519(byte[] out, KeyParts point) {
        System.arraycopy(ED25519.encode(get(point.first, point.second)), 0, out, 0, 32);
    }

    /** Reduces the 64-byte hash modulo the group order into its first 32 bytes. */
    public static void reduceScalar25519(byte[] scalar) {
        // The whole input (64 bytes for a hash) is read and reduced mod the order, the array is
        // zeroed, and the 32-byte result is written back, so bytes 32 onward end up zero.
        byte[] reduced = toLittleEndian(fromLittleEndian(scalar, 0, scalar.length).mod(ED25519.order), 32);
        java.util.Arrays.fill(scalar, (byte) 0);
        System.arraycopy(reduced, 0, scalar, 0, 32);
    }

    public static void scalarMultBase25519(ChainTables point, byte[] scalar) {
        set(ED25519.multiply(ED25519.base, fromLittleEndian(scalar, 0, 32)), point.literal, point.distance, point.codeLength);
    }

    public static void scalarMultBase32(ExtPoint point, byte[] scalar) {
        point.coordinates = ED25519.multiply(ED25519.base, fromLittleEndian(scalar, 0, 32));
    }

    public static void encodePoint32(byte[] out, ExtPoint point) {
        System.arraycopy(ED25519.encode(point.coordinates), 0, out, 0, 32);
    }

    /** [s]B - [k]A, the point that a valid signature's R equals. */
    public static void scalarMultStraus25519(KeyParts result, byte[] challenge, ChainTables point, byte[] scalar) {
        // Both products use the same fixed-length multiply; the key point is used as stored, and
        // the difference is written affine with third set to one.
        BigInteger[] sB = ED25519.multiply(ED25519.base, fromLittleEndian(scalar, 0, 32));
        BigInteger[] kA = ED25519.multiply(get(point.literal, point.distance), fromLittleEndian(challenge, 0, 32));
        set(ED25519.add(sB, ED25519.negate(kA)), result.first, result.second, result.third);
    }

    /** S = (r + k * a) mod L, written at signature[offset .. offset + 32). */
    public static void computeS25519(byte[] signature, int offset, byte[] challenge, byte[] expandedKey, byte[] nonce) {
        // Reads exactly 32 bytes each from nonce, challenge and key, and writes the reduced sum as
        // 32 little-endian bytes.
        BigInteger s = fromLittleEndian(nonce, 0, 32).add(fromLittleEndian(challenge, 0, 32)
                .multiply(fromLittleEndian(expandedKey, 0, 32))).mod(ED25519.order);
        System.arraycopy(toLittleEndian(s, 32), 0, signature, offset, 32);
    }

    // ---- Ed448 ----

    public static boolean decodePoint448(AffinePoint448 point, byte[] encoded) {
        BigInteger[] q = ED448.decode(encoded);
        if (q == null) {
            return false;
        }
        point.coordinates = q;
        return true;
    }

    public static void encodePoint448(byte[] out, AffinePoint448 point) {
        System.arraycopy(ED448.encode(point.coordinates), 0, out, 0, 57);
    }

    public static void encodePoint57(byte[] out, ExtPoint57 point) {
        System.arraycopy(ED448.encode(point.coordinates), 0, out, 0, 57);
    }

    /** The 57 bytes as a scalar in 14 words; 0 when it is below the group order. */
    public static int decodeScalar448(int[] scalar, byte[] encoded) {
        // A 114-byte input is taken as a full signature, and its second half (bytes 57 to 113) is
        // read; any other length reads bytes 0 to 56.
        int offset = encoded.length == 114 ? 57 : 0;
        BigInteger value = fromLittleEndian(encoded, offset, 57);
        toWords(value, scalar);
        // toWords keeps only scalar.length words, so with 14 words the bits above 448 are lost,
        // but the check uses the full value, so such inputs still return 1.
        return value.compareTo(ED448.order) < 0 ? 0 : 1;
    }

    public static void decodeScalar57(int[] scalar, byte[] encoded) {
        toWords(fromLittleEndian(encoded, 0, 57), scalar);
    }

    public static void encodeScalar448(byte[] out, int[] scalar, int length) {
        System.arraycopy(toLittleEndian(fromWords(scalar), length), 0, out, 0, length);
    }

    public static void reduceScalar448(int[] result, byte[] scalar, int length) {
        // Reads length bytes and stores their residue mod the order in result's words.
        toWords(fromLittleEndian(scalar, 0, length).mod(ED448.order), result);
    }

    /** result = (result + a * b) mod L. */
    public static void mulAddScalar448(int[] result, int resultWords, int[] a, int aWords, int[] b, int bWords, int sign) {
        // Every word of the three arrays is read, and every word of result is rewritten with the
        // sum reduced mod the order.
        toWords(fromWords(result).add(fromWords(a).multiply(fromWords(b))).mod(ED448.order), result);
    }

    public static void scalarMultBase448(AffinePoint448 point, int[] scalar) {
        point.coordinates = ED448.multiply(ED448.base, fromWords(scalar));
    }

    public static void scalarMultBase57(ExtPoint57 point, int[] scalar) {
        point.coordinates = ED448.multiply(ED448.base, fromWords(scalar));
    }

    public static void scalarMultBaseVar448(ProjectivePoint448 point, int[] scalar, int bits) {
        point.coordinates = ED448.multiply(ED448.base, fromWords(scalar));
    }

    public static void toProjective448(ProjectivePoint448 result, AffinePoint448 point) {
        // This and prepareAddend448 make the holders share one coordinates array; no MathOps
        // operation changes such an array in place, each one assigns a new array instead.
        result.coordinates = point.coordinates;
    }

    public static void scalarMult448(ProjectivePoint448 point, int[] scalar) {
        point.coordinates = ED448.multiply(point.coordinates, fromWords(scalar));
    }

    public static void prepareAddend448(PrecompPoint448 addend, ProjectivePoint448 point) {
        addend.coordinates = point.coordinates;
    }

    public static void addPoint448(ProjectivePoint448 point, PrecompPoint448 addend) {
        point.coordinates = ED448.add(point.coordinates, addend.coordinates);
    }

    /** The points are kept affine, so there is nothing to divide out. */
    public static void normalize448(ProjectivePoint448 point) {
    }

    public static boolean pointsEqual448(ProjectivePoint448 a, ProjectivePoint448 b) {
        // Comparing coordinates directly works because every stored coordinate has already been
        // reduced into [0, p).
        return a.coordinates[0].equals(b.coordinates[0]) && a.coordinates[1].equals(b.coordinates[1]);
    }
}
