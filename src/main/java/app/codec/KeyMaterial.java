package app.codec;

import crypto.CryptoException;
import java.security.KeyFactory;
import util.ChallengeUtils;

/**
 * Key built from encoded public and/or private key bytes
 */
public class KeyMaterial
	extends AsymmetricKeyBase {
  public int keyType2 = 0;
  public byte[] publicBytes = (byte[])null;
  public byte[] privateBytes = (byte[])null;
  public String algorithm = (String)null;

	/**
	 * Convert keytype value to a useful displayable name
	 * 
	 * @param keyType
	 * 					value to convert
	 * 
	 * @return name of key type
	 */
	static public String keyTypeName(
		int keyType
	) {
		String result;

		result = "";

		if (keyType == 3) {
			result = ChallengeUtils.unscrambleText(84,"");
		} else if (keyType == 4) {
			result = ChallengeUtils.unscrambleText(6,"");
		}// end if

		return(result);
	}// end keyTypeName

	/**
	 * Length of the encoded public key, else of the encoded private key
	 */
	@Override
	public int blockSize(
  ) {
  	byte[] buffer;

  	if (publicKey != null) {
  		buffer = ((EncodedPublicKey)publicKey).encoded;
  		
  		return(buffer != null? buffer.length: 0);
  	} else if (privateKey != null) {
  		buffer = ((PrivateKeyImpl)privateKey).encodedKeyData;
  		
  		return(buffer != null? buffer.length: 0);
  	}// end if

  	return(0);
  }//end blockSize

	/**
	 * Default constructor
	 */
  public KeyMaterial(
  ) {
  }// end constructor

	/**
	 * Constructor
	 */
  public KeyMaterial(
    int keyType2,
    byte[] publicBytes,
    byte[] privateBytes,
    String keyAlgorithm,
    String ourAlgorithm
  ) {
  	KeyFactory keyFactory;

    // save the settings  	
    this.keyType2 = keyType2;
    this.publicBytes = publicBytes;
    this.privateBytes = privateBytes;
    this.algorithm = keyAlgorithm;

    // validate
    if ((privateBytes == null) && (publicBytes == null)) {
    	throw(new CryptoException(ChallengeUtils.unscrambleText(1225,"")));
    }// end if
    
    // set the key type
    keyType = 4;

    // get key size spec
    KeySizeSpec2 spec = new KeySizeSpec2(keyType2);

    // and create specific private/public keys if possible
    try {
    	// use a key factory when a name is given
    	if (! Base64Codec.isEmpty(ourAlgorithm)) {
    		// get keyfactory instance	
    		keyFactory = getKeyFactory(ChallengeUtils.unscrambleText(80,""), ourAlgorithm);
    		
    		// if public key 
    		if (publicBytes != null) {
    			// create and set it
    			publicKey = keyFactory.generatePublic(new KeyMaterial2(publicBytes, spec));
    		}// end if
    		
    		// if private key 
    		if (privateBytes != null) {
    			// create and set it
    			privateKey = keyFactory.generatePrivate(new KeyBytesSpec(privateBytes, spec));
    		}// end if
    	} else {
    		// if public key 
    		if (publicBytes != null) {
    			// create and set it
    			publicKey = new EncodedPublicKey(publicBytes, spec);
    		}// end if
    		
    		// if private key 
    		if (privateBytes != null) {
    			// create and set it
    			privateKey = new PrivateKeyImpl(privateBytes, publicBytes, algorithm, spec);
    		}// end if
    	}// end if
    } catch (Exception e) {
    	throw(new CryptoException(280,ChallengeUtils.unscrambleText(295,"")));
    }// end try
  }// end constructor

}//end KeyMaterial
