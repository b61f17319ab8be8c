package crypto;

import app.codec.AeadSpec;
import app.codec.MacEngine;
import app.codec.Transform;

/**
 * The base of a cipher entry whose engines take a key, a nonce and associated data and carry a tag
 * (AES-GCM). Written from its one subclass, AesGcmCipher: the tag sizes it allows, the tag size set,
 * the tag, and the two engine factories (encrypting, and decrypting against a tag).
 */
public abstract class KeyedCipherSpec extends CipherParameters {
   public AeadSpec[] keySizes;
   public int keySize;
   public byte[] tag;

   public void setKeySize(int bits) {
      this.keySize = bits;
   }

   public abstract MacEngine createEngine(byte[] key, byte[] iv, byte[] aad);

   public abstract MacEngine createEngineWithNonce(byte[] key, byte[] iv, byte[] aad, byte[] tag);

   // As elsewhere, createKeySpec gives the decrypting side and buildKeySpec the encrypting side.
   @Override
   public Transform createKeySpec(byte[] keyBytes, byte[] nonceBytes) {
      return this.createEngineWithNonce(keyBytes, nonceBytes, null, this.tag);
   }

   @Override
   public Transform buildKeySpec(byte[] keyBytes, byte[] nonceBytes) {
      return this.createEngine(keyBytes, nonceBytes, null);
   }
}
