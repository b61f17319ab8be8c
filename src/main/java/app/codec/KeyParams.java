/*
 * Holds four big-integer key components that stay null until assigned, and defaults to a 1024 key
 * size with one allowed size entry.
 */
package app.codec;

import java.math.BigInteger;

public class KeyParams extends KeySizeSpec
{
    public BigInteger secondPrime = null;
    public BigInteger coefficient = null;
    public BigInteger modulus = null;
    public BigInteger prime = null;
    
    public KeyParams()
    {
        AeadSpec[] sizes = new AeadSpec[1];
        sizes[0] = new AeadSpec(512, 4096, 64);
        this.keySizes = sizes;
        this.keySize = 1024;
    }
}
