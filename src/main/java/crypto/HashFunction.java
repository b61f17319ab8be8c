package crypto;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** A digest that, once given a key, is the HMAC (RFC 2104) over that digest (javax.crypto.Mac). */
public class HashFunction extends HashAlgorithm {
    public Mac mac;

    public HashFunction(String name) {
        super(name);
    }

    public void setKey(byte[] key) {
        try {
            // the JCE names the HMAC after the digest without its dash: SHA-256 gives HmacSHA256
            mac = Mac.getInstance("Hmac" + name.replace("-", ""));
            mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    @Override
    public byte[] digest(byte[] data) {
        return mac != null ? mac.doFinal(data) : super.digest(data);
    }
}
