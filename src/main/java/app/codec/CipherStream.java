/*
 * A stream cipher that runs its blocks through a CipherCore whose state is set from key, nonce and
 * counter, with 64 passed for the base's sizes.
 */
package app.codec;

import crypto.CheckedCryptoException;

public class CipherStream extends BlockCipherBase {
	public CipherCore m_cipher;

	public CipherStream(byte[] key, byte[] nonce, int offset, int length, long counter) {
		super(nonce, 64, 64, offset, length, 64);
		m_cipher = new CipherCore();
		CipherCore.initState(m_cipher.state, key, nonce, counter);
		this.decrypting = true;
	}

	@Override
	public void encryptBlock() throws CheckedCryptoException {
		// Each block is processed in place in the base's input buffer.
		m_cipher.processBlock(this.input);
	}
}
