package app.codec;

import crypto.UnavailableCipherSpec;

/**
 * A cipher entry of the provider registry.
 * Written from its one caller, the provider registry, which picks it by a hidden algorithm name.
 */
public class CipherSuite extends UnavailableCipherSpec {

    /** Where CipherStream2 stops reading when it finishes on its own (its readLimit). */
    public long limit;

    /** The tag to check when decrypting. */
    public byte[] tag;

    public byte[] associatedData;

    public int macBits;

    /** Takes the IV; whether an IV fits is the cipher's to say, and this entry's cipher is not known here. */
    public boolean trySetKey(byte[] iv) {
        setNonce(iv);
        return true;
    }

    public void setAssociatedData(byte[] data) {
        this.associatedData = data;
    }

    public void setMacBits(int bits) throws crypto.CheckedCryptoException {
        this.macBits = bits;
    }

    /** As elsewhere, buildKeySpec gives the encrypting side and toKeySpec the decrypting side. */
    public Transform createEncryptor() {
        return buildKeySpec();
    }

    public Transform createDecryptor() {
        return toKeySpec();
    }
}
