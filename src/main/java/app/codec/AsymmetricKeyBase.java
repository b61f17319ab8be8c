/*
 * Base for asymmetric key holders: a private/public key pair, a key type, an abstract block size,
 * and a shared helper that picks a KeyFactory provider.
 */
package app.codec;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import util.ChallengeUtils;

public abstract class AsymmetricKeyBase
{
	public PrivateKey privateKey;
	public PublicKey publicKey;
	public int keyType;

	public AsymmetricKeyBase()
	{
		privateKey = null;
		publicKey = null;
		keyType = 0;
	}

	public static KeyFactory getKeyFactory(String algorithm, String provider)
		throws NoSuchAlgorithmException, NoSuchProviderException
	{
		if (Constants2.verbose)
        {
            // When verbose is set, the caller's provider is replaced by the unscrambled constant.
            provider = ChallengeUtils.unscrambleText(41, "KIME]]");
        }

        // A null or empty provider falls back to the default provider search.
        if (provider == null || provider.length() <= 0)
        {
            return KeyFactory.getInstance(algorithm);
        }
		return KeyFactory.getInstance(algorithm, provider);
	}

	public abstract int blockSize();
}
