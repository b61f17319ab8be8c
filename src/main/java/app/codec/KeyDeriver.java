/*
 * Fills two output buffers from one stream of derived key bytes: data1 takes the first bytes and
 * data2 the ones that follow. If the lowercased algorithm name contains a marker string, the work
 * goes to ByteUtils.deriveKeyBytes. Otherwise the stream is built here by chaining digests from a
 * BufferedCipher over the previous block, the salt and the seed. generate reads the algorithm,
 * salt and seed fields at its start.
 */
package app.codec;

import security.ByteUtils;

import crypto.BufferedCipher;
import crypto.CheckedCryptoException;
import util.ChallengeUtils;

public class KeyDeriver
{
    public static byte[] EMPTY = new byte[0];

    public String algorithm = ChallengeUtils.unscrambleText(53, ("" != null) ? "" : null);
    public String salt = (("" == null) ? null : "");
    public byte[] seed = new byte[0];

    public void generate(int rounds, byte[] data1, byte[] data2, boolean flipBytes) throws CheckedCryptoException
    {
        // size is the total length of both buffers. A null buffer adds nothing to size and
        // receives no bytes.
        int size = 0;

        if (data1 != null) {
            size += data1.length;
        }
        if (data2 != null) {
            size += data2.length;
        }

        String algorithm = null;
        byte[] seed = null;
        String salt = null;
        if (Integer.parseInt("0") != 0) {

        }
        else {
            algorithm = this.algorithm;
            seed = this.seed;
            salt = this.salt;
        }

        byte[] keyBytes = null;
        if (algorithm.toLowerCase().indexOf(ChallengeUtils.unscrambleText((Integer.parseInt("0") != 0) ? 1 : 351, "7- !")) >= 0) {
            keyBytes = ByteUtils.deriveKeyBytes(rounds, algorithm, Base64Codec.getBytesDefault(salt), seed, size);
        }
        else {
            int i = 0;

            BufferedCipher transformer = ByteUtils.lookupKeySpec(algorithm);

            byte[] salt2;
            // A null or empty salt adds no bytes; otherwise it is converted by
            // Base64Codec.getBytesDefault. A null seed likewise becomes an empty key.
            if ((salt != null) && (salt == null || salt.length() > 0)) {
                salt2 = Base64Codec.getBytesDefault(salt);
            }
            else {
                salt2 = EMPTY;
            }

            byte[] key;
            if (seed != null) {
                key = seed;
            }
            else {
                key = EMPTY;
            }
            byte[] data = new byte[size];
            byte[] keyMaterial = EMPTY;
            if (Integer.parseInt("0") != 0) {
                keyMaterial = null;
                data = null;
            }

            // Each block hashes the previous block, the salt and the seed, then rehashes it rounds - 1 times
            while(i < size)
            {
                transformer.reset();
                // flipBytes sets the order: false feeds the previous block before the salt, true
                // feeds it after. On the first pass keyMaterial is empty, so only the salt and
                // seed count.
                if (!flipBytes) {
                    transformer.transformInto(keyMaterial, 0, keyMaterial.length, keyMaterial, 0);
                }
                transformer.transformInto(salt2, 0, salt2.length, salt2, 0);

                if (flipBytes) {
                    transformer.transformInto(keyMaterial, 0, keyMaterial.length, keyMaterial, 0);
                }

                transformer.transform(key, 0, key.length);
                keyMaterial = transformer.output;

                // A rounds value of 1 or less adds no extra digests.
                for (int n=1; n<rounds; n++){
                    transformer.reset();
                    keyMaterial = transformer.digest(keyMaterial);
                }

                int j=0;
                // Example with a 16-byte digest, data1 of 16 bytes and data2 of 8: size is 24. The
                // first block fills bytes 0-15, and the second block fills bytes 16-23, with its
                // last 8 bytes dropped.
                while ((i < size) && (j < keyMaterial.length)){
                    data[i] = keyMaterial[j];
                    i++;
                    j++;
                }
            }
            keyBytes = data;
        }

        int k = 0;
        if (data1 != null)
        {
            // data1 copies from offset 0 and data2 continues at offset k, so the two buffers get
            // consecutive, non-overlapping slices.
            System.arraycopy(keyBytes, 0, data1, 0, data1.length);
            k += data1.length;
        }
        if (data2 != null)
        {
            System.arraycopy(keyBytes, k, data2, 0, data2.length);
        }
    }
}
