package app.codec;

/** An RSA key as big-endian unsigned bytes: the public part, and the private and CRT parts when known. */
public class BlockInfo {
    public byte[] modulus;
    public byte[] publicExponent;
    public byte[] privateExponent;
    public byte[] primeP;
    public byte[] primeQ;
    public byte[] primeExponentP;
    public byte[] primeExponentQ;
    public byte[] crtCoefficient;
}
