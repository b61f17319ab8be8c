/*
 * Derives a tag of tagLength bytes from input bytes and the salt by filling a matrix of 1024-byte
 * blocks. deriveKey hashes the parameters, input and salt into an initial key and expands it into
 * the first two blocks of every lane. For each pass, segment, lane and position, it then mixes the
 * previous block with one earlier block, chosen from the previous block's own words or from a
 * generated address block. compressBlock does every mix using permuteBlock and blamkaG, while
 * beginHash and expandHash stretch the engine's digest past 64 bytes. The public fields are shared
 * settings that must be set before deriveKey runs.
 */
package app.codec;

import security.ByteUtils;

import util.ChallengeUtils;

public class Argon2Hasher {
	/**
	 * Bytes per matrix block; compressBlock treats one as 128 little-endian 64-bit words.
	 */
	final static int BLOCK_SIZE = 1024;

	/**
	 * Segments per lane in each pass; for another lane, the reference window stops before the
	 * current segment.
	 */
	final static int ARGON2_SYNC_POINTS = 0x4;

	/**
	 * Bytes of the initial key that seed each lane's first two blocks.
	 */
	final static int ARGON2_HASH_LENGTH = 0x40;

	/**
	 * Java masks shift counts to six bits, so y of 0 gives x | x, which is x unchanged.
	 */
	public final long rotateRight(long x, int y) {
        return x >>> y | x << (64 - y);
    }

    // bytes are masked to unsigned before being combined
    public final int loadInt(byte[] input, int i) {
        int value = (input[i + 0] & 0xFF) | (input[i + 1] & 0xFF) << 8;
		value |= (input[i + 2] & 0xFF) << 16;
        return (input[i + 3] & 0xFF) << 24 | value;
    }

    // bytes are masked to unsigned before being combined
    public final long loadLong(byte[] input, int i) {
        long value = input[i + 0] & 0xFFL;
		value |= (input[i + 1] & 0xFFL) << 8;
		value |= (input[i + 2] & 0xFFL) << 16;
		value |= (input[i + 3] & 0xFFL) << 24;
		value |= (input[i + 4] & 0xFFL) << 32;
		value |= (input[i + 5] & 0xFFL) << 40;
		value |= (input[i + 6] & 0xFFL) << 48;
        return (input[i + 7] & 0xFFL) << 56 | value;
    }

    /**
     * Inverse of loadLong: writes value's eight bytes at i, lowest byte first.
     */
    public final void storeLong(byte[] output, int i, long value) {
        output[i + 0] = (byte)(value >> 0);
		output[i + 1] = (byte)(value >> 8);
		output[i + 2] = (byte)(value >> 16);
		output[i + 3] = (byte)(value >> 24);
		output[i + 4] = (byte)(value >> 32);
		output[i + 5] = (byte)(value >> 40);
		output[i + 6] = (byte)(value >> 48);
		output[i + 7] = (byte)(value >> 56);
    }

    /**
     * Each addition also adds twice the product of the two words' low 32 bits, wrapping modulo
     * 2^64; words are passed by index so the same routine serves any grouping.
     */
    public final void blamkaG(long[] block, int am, int ai, int bm, int bi) {
        block[am] += block[ai] + (block[am] & 0xFFFFFFFFL) * (block[ai] & 0xFFFFFFFFL) * 2;
        block[bi] = rotateRight(block[bi] ^ block[am], 32);
        block[bm] += block[bi] + (block[bm] & 0xFFFFFFFFL) * (block[bi] & 0xFFFFFFFFL) * 2;
        block[ai] = rotateRight(block[ai] ^ block[bm], 24);
        block[am] += block[ai] + (block[am] & 0xFFFFFFFFL) * (block[ai] & 0xFFFFFFFFL) * 2;
        block[bi] = rotateRight(block[bi] ^ block[am], 16);
        block[bm] += block[bi] + (block[bm] & 0xFFFFFFFFL) * (block[bi] & 0xFFFFFFFFL) * 2;
        block[ai] = rotateRight(block[ai] ^ block[bm], 63);
    }

