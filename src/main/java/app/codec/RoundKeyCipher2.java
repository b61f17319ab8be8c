/*
 * A mode cipher with 8-byte blocks whose round keys, key bytes and round count come from
 * BlockCore.setupKey; modes 3 and 4 hand the block to BlockCore.processBlock, the rest run an
 * inline Feistel loop.
 */
package app.codec;

public class RoundKeyCipher2 extends ModeCipher {
    public int[] roundKeys;
    public byte[] keyBytes;
    public int rounds;

    public RoundKeyCipher2(byte[] key, byte[] iv, int mode, int segmentSize, int recursionProtection) {
        super(iv, 8, 8, mode, segmentSize, recursionProtection);
        this.roundKeys = new int[16];
        this.keyBytes = new byte[16];
        this.rounds = 16;
        // The returned round count replaces the default 16 and must not exceed 16, the length of
        // both arrays indexed by round.
        this.rounds = BlockCore.setupKey(key, this.roundKeys, this.keyBytes);
    }

    @Override
    public void cipherBlock() {
        if (this.mode != 4 && this.mode != 3) {
            byte[] block = this.input;
            int[] keys = this.roundKeys;
            byte[] bits = this.keyBytes;
            int rounds = this.rounds;
            int A = BlockCore.readInt(block, 0);
            int B = BlockCore.readInt(block, 4);
            // Feistel rounds, run from the last round key down to the first
            for (int i = rounds - 1; i >= 0; i--) {
                int previousB = B;
                // Round i picks function i % 3, so with 16 rounds the selectors run 0, 2, 1, 0
                // from i = 15 down.
                B = BlockCore.round(i % 3, B, keys[i], bits[i]) ^ A;
                A = previousB;
            }
            // The halves go back swapped, final B at offset 0 and A at offset 4.
            BlockCore.writeInt(B, block, 0);
            BlockCore.writeInt(A, block, 4);
            return;
        }
        BlockCore.processBlock(this.input, this.roundKeys, this.keyBytes, this.rounds);
    }
}
