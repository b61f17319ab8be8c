/*
 * Wraps raw public key bytes and their size parameters as a java.security.PublicKey. getEncoded
 * prefixes the bytes with a key type name taken from params.variant.
 */
package app.codec;

import java.security.PublicKey;

import util.ChallengeUtils;

public class EncodedPublicKey implements PublicKey
{
  public KeySizeSpec2	params = null;
  public byte[]	encoded = null ;
    
  public EncodedPublicKey(byte[] encodedKey_, KeySizeSpec2 params_)
  {
    params = params_;
    encoded = encodedKey_;
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof EncodedPublicKey))
      return(false);
    
    EncodedPublicKey	k = ( EncodedPublicKey )o;
    // Equality compares only the encoded bytes and ignores params, which keeps it consistent with
    // hashCode.
    return(ByteBuilder.arrayEquals( encoded, k.encoded ));
  }

  @Override
  public String getAlgorithm() { return ChallengeUtils.unscrambleWithKey("QqRDY", 52); }
  @Override
  public String getFormat() { return ""; }

  @Override
  public byte[] getEncoded()
  {
    NamedBytes	bytes = new NamedBytes();
    
    // params must be non-null here.
    bytes.name = KeyMaterial.keyTypeName(params.variant);
    bytes.data = encoded;
    return(bytes.toBytes());
  }

  @Override
  public int hashCode() { return java.util.Arrays.hashCode(encoded); }
}