    /**
     * Copies eight word pairs, spaced stride1 apart from offset1, into the matching places in
     * block0 and mixes them there; block1 is only read. Four blamkaG calls run on pairs 0,2,4,6
     * and 1,3,5,7, then four cross those groups.
     */
    public final void permuteBlock(long[] block0, int offset0, int stride0, long[] block1, int offset1, int stride1) {

        for (int i = 0; i < 8; i++) {
            block0[stride0 * i + offset0 + 0] = block1[stride1 * i + offset1 + 0];
            block0[stride0 * i + offset0 + 1] = block1[stride1 * i + offset1 + 1];
        }

        blamkaG(block0, stride0 * 0 + offset0 + 0, stride0 * 2 + offset0 + 0, stride0 * 4 + offset0 + 0, stride0 * 6 + offset0 + 0);
        blamkaG(block0, stride0 * 0 + offset0 + 1, stride0 * 2 + offset0 + 1, stride0 * 4 + offset0 + 1, stride0 * 6 + offset0 + 1);

        blamkaG(block0, stride0 * 1 + offset0 + 0, stride0 * 3 + offset0 + 0, stride0 * 5 + offset0 + 0, stride0 * 7 + offset0 + 0);
        blamkaG(block0, stride0 * 1 + offset0 + 1, stride0 * 3 + offset0 + 1, stride0 * 5 + offset0 + 1, stride0 * 7 + offset0 + 1);

        blamkaG(block0, stride0 * 0 + offset0 + 0, stride0 * 2 + offset0 + 1, stride0 * 5 + offset0 + 0, stride0 * 7 + offset0 + 1);
        blamkaG(block0, stride0 * 0 + offset0 + 1, stride0 * 3 + offset0 + 0, stride0 * 5 + offset0 + 1, stride0 * 6 + offset0 + 0);
        blamkaG(block0, stride0 * 1 + offset0 + 0, stride0 * 3 + offset0 + 1, stride0 * 4 + offset0 + 0, stride0 * 6 + offset0 + 1);
        blamkaG(block0, stride0 * 1 + offset0 + 1, stride0 * 2 + offset0 + 0, stride0 * 4 + offset0 + 1, stride0 * 7 + offset0 + 0);
    }

    /**
     * Sets the destination block to its old value XOR R XOR P(R), where R is output2 XOR input and
     * P is the row-then-column permutation. Both operands are fully read into r before any write,
     * so output may alias them; a zeroed output used as both destination and first operand yields
     * input XOR P(input).
     */
    public final void compressBlock(byte[] output, int offset0, byte[] output2, int offset1, byte[] input, int offset2) {

        long[] block = new long[128];
        long[] block2 = new long[128];
        long[] r = new long[128];

        // r = x XOR y
        for (int offset = 0; offset < 128; offset++) {
            r[offset] = loadLong(output2, offset1 + 8 * offset) ^ loadLong(input, offset2 + 8 * offset);
        }

        // permute each run of 16 consecutive words
        for (int offset = 0; offset < 8; offset++) {
            // Stride 2 at offset*16 covers sixteen consecutive words, e.g. offset 1 covers words
            // 16 to 31.
            permuteBlock(block2, offset * 16, 2, r, offset * 16, 2);
        }

        // permute each column of 2-word pairs (stride of 16 words)
        for (int offset = 0; offset < 8; offset++) {
            // Stride 16 at offset*2 takes words 16*i + 2*offset and the next one, e.g. offset 0
            // takes 0, 1, 16, 17 up to 113; this pass reads block2, so it must follow the first.
            permuteBlock(block, offset * 2, 16, block2, offset * 2, 16);
        }

        // The destination's old contents are kept and XORed with both r and the permuted block.
        for (int offset = 0; offset < 128; offset++) {
            storeLong(output, offset0 + 8 * offset, loadLong(output, offset0 + 8 * offset) ^ r[offset] ^ block[offset]);
        }
    }

