/*
 * Stretches a seed into a mask of any length by hashing it again and again with a rising counter
 * and joining the digests. setKey must pick the digest before generate runs.
 */
package app.codec;

import crypto.BufferedCipher;
import security.ByteUtils;

/** MGF1 (RFC 8017, B.2.1): a mask of any length from a seed, over the digest set with {@link #setKey}. */
public class Hmgf1SecureRandom {
    public BufferedCipher digest;

    public void setKey(String digestName) {
        this.digest = ByteUtils.lookupKeySpec(digestName);
    }

    public byte[] generate(byte[] seed, int length) {
        byte[] mask = new byte[length];
        byte[] counter = new byte[4];
        int done = 0;
        // Counter i is written big-endian. With a 32-byte digest and length 40, i=0 fills bytes
        // 0–31 and i=1 adds only its first 8 bytes before the loop ends.
        for (int i = 0; done < length; i++) {
            counter[0] = (byte) (i >>> 24);
            counter[1] = (byte) (i >>> 16);
            counter[2] = (byte) (i >>> 8);
            counter[3] = (byte) i;
            // The one digest object serves every block, so it is reset before each
            // seed-and-counter pass.
            this.digest.reset();
            this.digest.update(seed, 0, seed.length);
            byte[] block = this.digest.transform(counter, 0, 4);
            int n = Math.min(block.length, length - done);
            System.arraycopy(block, 0, mask, done, n);
            done += n;
        }
        return mask;
    }
}
