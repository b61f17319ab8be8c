/*
 * Derives keyLen bytes from a seed and a salt by repeated hashing with the digest that
 * ByteUtils.lookupKeySpec returns for the password field. computeWithPad1 and computeWithPad2
 * differ only in filling the 64-byte diversifier block with 1 or 2 before calling computeDigest.
 * computeDigest builds a prefix of seed then salt, each repeated to a multiple of 64 bytes, and
 * hashes diversifier plus prefix, then rehashes the result iterations minus one times. It appends
 * that result to the output and adds it to every 64-byte chunk of the prefix before the next
 * block.
 */
package app.codec;

import crypto.BufferedCipher;
import security.ByteUtils;
import util.ChallengeUtils;
import java.io.UnsupportedEncodingException;

public class KeyDeriver2 {

    /**
     * This value is passed to lookupKeySpec as the digest name and is never mixed into the hash
     * input.
     */
    public String password = ChallengeUtils.unscrambleText(105, "");
    public String salt = "";
    /**
     * The seed is repeated, not zero-padded, to a multiple of 64 bytes; an empty or null seed adds
     * nothing to the prefix.
     */
    public byte[] seed = new byte[0];

    public byte[] computeWithPad2(int iterations, int keyLen) throws UnsupportedEncodingException {
        byte[] ipad = new byte[64];
        for (int i = 0; i < 64; i++) {
            ipad[i] = (byte)2;
        }
        return computeDigest(iterations, ipad, keyLen);
    }