    /**
     * Little-endian, e.g. 0x12345678 gives {0x78, 0x56, 0x34, 0x12}; every length and parameter
     * hashed here uses this form.
     */
    public final byte[] intToBytes(int i) {
        byte[] output = new byte[4];
        output[0] = (byte) ((i >> 0) & 0xFF);
        output[1] = (byte) ((i >> 8) & 0xFF);
        output[2] = (byte) ((i >> 16) & 0xFF);
        output[3] = (byte) ((i >> 24) & 0xFF);
        return output;
    }

    /**
     * Caps the digest length at 64 and resets again after a change so the next update starts under
     * the new length, yet feeds the uncapped outputLength: for 1024 the digest is 64 bytes but the
     * prefix encodes 1024.
     */
    public final MacEngineF beginHash(MacEngineF state, int outputLength) {
        state.reset();
        int length = Math.min(outputLength, 0x40);
        if (state.digestLength != length) {
            state.digestLength = length;
            state.reset();
        }
        state.update(intToBytes(outputLength), 0, 4, null, 0);
        return state;
    }

    /**
     * While more than 64 bytes remain it copies 32 bytes of the current digest and rehashes the
     * whole 64-byte digest, with the digest length dropped to the remainder once it fits; the last
     * digest is copied whole. 1024 bytes take 30 steps of 32 plus a final 64; 80 bytes take 32
     * plus 48.
     */
    public final MacEngineF expandHash(MacEngineF state, int outputLength, byte[] output, int offset) {
        int k = 8;
        while (outputLength > 0x40) {
            byte[] buf = ByteUtils.getEncodedKey(state);
            System.arraycopy(buf, 0, output, offset, k * 4);
            offset += k * 4;
            outputLength -= k * 4;
            state.reset();
            int length = Math.min(outputLength, 0x40);
            if (state.digestLength != length) {
                state.digestLength = length;
                state.reset();
            }
            state.updateFinal(buf, 0, 64);
        }
        System.arraycopy(ByteUtils.getEncodedKey(state), 0, output, offset, outputLength);
        return state;
    }

    /**
     * 0 picks references from previous-block data throughout, 2 switches to that from the third
     * segment of the first pass, other values use address blocks throughout.
     */
    public int variant = 0;
    public int passes = 0;
    /**
     * Rounded down to a multiple of 4 * lanes, e.g. 70 with 2 lanes gives 64 blocks.
     */
    public int memory = 0;
    /**
     * Must be positive, since deriveKey divides by lanes * 4.
     */
    public int lanes = 0;
    /**
     * The default 80 exceeds one 64-byte digest, so expandHash chains two digests.
     */
    public int tagLength = 80;
    /**
     * Must be set before deriveKey, which reads salt.length.
     */
    public byte[] salt = null;

