package app.codec;

import crypto.UnavailableCipherSpec;

/**
 * A block-cipher entry of the provider registry.
 * Written from its one caller, the provider registry, which picks it by a hidden algorithm name.
 * Its statics are the Rijndael core with 16-, 24- or 32-byte blocks that {@link KeyedBlockCipher4} calls
 * (the S-box is {@link AesCipher2}'s).
 */
public class KeyExpander extends UnavailableCipherSpec {

    private static int subWord(int word) {
        int[] sbox = AesCipher2.sbox;
        return sbox[word >>> 24] << 24 | sbox[word >>> 16 & 0xff] << 16 | sbox[word >>> 8 & 0xff] << 8 | sbox[word & 0xff];
    }

    /**
     * Expands the key for blocks of blockBytes bytes: the encryption round keys go to encryptKeys (Nb words a
     * round, first round first), the same round keys in reverse round order to decryptKeys. Returns the
     * number of rounds.
     */
    public static int expandKey(byte[] key, int blockBytes, int[] encryptKeys, int[] decryptKeys) {
        int nk = key.length / 4;
        int nb = blockBytes / 4;
        int rounds = Math.max(nk, nb) + 6;
        int total = nb * (rounds + 1);
        int rcon = 1;
        for (int i = 0; i < total; i++) {
            if (i < nk) {
                encryptKeys[i] = (key[4 * i] & 0xff) << 24 | (key[4 * i + 1] & 0xff) << 16 | (key[4 * i + 2] & 0xff) << 8 | key[4 * i + 3] & 0xff;
                continue;
            }
            int temp = encryptKeys[i - 1];
            if (i % nk == 0) {
                temp = subWord(temp << 8 | temp >>> 24) ^ rcon << 24;
                rcon = rcon << 1 ^ ((rcon & 0x80) != 0 ? 0x11b : 0);
            } else if (nk > 6 && i % nk == 4) {
                temp = subWord(temp);
            }
            encryptKeys[i] = encryptKeys[i - nk] ^ temp;
        }
        for (int round = 0; round <= rounds; round++) {
            System.arraycopy(encryptKeys, nb * (rounds - round), decryptKeys, nb * round, nb);
        }
        return rounds;
    }

    private static int times2(int b) {
        return (b << 1 ^ ((b & 0x80) != 0 ? 0x11b : 0)) & 0xff;
    }

    /** Encrypts the block (blockBytes bytes) in place with the round keys of expandKey. */
    public static void processBlock(byte[] block, int[] roundKeys, int rounds, int blockBytes) {
        int nb = blockBytes / 4;
        int[] shifts = nb == 8 ? new int[] {0, 1, 3, 4} : new int[] {0, 1, 2, 3};
        int[] state = new int[blockBytes];
        for (int i = 0; i < blockBytes; i++) {
            state[i] = (block[i] ^ roundKeys[i / 4] >>> 24 - 8 * (i % 4)) & 0xff;
        }
        int[] next = new int[blockBytes];
        for (int round = 1; round <= rounds; round++) {
            for (int c = 0; c < nb; c++) {
                for (int r = 0; r < 4; r++) {
                    next[4 * c + r] = AesCipher2.sbox[state[4 * ((c + shifts[r]) % nb) + r]];
                }
            }
            for (int c = 0; c < nb; c++) {
                int a0 = next[4 * c], a1 = next[4 * c + 1], a2 = next[4 * c + 2], a3 = next[4 * c + 3];
                if (round != rounds) {
                    int all = a0 ^ a1 ^ a2 ^ a3;
                    next[4 * c] = a0 ^ all ^ times2(a0 ^ a1);
                    next[4 * c + 1] = a1 ^ all ^ times2(a1 ^ a2);
                    next[4 * c + 2] = a2 ^ all ^ times2(a2 ^ a3);
                    next[4 * c + 3] = a3 ^ all ^ times2(a3 ^ a0);
                }
                int key = roundKeys[nb * round + c];
                for (int r = 0; r < 4; r++) {
                    state[4 * c + r] = (next[4 * c + r] ^ key >>> 24 - 8 * r) & 0xff;
                }
            }
        }
        for (int i = 0; i < blockBytes; i++) {
            block[i] = (byte) state[i];
        }
    }
}
