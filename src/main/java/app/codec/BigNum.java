package app.codec;

import security.ByteUtils;

import crypto.CheckedCryptoException;
import util.ChallengeUtils;

/**
 * Arbitrary-precision signed integer.
 *
 * <p>Stores values as a fixed array of 32-bit limbs in little-endian order (limbs[0] is the
 * least significant) together with a sign flag. The static methods implement addition,
 * subtraction, shifting, multiplication, modular reduction, the binary extended GCD and
 * Montgomery modular exponentiation on top of that representation.
 */
public class BigNum {
    /** Number of 32-bit limbs allocated for every value. */
    public static final int MAX_LIMBS = 768;

    public static final BigNum ZERO = new BigNum(0);
    public static final BigNum ONE = new BigNum(1);

    /** Limb storage, little-endian; only the first {@link #length} limbs are meaningful. */
    public int[] limbs = new int[MAX_LIMBS];
    public int length = 1;


    /** Parses a big-endian unsigned byte array into a limb-form BigNum. */
    public static void fromBytes(byte[] hex, BigNum out) throws CheckedCryptoException {
        fromBytesRange(hex, 0, hex.length, out);
    }

    /** fromBytes but using just the bytes from offset up to offset+length. */
    public static void fromBytesRange(byte[] hex, int offset, int hexLen, BigNum out) throws CheckedCryptoException {
        int numFullLimbs = hexLen >>> 2;
        if (numFullLimbs > MAX_LIMBS) {
            throw new CheckedCryptoException(ChallengeUtils.getTextOrDefault("", 3));
        }
        out.length = numFullLimbs;
        for (int i = 0; i < out.length; i++) {
            out.limbs[i] = ((hex[offset+hexLen-4] & 0xff) << 24) | ((hex[offset+hexLen-3] & 0xff) << 16)
                | ((hex[offset+hexLen-2] & 0xff) << 8) | (hex[offset+hexLen-1] & 0xff);
            hexLen -= 4;
        }
        if (hexLen > 0) {
            out.length++;
            out.limbs[out.length-1] = 0;
            int shiftAmount = 0;
            while (hexLen > 0) {
                out.limbs[out.length-1] |= ((hex[offset+hexLen-1] & 0xff) << shiftAmount);
                hexLen--;
                shiftAmount += 8;
            }
        }

        while (out.limbs[out.length-1] == 0 && out.length > 1) {
            out.length--;
        }
    }