    public byte[] deriveKey(byte[] data, int offset, int dataLength) {

        MacEngineF engine = (MacEngineF)ByteUtils.lookupKeySpec(ChallengeUtils.unscrambleWithKey("jek`i?L", 8));

        // Parameters and lengths go in as little-endian words, each byte run preceded by its
        // length.
        engine.update(intToBytes(lanes), 0, 4, null, 0); // lanes
        engine.update(intToBytes(tagLength), 0, 4, null, 0);
        engine.update(intToBytes(memory), 0, 4, null, 0); // memory
        engine.update(intToBytes(passes), 0, 4, null, 0); // passes
        engine.update(intToBytes(0x13), 0, 4, null, 0);
        engine.update(intToBytes(variant), 0, 4, null, 0); // variant
        engine.update(intToBytes(dataLength), 0, 4, null, 0); // input length
        engine.updateInput(data, offset, dataLength); // input
        engine.update(intToBytes(salt.length), 0, 4, null, 0);
        engine.update(salt, 0, salt.length, null, 0);
        engine.update(intToBytes(0), 0, 4, null, 0);
        engine.updateFinal(intToBytes(0), 0, 4);

        byte[] initialKey = ByteUtils.getEncodedKey(engine);

        // E.g. memory 64 and lanes 2 give segmentLength 8, laneLength 32 and 64 blocks; memory
        // below 4 * lanes gives empty segments.
        int memoryBlocks = memory;
        int segmentLength = memoryBlocks / (lanes * ARGON2_SYNC_POINTS);
        int laneLength = segmentLength * ARGON2_SYNC_POINTS;
        int memoryBlocksTotal = laneLength * lanes;

        // blocks are stored position by position, with the lanes interleaved
        byte[] blockData = new byte[BLOCK_SIZE * memoryBlocksTotal];

        // going through each lane
        for (int i = 0; i < lanes; i++) {
			// Position 0 of lane i hashes the word 0 and the lane index; offset i * BLOCK_SIZE is
			// slot 0 * lanes + i.
			engine = beginHash(engine, BLOCK_SIZE);
			engine.update(initialKey, 0, ARGON2_HASH_LENGTH, null, 0);
            engine.update(intToBytes(0), 0, 4, null, 0);
			engine.updateFinal(intToBytes(i), 0, 4);
            expandHash(engine, BLOCK_SIZE, blockData, i * BLOCK_SIZE);
        }
        for (int i = 0; i < lanes; i++) {
			// Position 1 uses the word 1 and lands in slot lanes + i.
			engine = beginHash(engine, BLOCK_SIZE);
			engine.update(initialKey, 0, ARGON2_HASH_LENGTH, null, 0);
            engine.update(intToBytes(1), 0, 4, null, 0);
			engine.updateFinal(intToBytes(i), 0, 4);
            expandHash(engine, BLOCK_SIZE, blockData, (lanes + i) * BLOCK_SIZE);
        }

        // Kept between positions, so one generated block serves up to 128 of them.
        byte[] addressBlock = new byte[BLOCK_SIZE];

        // Once set, prGiven stays true for the rest of the call.
        boolean prGiven = variant == 0;
        for (int pass = 0; pass < passes; pass++) {
            for (int sync = 0; sync < ARGON2_SYNC_POINTS; sync++) {
                if (pass == 0 && sync == 2 && variant == 2) {
                    prGiven = true;
                }
                for (int lane = 0; lane < lanes; lane++) {

                    // Positions 0 and 1 of the first pass already hold the expanded blocks.
                    final int startPosition = (pass == 0 && sync == 0) ? 2 : 0;

                    for (int position = startPosition; position < segmentLength; position++) {

                        // b wraps to laneLength - 1 only at offset 0, which first occurs in the
                        // second pass.
                        final int offsetCur = (segmentLength * sync) + position;

                        final int b = (offsetCur == 0) ? laneLength - 1 : offsetCur - 1;

                        final long value0;
                        final long value1;

                        if (prGiven) {
                            // take the values from the previous block of this lane
                            value0 = loadInt(blockData, BLOCK_SIZE * ((lanes * b) + lane) + (0 * 4)) & 0xFFFFFFFFL;
                            value1 = loadInt(blockData, BLOCK_SIZE * ((lanes * b) + lane) + (1 * 4)) & 0xFFFFFFFFL;
                        } else {
                            // query nodes by address

                            if ((position == startPosition) || (position % 128 == 0)) {

                                // generate input address block
                                byte[] input = new byte[BLOCK_SIZE];
                                // Counter (position / 128) + 1, e.g. position 130 uses 2.
                                storeLong(input, 0, pass);
                                storeLong(input, 0x8, lane);
                                storeLong(input, 0x10, sync);
                                storeLong(input, 0x18, memoryBlocksTotal);
                                storeLong(input, 0x20, passes);
                                storeLong(input, 0x28, variant);
                                storeLong(input, 0x30, (position / 128L) + 1L);

                                byte[] output = new byte[BLOCK_SIZE];
                                // From zero blocks, output becomes input XOR P(input), then
                                // addressBlock becomes that XOR its own permutation.
                                compressBlock(output, 0, output, 0, input, 0);
                                addressBlock = new byte[BLOCK_SIZE];
                                compressBlock(addressBlock, 0, addressBlock, 0, output, 0);
                            }

                            // Eight bytes per position, e.g. position 130 reads bytes 16 to 23.
                            value0 = loadInt(addressBlock, (position % 128) * 8 + 0) & 0xFFFFFFFFL;
                            value1 = loadInt(addressBlock, (position % 128) * 8 + 4) & 0xFFFFFFFFL;
    
                        }

                        // Otherwise value1 modulo lanes picks the lane.
                        final int sharedLane = (pass == 0 && sync == 0) ? lane : (int) (value1 % lanes);

                        // Window start: 0 in the first pass, later the segment after the current
                        // one, wrapping after the last.
                        final int sharedSync = (pass != 0 ? (sync + 0x1) % ARGON2_SYNC_POINTS : 0) * segmentLength;

                        // end of the area that may be referenced
                        int areaEnd = segmentLength * sync;
                        // Same lane: up to the previous block; another lane: before the current
                        // segment, one block earlier at position 0.
                        if (sharedLane == lane) {
                            areaEnd = b;
                        } else if (position == 0) {
                            areaEnd = (areaEnd + laneLength - 1) % laneLength;
                        }
                        // E.g. laneLength 32, pass 1, sync 3, same lane, position 5: b 28,
                        // sharedSync 0, span 28.
                        final int sharedPositionSpan = (areaEnd + laneLength - sharedSync) % laneLength;

                        // The square's high 32 bits are scaled by span and halved to 32 bits,
                        // favouring small results: value0 0 gives 0, so reference 27 (the newest),
                        // while 0xFFFFFFFF gives 27, so reference 0.
                        long differential = value0; 
                        differential = differential * value0;
                        differential = differential >>> 32;
                        differential = sharedPositionSpan * differential;
                        differential = (int) (differential >> 32);
                        final long blockReference = (sharedPositionSpan - 1 - (int) differential + sharedSync) % laneLength;

                        // Interleaved byte offsets, e.g. lanes 2, position 3, lane 1 give 7168;
                        // the current block is mixed in place.
                        final int weirdIndex0 = (offsetCur*lanes + lane) * BLOCK_SIZE;
                        final int weirdIndex1 = (b*lanes + lane) * BLOCK_SIZE;
                        final int weirdIndex2 = ((int)(blockReference) * lanes + sharedLane)*BLOCK_SIZE;

                        compressBlock(blockData, weirdIndex0, blockData, weirdIndex1, blockData, weirdIndex2);

                    }

                }
            }
        }

        byte[] finalBlock = new byte[BLOCK_SIZE];

        // Lane l's last block sits in slot lanes * (laneLength - 1) + l.
        System.arraycopy(blockData, BLOCK_SIZE * ((lanes * (laneLength - 1)) + 0), finalBlock, 0, BLOCK_SIZE);

        // XOR the last block of every other lane into it
        for (int i = 1; i < lanes; i++) {
            int t = (lanes * (laneLength - 1) + i) * BLOCK_SIZE;
            int k = 0;
            // Walks all 1024 bytes sixteen at a time, XORing lane i's last block in.
            for (int j = BLOCK_SIZE; j >= 16; j -= 16) {
                for (int n = 0; n < 16; n++) {
                    finalBlock[k] = (byte) (blockData[t] ^ finalBlock[k]);
                    k++;
                    t++;
                }
            }
        }

        byte[] buf = new byte[tagLength];
        // Hashes the final block and stretches it, e.g. 80 bytes as 32 plus 48.
        engine = beginHash(engine, tagLength);
        engine.updateFinal(finalBlock, 0, BLOCK_SIZE);
        expandHash(engine, tagLength, buf, 0);

        return buf;
    }

}
