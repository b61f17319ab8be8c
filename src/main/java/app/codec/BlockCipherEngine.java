/*
 * Packs an 8-byte block into two little-endian 32-bit words, runs three keyed KeyUtil passes over
 * them and writes the result back into the same array, with decryption running the passes in
 * reverse order and opposite direction. Instances pass key and IV bytes, plus the inherited mode,
 * padding and bitLength, to a cipher object, and check keys in setKey after the superclass stores
 * them.
 */
package app.codec;

import crypto.CipherParameters;

public class BlockCipherEngine extends ArrayChecks {
    /**
     * Sets the inherited fields that later calls read, including the bitLength given to both
     * cipher factories.
     */
    public BlockCipherEngine() {
        this.allowedRanges = new AeadSpec[]{new AeadSpec(128, 192, 64)};
        this.blockSize = 128;
        this.wordSize = 64;
        this.bitLength = 64;
    }

    // Reads two little-endian words, runs three passes over them and writes them back in place.
    public static void encryptBlock(byte[] block, int[] subkeys1, int[] subkeys2, int[] subkeys3) {
        int state;
        int wordCount = 2;
        int[] words = new int[wordCount];
        int readIndex = 0;
        int writeIndex = 0;
        int offset = 0;
        // Each iteration consumes four bytes, so the block needs at least 8; bytes 01 02 03 04
        // give the word 0x04030201. The masks stop a negative byte's sign extension from spilling
        // into higher bits.
        do {
            if (readIndex >= wordCount) break;
            int pos1 = offset + 1;
            int byte0 = block[offset] & 255;
            int pos2 = pos1 + 1;
            int lowHalf = byte0 | block[pos1] << 8 & 65280;
            int pos3 = pos2 + 1;
            words[readIndex] = lowHalf | block[pos2] << 16 & 16711680 | block[pos3] << 24 & -16777216;
            ++readIndex;
            offset = pos3 + 1;
        } while (true);
        // Subkey sets run last to first here: third forward, second inverse, first forward.
        // decryptBlock depends on this exact order.
        KeyUtil.forwardPass(words, subkeys3);
        // Integer.parseInt of "0" is zero, so the else branch always runs the second pass and sets
        // a nonzero state, which lets the final pass run.
        if (Integer.parseInt("0") != 0) {
            state = 8;
        } else {
            KeyUtil.inversePass(words, subkeys2);
            state = 12;
        }
        if (state != 0) {
            KeyUtil.forwardPass(words, subkeys1);
        }
        offset = 0;
        // Writes each word back low byte first, mirroring the read loop and overwriting the input
        // block in place.
        do {
            if (writeIndex < 2) {
                int pos1 = offset + 1;
                block[offset] = (byte) words[writeIndex];
                int pos2 = pos1 + 1;
                block[pos1] = (byte) (words[writeIndex] >>> 8);
                int pos3 = pos2 + 1;
                block[pos2] = (byte) (words[writeIndex] >>> 16);
                offset = pos3 + 1;
                block[pos3] = (byte) (words[writeIndex] >>> 24);
                ++writeIndex;
                continue;
            }
            return;
        } while (true);
    }

    // Inverse of encryptBlock: the passes run in reverse order with the opposite direction.
    public static void decryptBlock(byte[] block, int[] subkeys1, int[] subkeys2, int[] subkeys3) {
        int state;
        int wordCount = 2;
        int[] words = new int[wordCount];
        int readIndex = 0;
        int writeIndex = 0;
        int offset = 0;
        do {
            if (readIndex >= wordCount) break;
            int pos1 = offset + 1;
            int byte0 = block[offset] & 255;
            int pos2 = pos1 + 1;
            int lowHalf = byte0 | block[pos1] << 8 & 65280;
            int pos3 = pos2 + 1;
            words[readIndex] = lowHalf | block[pos2] << 16 & 16711680 | block[pos3] << 24 & -16777216;
            ++readIndex;
            offset = pos3 + 1;
        } while (true);
        // Starts with the first subkey set to undo encryptBlock's last pass, then the second
        // forward and the third inverse.
        KeyUtil.inversePass(words, subkeys1);
        if (Integer.parseInt("0") != 0) {
            state = 4;
        } else {
            KeyUtil.forwardPass(words, subkeys2);
            state = 9;
        }
        if (state != 0) {
            KeyUtil.inversePass(words, subkeys3);
        }
        offset = 0;
        do {
            if (writeIndex < 2) {
                int pos1 = offset + 1;
                block[offset] = (byte) words[writeIndex];
                int pos2 = pos1 + 1;
                block[pos1] = (byte) (words[writeIndex] >>> 8);
                int pos3 = pos2 + 1;
                block[pos2] = (byte) (words[writeIndex] >>> 16);
                offset = pos3 + 1;
                block[pos3] = (byte) (words[writeIndex] >>> 24);
                ++writeIndex;
                continue;
            }
            return;
        } while (true);
    }

    @Override
    public Transform createEncryptor(byte[] keyBytes, byte[] ivBytes) {
        // Mode and padding are whatever the inherited fields hold when this is called.
        return new TripleDesCipher(keyBytes, ivBytes, this.mode, this.padding, this.bitLength);
    }

    @Override
    public Transform createDecryptor(byte[] keyBytes, byte[] ivBytes) {
        return new DesEdeCipher(keyBytes, ivBytes, this.mode, this.padding, this.bitLength);
    }

    @Override
    public void setKey(byte[] keyBytes) {
        // Must run first, because every check below reads this.key.
        super.setKey(keyBytes);
        String string = "0";
        int flag = Integer.parseInt("0");
        CipherParameters params = null;
        int state;
        String next;
        byte[] current;
        // flag parses to zero, so current becomes this.key and state is nonzero, and checkKey runs
        // on the stored key. string stays "0", so the key is checked again and params becomes
        // this.
        if (flag != 0) {
            state = 9;
            next = "0";
            current = null;
        } else {
            current = this.key;
            next = "25";
            state = 11;
        }
        if (state != 0) {
            ArrayChecks.checkKey(current);
            current = this.key;
        } else {
            string = next;
        }
        if (Integer.parseInt(string) == 0) {
            ArrayChecks.checkKey(current);
            params = this;
        }
        // params is this, so a 24-byte this.key gets one more check.
        if (params.key.length == 24) {
            ArrayChecks.checkKey(this.key);
        }
    }
}
