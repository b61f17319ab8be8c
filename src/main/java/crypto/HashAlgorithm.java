package crypto;

import java.security.MessageDigest;

/** A message digest by its JCE name (java.security.MessageDigest); {@code outputBits} is its output size. */
public class HashAlgorithm {
    public String name;
    public int outputBits;
    public MessageDigest md;

    public HashAlgorithm(String name) {
        try {
            this.md = MessageDigest.getInstance(name);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
        this.name = name;
        this.outputBits = md.getDigestLength() * 8;
    }

    public byte[] digest(byte[] data) {
        return md.digest(data);
    }
}
