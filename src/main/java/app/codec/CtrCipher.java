package app.codec;

import crypto.KeyedBufferedCipher;

/**
 * PBKDF2 (RFC 8018, 5.2) over a MAC: {@code algorithm} names the MAC, {@code counterBlock} is the
 * password, {@code keyBlock} the salt, {@code outLength} the iteration count and {@code offset} the
 * key length in bits.
 */
public class CtrCipher {
    public String algorithm;
    public byte[] counterBlock;
    public byte[] keyBlock;
    public int outLength;
    public int offset;

    public byte[] processStream(KeyedBufferedCipher mac, byte[] password, byte[] salt, int iterations, int keyBits) {
        byte[] key = new byte[keyBits / 8];
        int done = 0;
        for (int block = 1; done < key.length; block++) {
            byte[] index = {(byte) (block >>> 24), (byte) (block >>> 16), (byte) (block >>> 8), (byte) block};
            byte[] u = macOf(mac, password, salt, index);
            byte[] t = u.clone();
            for (int i = 1; i < iterations; i++) {
                u = macOf(mac, password, u, new byte[0]);
                for (int j = 0; j < t.length; j++) {
                    t[j] ^= u[j];
                }
            }
            int n = Math.min(t.length, key.length - done);
            System.arraycopy(t, 0, key, done, n);
            done += n;
        }
        return key;
    }

    private static byte[] macOf(KeyedBufferedCipher mac, byte[] key, byte[] data, byte[] tail) {
        mac.reset();
        mac.setIv(key);
        mac.update(data, 0, data.length);
        return mac.transform(tail, 0, tail.length).clone();
    }
}
