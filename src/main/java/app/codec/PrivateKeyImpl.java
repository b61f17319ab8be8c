/*
 * Wraps pre-encoded key bytes as a java.security.PrivateKey and produces its encoding on demand by
 * combining an algorithm identifier with the stored bytes.
 */
package app.codec;

import java.security.PrivateKey;
import util.ChallengeUtils;

public class PrivateKeyImpl implements PrivateKey {
    public KeySizeSpec2 algorithmParams;
    public byte[] encodedKeyData;
    public byte[] attributes;

    /**
     * The first array becomes the prefix and the second the suffix of the encoding. Both are
     * stored by reference, so later changes to them show up in getEncoded.
     */
    public PrivateKeyImpl(byte[] keyAlgorithmParameters, byte[] rsaPrivateKey, String rsaPrivateKey2, KeySizeSpec2 keySize) {
        this.algorithmParams = keySize;
        this.encodedKeyData = keyAlgorithmParameters;
        this.attributes = rsaPrivateKey;
    }

    @Override
    public String getAlgorithm() {
        return ChallengeUtils.decodeKeyed(6, "CcLZK");
    }

    /**
     * Builds a new encoding on each call; algorithmParams must be non-null, since its variant
     * selects the identifier.
     */
    @Override
    public byte[] getEncoded() {
        RecordEncoder target = new RecordEncoder();
        target.algorithmId = AlgorithmIdentifiers.forAlgorithm(this.algorithmParams.variant);
        target.prefix = this.encodedKeyData;
        target.suffix = this.attributes;
        return target.toBytes();
    }

    @Override
    public String getFormat() {
        return "";
    }
}
