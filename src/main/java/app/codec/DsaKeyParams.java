package app.codec;

/** A DSA key as big-endian unsigned bytes: domain parameters p, q, g, the public y and the private x. */
public class DsaKeyParams {
    public byte[] p;
    public byte[] q;
    public byte[] g;
    public byte[] x;
    public byte[] y;
}
