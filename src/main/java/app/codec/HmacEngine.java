/*
 * Adapts a JCA Mac to the KeyedBufferedCipher interface. setIv supplies the key, and update
 * initializes the Mac with it on first use. takeOutput finishes the MAC and clears the initialized
 * flag, so the next update initializes again with whatever key is set at that point.
 */
package app.codec;

import java.security.Key;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import crypto.CheckedCryptoException;
import crypto.KeyedBufferedCipher;
import lombok.SneakyThrows;
import util.ChallengeUtils;

public class HmacEngine extends KeyedBufferedCipher
{
	
  public String		algorithm;
  public boolean		initialized;
  public Mac			mac = null;
  public Key			key = null;

  public HmacEngine(String algorithm_)
  {
    algorithm = algorithm_;
    initialized = false;
    // position is chosen by which scrambled suffix the algorithm name ends with. It is -1 when the
    // name is empty or no suffix matches.
    if (!Base64Codec.isEmpty(algorithm_))
    {
      if (algorithm_.endsWith(ChallengeUtils.unscrambleText(5, "vnf9")))
        position = 160;
      else if (algorithm_.endsWith(ChallengeUtils.unscrambleText(11, "xdl<:&")))
        position = 256;
      else if (algorithm_.endsWith(ChallengeUtils.unscrambleText(765, ".6>236")))
        position = 224;
      else if (algorithm_.endsWith(ChallengeUtils.unscrambleText(2205, "nv~396")))
        position = 384;
      else if (algorithm_.endsWith(ChallengeUtils.unscrambleText(3, "pld36:")))
        position = 512;
      else if (algorithm_.endsWith(ChallengeUtils.unscrambleText(-48, "=5g")))
        position = 128;
      else 
        position = -1;
    }
    else
      position = -1;
    // reset creates the Mac instance, so the constructor throws a CheckedCryptoException when the
    // algorithm is unavailable from the named provider.
    reset();
  }

  @Override
  @SneakyThrows
  public byte[] takeOutput()
  {
    // Initializing here still yields a MAC when update was never called.
    if (!initialized)
      mac.init(key);
    initialized = false;
    return(mac.doFinal());
  }

  @Override
  @SneakyThrows
  public void reset()
  {
    try
    {
      mac = Mac.getInstance(algorithm, ChallengeUtils.unscrambleWithKey("AGCOW[", 703/191));
    }
    catch(Exception ex)
    {
      throw(new CheckedCryptoException(ex.getMessage()));
    }
    initialized = false;
  }

  @Override
  @SneakyThrows
  public void 	update(byte[] buf, int offset, int length)
  {
    if (!initialized)
    {
      initialized = true;
      try
      {
        mac.init(key);
      }
      catch(Exception ex)
      {
        throw(new CheckedCryptoException(ex.getMessage()));
      }
    }
    mac.update(buf, offset, length);
  }

  @Override
  @SneakyThrows
  public void 	setIv(byte[] iv)
  {
    // The key cannot change once data has been fed in.
    if (initialized)
      throw(new CheckedCryptoException(ChallengeUtils.unscrambleText(3, "@ekhh|)ynx-eji1}}wp6\u007fyjrrrz>war\"aabsi&")));
    key = new SecretKeySpec(iv, algorithm);
  }

}
