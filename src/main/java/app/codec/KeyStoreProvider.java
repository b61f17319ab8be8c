/*
 * Declares a key store backend: keys, certificates and chains looked up by alias, byte data signed
 * and verified, keys and session entries stored, and a size reported.
 */
package app.codec;

import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

public interface KeyStoreProvider {
	public abstract EntryResult verifyData(String alias, byte[] data);

	/**
	 * This is the only method here that declares KeyStoreException.
	 */
	public abstract void addEntry(ProtocolSession session) throws KeyStoreException;

	public abstract boolean containsAlias(String alias);

	public abstract X509Certificate getLatestCertificate();

	public abstract Certificate[] getCertificateChain(String alias);

	/**
	 * Returns TlsSession objects for an alias, whereas getCertificateChain returns plain
	 * certificates.
	 */
	public abstract TlsSession[] getCertificateChains(String alias);

	public abstract void setCertificate(X509Certificate certificate);

	public abstract PrivateKey getPrivateKey(String alias);

	public abstract PublicKey getPublicKey(String alias, byte[] data);

	public abstract String signData(String alias, byte[] data);

	public abstract String getAliasForCertificate(String alias);

	public abstract void storeKey(int type, byte[] data, String defaultAlias);

	public abstract int getSize();
}
