package app.codec;

/**
 * The Class CipherSession2.
 */
public class CipherSession2 extends ModeCipher {

	public Rc4Cipher keys;
	public boolean keyed;


	/**
	 * Creates a new instance of CipherSession2.
	 */
	public CipherSession2(byte[] sessionCode, byte[] sessionKey,
			int sessionOffset, int iSize) {
		super(sessionKey, 8, 8, sessionOffset, iSize, 8);

		keys = new Rc4Cipher();
		keys.setKey(sessionCode);
		keyed = true;
	}

	/**
	 * Processes the input with the session keys.
	 */
	@Override
	public void cipherBlock() {
		CipherSuiteFactory.xorKeyStream(input, keys);
	}
}