    public final byte[] computeDigest(int iterations, byte[] ipad, int keyLen) throws UnsupportedEncodingException {
        String cipherName = this.password;
        int outputBits;
        BufferedCipher testKey;
        int step;
        if (Integer.parseInt("") != 0) {
            outputBits = 1;
            testKey = null;
            step = 9;
        } else {
            testKey = ByteUtils.lookupKeySpec(cipherName);
            // position is treated as the digest output size in bits, so blockBytes is the byte
            // count each block contributes; for example, 160 bits gives 20.
            outputBits = testKey.position;
            step = 3;
        }
        int blockBytes = step != 0 ? outputBits / 8 : 1;
        byte[] seedBytes = seed;
        byte addend = 0;
        byte[] expandedSeed;
        if (seedBytes != null && seedBytes.length != 0) {
            int seedStep;
            double seedLen;
            if (Integer.parseInt("") != 0) {
                seedStep = 14;
                seedLen = 1.0;
            } else {
                seedLen = seed.length;
                seedStep = 3;
            }
            // Rounds the seed length up to whole 64-byte blocks; for example, a 70-byte seed gives
            // 128 bytes, with bytes 70..127 repeating bytes 0..57.
            int expandedLen = (int)(seedStep != 0 ? Math.ceil(seedLen / 64.0) : seedLen) * 64;
            expandedSeed = new byte[expandedLen];
            for (int j = 0; j < expandedLen; j++) {
                byte[] current = seed;
                expandedSeed[j] = current[j % current.length];
            }
        } else {
            expandedSeed = CommandProcessor.emptyBytes;
        }
        byte[] saltBytes;
        if (salt.length() == 0) {
            saltBytes = CommandProcessor.emptyBytes;
        } else {
            String saltText = this.salt;
            // The array holds (length + 1) * 2 bytes, the encoded salt fills its start, and any
            // remaining bytes stay zero; for example, a two-char salt gives a 6-byte array.
            int charCount = Integer.parseInt("") != 0 ? 1 : saltText.length() + 1;
            int saltStep = 2;
            saltBytes = new byte[charCount * 2];
            String source;
            String saltFlag;
            if (Integer.parseInt("") != 0) {
                saltFlag = "";
                saltStep = 8;
                saltBytes = null;
                source = null;
            } else {
                source = this.salt;
                saltFlag = "";
            }
            int keyFactor;
            String charsetKey;
            if (saltStep != 0) {
                keyFactor = 19;
                saltFlag = "";
                charsetKey = "";
            } else {
                keyFactor = 0;
                charsetKey = null;
            }
            byte[] encoded = source.getBytes(Integer.parseInt(saltFlag) == 0 ? ChallengeUtils.unscrambleWithKey(charsetKey, keyFactor * keyFactor) : charsetKey);
            System.arraycopy(encoded, 0, saltBytes, 0, encoded.length);
        }
        byte[] expandedSalt;
        if (saltBytes != null && saltBytes.length != 0) {
            int saltLen = saltBytes.length;
            int padStep;
            double blocks;
            if (Integer.parseInt("") != 0) {
                padStep = 10;
                blocks = 1.0;
            } else {
                blocks = saltLen / 64.0;
                padStep = 9;
            }
            int padLen;
            if (padStep != 0) {
                // A 6-byte salt array becomes 64 bytes: ten whole copies plus its first four
                // bytes.
                padLen = (int)Math.ceil(blocks) * 64;
            } else {
                padLen = 1;
            }
            expandedSalt = new byte[padLen];
            for (int j = 0; j < padLen; j++) {
                expandedSalt[j] = saltBytes[j % saltBytes.length];
            }
        } else {
            expandedSalt = CommandProcessor.emptyBytes;
        }
        ByteBuilder prefixData = new ByteBuilder();
        if (Integer.parseInt("") != 0) {
            prefixData = null;
        } else {
            prefixData.appendBytes(expandedSeed);
        }
        // The prefix is the seed block followed by the salt block. Its length is therefore a
        // multiple of 64, which lets the chunk loop below cover every byte.
        prefixData.appendBytes(expandedSalt);
        String countFlag;
        int countStep;
        byte[] prefixBlock;
        if (Integer.parseInt("") != 0) {
            countFlag = "";
            countStep = 4;
            prefixBlock = null;
        } else {
            prefixBlock = prefixData.toByteArray();
            countFlag = "";
            countStep = 6;
        }
        double blocksNeeded;
        if (countStep != 0) {
            blocksNeeded = keyLen;
            countFlag = "";
            countStep = 0;
        } else {
            countStep += 11;
            prefixBlock = null;
            blocksNeeded = 1.0;
        }
        if (Integer.parseInt(countFlag) != 0) {
            countStep += 7;
        } else {
            blocksNeeded /= (double)blockBytes;
            countStep += 12;
        }
        // The number of blocks needed to cover keyLen, rounded up. For example, keyLen 24 with
        // 20-byte blocks gives 2, and keyLen 0 runs no rounds.
        int blockCount = countStep != 0 ? (int)Math.ceil(blocksNeeded) : 1;
        byte[] derived = CommandProcessor.emptyBytes;
        int j = 0;
        while (j < blockCount) {
            // Each block starts a fresh digest over the diversifier block and then the current
            // prefix, so every block depends on the prefix changes made by earlier blocks.
            testKey.reset();
            int roundStep;
            if (Integer.parseInt("") != 0) {
                roundStep = 12;
            } else {
                testKey.transformInto(ipad, 0, ipad.length, ipad, 0);
                roundStep = 4;
            }
            if (roundStep != 0) {
                testKey.transform(prefixBlock, 0, prefixBlock.length);
            }
            byte[] temp = ByteUtils.finish(testKey);
            // An iterations value of 1 or less keeps the single first hash; each further pass
            // hashes the previous result.
            for (int k = 1; k < iterations; k++) {
                testKey.reset();
                temp = testKey.digest(temp);
            }
            // The block result is repeated to 64 bytes; for example, a 20-byte result fills it
            // with three copies plus four more bytes.
            byte[] keyInput = new byte[64];
            for (int k = 0; k < 64; k++) {
                keyInput[k] = temp[k % temp.length];
            }
            // Adds keyInput plus one to every 64-byte block of prefixBlock, big-endian with carry
            int k = 0;
            while (k < prefixBlock.length / 64) {
                int m = 63;
                // carry starts at 1 to supply the extra one, and m runs from 63 down, so 0xFF +
                // 0x01 + 1 = 0x101 stores 0x01 and carries 1. A carry out of byte 0 is dropped, so
                // each chunk wraps modulo 2^512.
                int carry = 1;
                while (m >= 0) {
                    int idx = k * 64 + m;
                    byte current = prefixBlock[idx];
                    String carryFlag;
                    int addStep;
                    int accum;
                    if (Integer.parseInt("") != 0) {
                        carryFlag = "";
                        addStep = 12;
                        accum = 1;
                    } else {
                        accum = current & 0xff;
                        addend = keyInput[m];
                        addStep = 4;
                        carryFlag = "";
                    }
                    if (addStep != 0) {
                        accum += addend & 0xff;
                        carryFlag = "";
                    }
                    int sum;
                    if (Integer.parseInt(carryFlag) != 0) {
                        sum = 1;
                    } else {
                        sum = carry + accum;
                        prefixBlock[idx] = (byte)sum;
                    }
                    carry = sum >> 8;
                    m--;
                    addend = 0;
                }
                k++;
                addend = 0;
            }
            byte[] previous = Base64Codec.copyBytes(derived);
            String lenFlag;
            int newLen;
            int lenStep;
            if (Integer.parseInt("") != 0) {
                lenFlag = "";
                previous = null;
                newLen = 1;
                lenStep = 6;
            } else {
                newLen = previous.length;
                lenFlag = "";
                lenStep = 11;
            }
            if (lenStep != 0) {
                newLen += temp.length;
                lenFlag = "";
            }
            if (Integer.parseInt(lenFlag) != 0) {
                derived = null;
            } else {
                // derived grows by one whole block result per round, so it can run past keyLen;
                // the final subBytes keeps the first keyLen bytes.
                derived = new byte[newLen];
                System.arraycopy(previous, 0, derived, 0, previous.length);
            }
            System.arraycopy(temp, 0, derived, previous.length, temp.length);
            j++;
            addend = 0;
        }
        ByteBuilder keyData = new ByteBuilder();
        if (Integer.parseInt("") != 0) {
            keyData = null;
        } else {
            keyData.appendBytes(derived);
        }
        return keyData.subBytes(0, keyLen);
    }

    public byte[] computeWithPad1(int iterations, int keyLen) throws UnsupportedEncodingException {
        byte[] ipad = new byte[64];
        for (int i = 0; i < 64; i++) {
            ipad[i] = 1;
        }
        return computeDigest(iterations, ipad, keyLen);
    }
}
