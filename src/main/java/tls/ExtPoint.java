package tls;

/** A point of Curve25519/Ed25519 held affine, as {@link MathOps} fills it. */
public class ExtPoint {
    /** (x, y), affine. */
    public java.math.BigInteger[] coordinates;
}