    /**
     * {@code out = base ^ exponent mod modulus} via left-to-right square-and-multiply with
     * Montgomery multiplication. Returns without writing {@code out} when the modulus is even.
     * The limbs of {@code base} above its length are cleared up to the modulus length.
     */
    public static void modPow(BigNum base, BigNum exponent, BigNum modulus, BigNum out) throws CheckedCryptoException {
        if (base.length > MAX_LIMBS || exponent.length > MAX_LIMBS || modulus.length > MAX_LIMBS) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleText(6, ""));
        }
        if (isZero(modulus)) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleText(26, ""));
        }
        if (isEven(modulus)) {
            return;
        }
        BigNum[] result = new BigNum[1];
        BigNum[] runningProduct = new BigNum[1];
        BigNum rr = new BigNum();
        result[0] = new BigNum();
        runningProduct[0] = new BigNum();
        BigNum baseMont = new BigNum();
        // rr = 2^32
        rr.length = 2;
        rr.limbs[0] = 0;
        rr.limbs[1] = 1;
        // inverse of the lowest modulus limb modulo 2^32
        result[0].limbs[0] = modulus.limbs[0];
        modInverse(result[0], rr, baseMont, runningProduct[0]);
        int montConstant = -runningProduct[0].limbs[0];
        int limbCount = modulus.length;
        // rr = R = 2^(32 * limbCount)
        rr.length = limbCount + 1;
        rr.limbs[rr.length - 1] = 1;
        for (int i = 0; i < limbCount; i++) {
            rr.limbs[i] = 0;
        }
        for (int i = base.length; i < limbCount; i++) {
            base.limbs[i] = 0;
        }
        // baseMont = base * R mod modulus
        modMultiply(rr, modulus, result[0]);
        multiply(result[0], base, runningProduct[0]);
        modMultiply(runningProduct[0], modulus, baseMont);
        for (int i = baseMont.length; i < limbCount; i++) {
            baseMont.limbs[i] = 0;
        }
        baseMont.length = limbCount;
        copyFrom(result[0], baseMont);
        for (int j = bitLength(exponent) - 1; j >= 1; j--) {
            montgomeryMultiply(result[0], result[0], modulus, montConstant, limbCount, runningProduct[0]);
            if (getBit(exponent, j) == 1) {
                montgomeryMultiply(runningProduct[0], baseMont, modulus, montConstant, limbCount, result[0]);
            }
            else {
                swap(result, runningProduct);
            }
        }
        // multiplying by 1 converts back out of Montgomery form
        runningProduct[0].length = 1;
        runningProduct[0].limbs[0] = 1;
        for (int i = 1; i < limbCount; i++) {
            runningProduct[0].limbs[i] = 0;
        }
        montgomeryMultiply(result[0], runningProduct[0], modulus, montConstant, limbCount, out);
        trim(out);
    }

    public BigNum() {
        this(1);
    }

    /** Creates a non-negative single-limb value. */
    public BigNum(int init) {
        limbs[0] = init;
        length = 1;
        negative = true;
    }


    /** Sign flag: {@code true} for zero or positive values, {@code false} for negative ones. */
    public boolean negative;





    // ------------------------------------------------------------------
    // Comparison
    // ------------------------------------------------------------------

    /** Compares magnitudes; returns true if |a| > |b|. */
    public static boolean isGreater(BigNum a, BigNum b) {
        int aLen = a.length, bLen = b.length;
        if (aLen != bLen) return aLen > bLen;
        int k = aLen - 1;
        while (k > 0 && a.limbs[k] == b.limbs[k]) k--;
        return signedGreater(a.limbs[k], b.limbs[k]);
    }

    /** True if a and b hold the same limbs, with the same sign unless both are zero. */
    public static boolean isEqual(BigNum a, BigNum b) {
        if (a.length != b.length) return false;
        if (a.negative ^ b.negative && (!isZero(a) || !isZero(b))) return false;
        for (int i = 0; i < a.length; i++) {
            if (a.limbs[i] != b.limbs[i]) return false;
        }
        return true;
    }

    /** Compares two limbs as unsigned values; true if aWord > bWord. */
    public static boolean signedGreater(int aWord, int bWord) {
        return (aWord < 0) ^ (aWord > bWord) ^ (bWord < 0);
    }

    /** Compares two limbs as unsigned values; true if aWord < bWord. */
    public static boolean signedLess(int aWord, int bWord) {
        return (aWord < 0) ^ (aWord < bWord) ^ (bWord < 0);
    }

    public static boolean isZero(BigNum value) {
        if (value.length < 1 || (value.length == 1 && value.limbs[0] == 0)) return true;
        for (int i = 0; i < value.length; i++) {
            if ((value.limbs[i]) != 0) return false;
        }
        return true;
    }

    public static void setZero(BigNum value) {
        System.arraycopy(BigNum.ZERO.limbs, 0, value.limbs, 0, MAX_LIMBS);
        value.length = 1;
    }

    /** Drops leading zero limbs from the length. */
    public static void trim(BigNum value) throws CheckedCryptoException {
        if (value.length > MAX_LIMBS) throw new CheckedCryptoException(ChallengeUtils.unscrambleText(315, ""));
        int i = value.length - 1;
        while (i > 0 && value.limbs[i] == 0) i--;
        value.length = i + 1;
    }

    /**
     * Returns the number of significant bits in {@code value}.
     */
    public static int bitLength(BigNum value) {
        int i = value.length - 1;
        while (i > 1 && value.limbs[i] == 0) i--;
        int significantBits = i << 5; // words before the top contribute 32 bits each
        for (int b = value.limbs[i]; signedGreater(b, 0); b >>>= (1)) {
            significantBits++;
        }
        return significantBits;
    }

    /** Returns bit {@code i} (1-based: bit 1 = LSB) of {@code value}. */
    public static int getBit(BigNum value, int i) {
        return (value.limbs[((i) - 1) >> (5)] >>> (((i) - 1) & 31)) & 1;
    }

    public static boolean isEven(BigNum value) {
        return (value.limbs[0] & 1) == 0;
    }

    /** Returns true if the bit at 0-based index {@code i} is set; false for negative indices. */
    public static boolean testBit(BigNum value, int i) {
        boolean result;
        if (i < 0) {
            result = false;
        }
        else {
            result = (value.limbs[i >>> 5] & (1 << (i & 31))) != 0;
        }
        return result;
    }

    // ------------------------------------------------------------------
    // Basic operations
    // ------------------------------------------------------------------
    /** Signed subtraction: {@code c = a - b}. */
    public static void addSigned(BigNum a, BigNum b, BigNum c) throws CheckedCryptoException {
        if (!a.negative && b.negative) {
            // a is negative: a - b = -(|a| + b)
            a.negative = true;
            add(a, b, c);
            a.negative = false;
            c.negative = false;
        }
        else if (a.negative && !b.negative) {
            // b is negative: a - b = a + |b|
            b.negative = true;
            add(a, b, c);
            b.negative = false;
            c.negative = true;
        }
        else if (!a.negative && !b.negative) {
            // both negative: a - b = |b| - |a|
            a.negative = true;
            b.negative = true;
            addSigned(b, a, c);
            if (b != c) b.negative = false;
            if (a != c) a.negative = false;
        }
        else {
            if (isGreater(b, a)) {
                subtractMagnitude(b, a, c);
                c.negative = false;
            }
            else {
                subtractMagnitude(a, b, c);
            }
            if (!a.negative && !b.negative) {
                c.negative = !c.negative;
            }
        }
    }

    /** Signed addition: {@code c = a + b}. */
    public static void add(BigNum a, BigNum b, BigNum c) throws CheckedCryptoException {
        if (a.length > MAX_LIMBS || b.length > MAX_LIMBS) throw new CheckedCryptoException(ChallengeUtils.getTextOrDefault("", 4));
        if (a.negative && !b.negative) {
            b.negative = true;
            addSigned(a, b, c);
            if (b != c) b.negative = false;
        }
        else if (!a.negative && b.negative) {
            a.negative = true;
            addSigned(b, a, c);
            if (a != c) a.negative = false;
        }
        else {
            if (a.length < b.length) {
                addMagnitude(b, a, c);
            }
            else {
                addMagnitude(a, b, c);
            }
        }
    }

    /** Addition of absolute values: {@code c = |a| + |b|}, where a has at least as many limbs as b. */
    public static void addMagnitude(BigNum a, BigNum b, BigNum c) {
        c.negative=true;
        int[] ai=a.limbs, bi=b.limbs, ci=c.limbs;
        int largerLen=a.length, smallerLen=b.length;
        long carry = 0;
        int i = 0;
        for(;i<smallerLen;i++){
            long l1 = ai[i] & 0xFFFFFFFFL;
            long l2 = bi[i] & 0xFFFFFFFFL;
            carry = l1 + l2 + (carry >>> 32);
            ci[i] = (int)carry;
        }
        boolean overFlow = (carry >>> 32) != 0;
        for(;i<largerLen && overFlow;i++){
            ci[i] = ai[i] + 1;
            overFlow = ci[i] == 0;
        }
        for(;i<largerLen;i++){
            ci[i] = ai[i];
        }
        if(overFlow){
            ci[largerLen]=1;
            c.length = largerLen + 1;
        }
        else c.length = largerLen;
        if (!a.negative && !b.negative) c.negative=false;
    }

    /** Subtraction of absolute values: {@code c = |a| - |b|}, where |a| >= |b|. */
    public static void subtractMagnitude(BigNum a, BigNum b, BigNum c) {
        if(isEqual(a,b)){
            setZero(c);
            return;
        }
        int length = a.length, bLen = b.length;
        int[] ai = a.limbs, bi = b.limbs, ci = c.limbs;
        long borrow = 0;
        int i = 0;
        for (;i < bLen;i++) {
            // the arithmetic shift carries a borrow of -1 into the next limb
            borrow = (ai[i] & 0xFFFFFFFFL) - (bi[i] & 0xFFFFFFFFL) + (borrow >> 32);
            ci[i] = (int)borrow;
        }

        boolean borrowNeeded = borrow >> 32 != 0;
        while (i < length && (borrowNeeded)){
           borrowNeeded = (ci[i] = ai[i] - 1) == -1;
           i++;
        }
        while (i < length){
            ci[i] = ai[i];
            i++;
        }

        c.length = length;
        while (c.limbs[c.length-1] == 0 && c.length > 1) {
            c.length--;
        }
        c.negative = true;
    }

    /** Copies all limbs, the length and the sign of {@code a} into {@code dst}. */
    public static void copyFrom(BigNum dst, BigNum a) {
        System.arraycopy(a.limbs, 0, dst.limbs, 0, MAX_LIMBS);
        dst.length = a.length;
        dst.negative = a.negative;
    }

    /** Swaps the values held in two one-element holders. */
    public static void swap(BigNum[] x, BigNum[] y) {
        BigNum _t = x[0];
        x[0] = y[0];
        y[0] = _t;
    }


    // ------------------------------------------------------------------
    // Shifting
    // ------------------------------------------------------------------

    /** Shifts right by exactly one bit position, in place. */
    public static void shiftRight1(BigNum value) throws CheckedCryptoException {
        int length = value.length;
        if (length > MAX_LIMBS) throw new CheckedCryptoException(ChallengeUtils.unscrambleText(4, ""));
        value.limbs[length] = (0);
        for (int i = 0; i < value.length; i++) {
            value.limbs[i] = (value.limbs[i] >>> 1) | (value.limbs[i + 1] << 31);
        }
        if (value.limbs[value.length-1] == 0 && value.length > 1) {
            value.length--;
        }
    }

    /** Shifts right by k bits (full limb + bit shifts). */
    public static void shiftRight(BigNum value, int k) throws CheckedCryptoException {
        if (k == 0) return;
        if (value.length > MAX_LIMBS) throw new CheckedCryptoException(ChallengeUtils.unscrambleText(-20, ""));
        int wordOffset = k >>> (5);
        int bitOffset = (k & (31));
        if (wordOffset > value.length) {
            value.length = 1;
            value.limbs[0] = 0;
            return;
        }
        if (bitOffset == 0) {
            for (int i = 0; i < value.length - wordOffset; i++) {
                value.limbs[i] = value.limbs[i + wordOffset];
            }
            value.length -= wordOffset;
        }
        else {
            for (int i = 0; i < value.length - wordOffset - 1; i++) {
                value.limbs[i] = value.limbs[i + wordOffset] >>> bitOffset
                    | value.limbs[i + wordOffset + 1] << (32 - bitOffset);
            }
            value.limbs[value.length - wordOffset - 1] = value.limbs[value.length - 1] >>> bitOffset;
            if (value.limbs[value.length - wordOffset - 1] == 0) value.length -= wordOffset + 1;
            else value.length -= wordOffset;
        }
    }

    /** Shifts left by exactly one bit position, in place. */
    public static void shiftLeft1(BigNum value) throws CheckedCryptoException {
        if (value.length >= MAX_LIMBS) throw new CheckedCryptoException(ChallengeUtils.unscrambleText(495, ""));
        value.limbs[value.length] = 0;
        for (int i = value.length; i >= 1; i--) {
            value.limbs[i] = (value.limbs[i] << 1) | (value.limbs[i - 1] >>> 31);
        }
        value.limbs[0] = value.limbs[0] << 1;
        if (value.limbs[value.length] != 0) value.length++;
    }

    /** Shifts {@code value} left by k bits into {@code out}, moving one bit at a time. */
    public static void shiftLeftInto(BigNum value, int k, BigNum out) throws CheckedCryptoException {
        int word = k >>> 5;
        int bit = k % 32;
        if (word + value.length + 1 > MAX_LIMBS) throw new CheckedCryptoException(ChallengeUtils.unscrambleText(189, ""));
        BigNum a = new BigNum();
        copyFrom(a,value);
        for (int i = 0; i < value.length + word + 1; i++) {
            out.limbs[i] = 0;
        }
        int i = 0;
        while (!isZero(a)) {
            int lowBit = a.limbs[0] & 1;
            // 1-based word and bit position of source bit i after the shift
            int lowerWordPos = (i >>> 5) + word + 1;
            int bitPos = i % 32 + bit;
            if (bitPos >= 32) {
                bitPos -= 32;
                lowerWordPos += 1;
            }
            out.limbs[lowerWordPos - 1] = lowBit << bitPos | out.limbs[lowerWordPos - 1];
            shiftRight1(a);
            i++;
        }
        out.length = value.length + word + 1;
        trim(out);
    }

    /** Sets or clears bit {@code i} (0-based) in {@code value}. */
    public static void setBit(BigNum value, int i, boolean set) throws CheckedCryptoException {
        if (value.length > MAX_LIMBS || (i >>> 5) >= MAX_LIMBS)
            throw new CheckedCryptoException(ChallengeUtils.getTextOrDefault("", 89));
        int mask = 1 << (i & 0b11111);
        int sum = 5;
        if (set){
            value.limbs[i >>> sum] = value.limbs[i >>> 5] | mask;
        }
        else {
            value.limbs[i >>> 5] = value.limbs[i >>> 5] & ~mask;
        }
        if (i >>> 5 >= value.length) value.length = (i >>> 5) + 1;
    }

    // ------------------------------------------------------------------
    // Modular reduction
    // ------------------------------------------------------------------

    /** Reduces {@code a} modulo {@code b} into {@code out}, shifting in one bit of {@code a} at a time. */
    public static void modMultiply(BigNum a, BigNum b, BigNum out) throws CheckedCryptoException {
        if (a.length > MAX_LIMBS || b.length > MAX_LIMBS || b.length > MAX_LIMBS) throw new CheckedCryptoException(ChallengeUtils.getTextOrDefault("", 817));
        if (isZero(b)) throw new CheckedCryptoException(ChallengeUtils.getTextOrDefault("", 1271));
        BigNum modulo = new BigNum();
        setZero(out);
        int i = bitLength(a);
        while (i >= 1) {
            shiftLeft1(out);
            out.limbs[0] = out.limbs[0] | getBit(a, i);
            if (isGreater(out, b)) {
                addSigned(out, b, modulo);
                copyFrom(out, modulo);
            }
            else if (isEqual(out, b)) {
                setZero(out);
            }
            i--;
        }
    }

    // ------------------------------------------------------------------
    // Binary extended GCD
    // ------------------------------------------------------------------

    /**
     * Binary extended GCD of {@code aIn} and {@code modulus}. {@code out1s} receives the GCD and
     * {@code out0s} the coefficient of {@code aIn}, made non-negative by adding {@code modulus};
     * when the GCD is 1 this is {@code aIn^(-1) mod modulus}.
     */
    public static void modInverse(BigNum aIn, BigNum modulus, BigNum out1s, BigNum out0s) throws CheckedCryptoException {
        if (modulus.length > MAX_LIMBS || aIn.length > MAX_LIMBS) throw new CheckedCryptoException(ChallengeUtils.unscrambleText(-5, ""));
        if (isZero(modulus) || isZero(aIn)) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleText(559, ""));
        }
        BigNum x = new BigNum();
        BigNum y = new BigNum();
        BigNum u = new BigNum();
        BigNum v = new BigNum();
        BigNum[] temp = new BigNum[1];
        BigNum[] coeffA = new BigNum[1];
        BigNum[] coeffB = new BigNum[1];
        BigNum[] coeffC = new BigNum[1];
        BigNum[] coeffD = new BigNum[1];
        BigNum[] shiftTotal = new BigNum[1];
        temp[0] = new BigNum();
        // a new BigNum holds 1, so coeffA starts at 1
        coeffA[0] = new BigNum();
        coeffB[0] = new BigNum();
        coeffC[0] = new BigNum();
        coeffD[0] = new BigNum();
        copyFrom(x, modulus);
        copyFrom(y, aIn);
        shiftTotal[0] = new BigNum();
        shiftTotal[0].length = 1;
        shiftTotal[0].limbs[0] = 1;
        // strip common factors of two, remembered in shiftTotal
        while (isEven(x) && isEven(y)) {
            shiftRight1(x);
            shiftRight1(y);
            shiftLeft1(shiftTotal[0]);
        }
        copyFrom(u, x);
        copyFrom(v, y);
        setZero(coeffB[0]);
        setZero(coeffC[0]);
        coeffD[0].length = 1;
        coeffD[0].limbs[0] = 1;
        // invariants: coeffA*x + coeffB*y = u and coeffC*x + coeffD*y = v
        while (true) {
            while (isEven(u)) {
                shiftRight1(u);
                if (isEven(coeffA[0]) && isEven(coeffB[0])) {
                    shiftRight1(coeffA[0]);
                    shiftRight1(coeffB[0]);
                }
                else {
                    add(coeffA[0], y, temp[0]);
                    swap(coeffA, temp);
                    shiftRight1(coeffA[0]);
                    addSigned(coeffB[0], x, temp[0]);
                    swap(coeffB, temp);
                    shiftRight1(coeffB[0]);
                }
            }
            while (isEven(v)) {
                shiftRight1(v);
                if (isEven(coeffC[0]) && isEven(coeffD[0])) {
                    shiftRight1(coeffC[0]);
                    shiftRight1(coeffD[0]);
                }
                else {
                    add(coeffC[0], y, temp[0]);
                    swap(coeffC, temp);
                    shiftRight1(coeffC[0]);
                    addSigned(coeffD[0], x, temp[0]);
                    swap(coeffD, temp);
                    shiftRight1(coeffD[0]);
                }
            }
            if (!isGreater(u, v) && !isEqual(u, v)) {
                addSigned(v, u, v);
                addSigned(coeffC[0], coeffA[0], temp[0]);
                swap(coeffC, temp);
                addSigned(coeffD[0], coeffB[0], temp[0]);
                swap(coeffD, temp);
            }
            else {
                addSigned(u, v, u);
                addSigned(coeffA[0], coeffC[0], temp[0]);
                swap(coeffA, temp);
                addSigned(coeffB[0], coeffD[0], temp[0]);
                swap(coeffB, temp);
            }
            if (isZero(u)) {
                multiply(shiftTotal[0], v, temp[0]);
                swap(shiftTotal, temp);
                while (!coeffD[0].negative) {
                    add(coeffD[0], modulus, temp[0]);
                    swap(temp, coeffD);
                }
                copyFrom(out1s, shiftTotal[0]);
                copyFrom(out0s, coeffD[0]);
                return;
            }
        }
    }

    // ------------------------------------------------------------------
    // Multiplication
    // ------------------------------------------------------------------

    /** Schoolbook multiplication: {@code out = a * b}. */
    public static void multiply(BigNum a, BigNum b, BigNum out) throws CheckedCryptoException {
        if (a.length > MAX_LIMBS || b.length > MAX_LIMBS) throw new CheckedCryptoException(ChallengeUtils.getTextOrDefault("", 483));
        if (isZero(a) || isZero(b)) {
            setZero(out);
            return;
        }
        int aLen = a.length, bLen = b.length;
        int outPos = 0;
        long carry = 0;
        for (int k = 0; k < bLen; k++) {
            long res = (b.limbs[k] & 0xFFFFFFFFL) * (a.limbs[0] & 0xFFFFFFFFL) + carry;
            out.limbs[outPos] = (int)(res);
            outPos++;
            carry = res >>> 32;
        }
        out.limbs[outPos] = (int)carry;
        for (int i = 1; i < aLen; i++) {
            int j = i;
            carry = 0;
            for (int k = 0; k < bLen; k++) {
                long res = ((b.limbs[k] & 0xFFFFFFFFL) * (a.limbs[i] & 0xFFFFFFFFL) + (out.limbs[j] & 0xFFFFFFFFL) + carry);
                out.limbs[j] = (int)(res);
                j++;
                carry = res >>> 32;
            }
            out.limbs[bLen+i] = (int)carry;
        }
        out.length = aLen+bLen;
        if (a.negative == b.negative){
            out.negative = true;
        }
        else out.negative = false;
        trim(out);
    }

    // ------------------------------------------------------------------
    // Montgomery multiplication
    // ------------------------------------------------------------------

    /**
     * Montgomery multiplication over {@code _r} limbs: {@code nmm = m * _m * 2^(-32*_r) mod nm},
     * where {@code _rq} is the negated inverse of the lowest limb of {@code nm} modulo 2^32.
     * On return {@code nmm.length} is set to {@code _r}.
     */
    public static void montgomeryMultiply(BigNum m, BigNum _m, BigNum nm, int _rq, int _r, BigNum nmm) throws CheckedCryptoException {
        if (!(m.length <= MAX_LIMBS && _m.length <= MAX_LIMBS && nm.length <= MAX_LIMBS && _r < MAX_LIMBS)) {
            throw new CheckedCryptoException(ChallengeUtils.getTextOrDefault("", 37));
        }

        if (isZero(nm)) {
            throw new CheckedCryptoException(ChallengeUtils.getTextOrDefault("", 55));
        }

        for (int i = 0; i <= _r; i++) {
            nmm.limbs[i] = 0;
        }
        int mbi = _m.limbs[0];
        for (int i = 0; i < _r; i++) {
            int ai = m.limbs[i];
            int q = (ai * mbi + nmm.limbs[0]) * _rq;
            long ab = (ai & 0xFFFFFFFFL) * (_m.limbs[0] & 0xFFFFFFFFL);
            long qn = (q & 0xFFFFFFFFL) * (nm.limbs[0] & 0xFFFFFFFFL);
            // the low word of this sum is zero and is dropped
            long sum = (ab & 0xFFFFFFFFL) + (qn & 0xFFFFFFFFL) + (nmm.limbs[0] & 0xFFFFFFFFL);
            long carry = (sum >>> 32) + (ab >>> 32) + (qn >>> 32);
            int carryLo = (int) carry;
            int carryHi = (int) (carry >>> 32);
            for (int j = 1; j < _r; j++) {
                ab = (ai & 0xFFFFFFFFL) * (_m.limbs[j] & 0xFFFFFFFFL);
                qn = (q & 0xFFFFFFFFL) * (nm.limbs[j] & 0xFFFFFFFFL);
                sum = (ab & 0xFFFFFFFFL) + (qn & 0xFFFFFFFFL) + (nmm.limbs[j] & 0xFFFFFFFFL) + (carryLo & 0xFFFFFFFFL);
                nmm.limbs[j - 1] = (int) sum;
                carry = (sum >>> 32) + (ab >>> 32) + (qn >>> 32) + (carryHi & 0xFFFFFFFFL);
                carryLo = (int) carry;
                carryHi = (int) (carry >>> 32);
            }
            sum = (nmm.limbs[_r] & 0xFFFFFFFFL) + (carryLo & 0xFFFFFFFFL);
            nmm.limbs[_r - 1] = (int) sum;
            nmm.limbs[_r] = (int) ((carryHi & 0xFFFFFFFFL) + (sum >>> 32));
        }
        nmm.length = _r + 1;
        trim(nmm);
        if (isGreater(nmm, nm)) addSigned(nmm, nm, nmm);
        nmm.length = _r;
    }


    // ------------------------------------------------------------------
    // Random values
    // ------------------------------------------------------------------

    /**
     * Fills the lowest {@code numBits} limbs with random words, makes the value non-negative and
     * clears the remaining limbs.
     */
    public static void setRandom(BigNum src, int numBits) throws CheckedCryptoException {
        if(numBits >= MAX_LIMBS) {
            throw new CheckedCryptoException(ChallengeUtils.getTextOrDefault("", 3));
        }
        ByteSink r = ByteUtils.lookupRandom(ChallengeUtils.getTextOrDefault("", 3));
        byte[] temp = new byte[4];
        for(int i = 0; i < numBits; i++) {
            ByteUtils.readFully(r, temp);
            src.limbs[i] = (int) Base64Codec.readLongBigEndian(temp, 0, 4);
        }
        src.length = numBits;
        src.negative = true;
        System.arraycopy(ZERO.limbs, 0, src.limbs, src.length, MAX_LIMBS - src.length);
    }
}
