/*
 * A Transform that also accepts a key and yields a digest.
 */
package app.codec;

public interface MacEngine extends Transform
{
  public void		setKey(byte[] key);
  public byte[]		getDigest();
}
