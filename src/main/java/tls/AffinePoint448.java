package tls;

/** An Ed448 point in affine coordinates, as {@link MathOps} fills it. */
public class AffinePoint448 {
    /** (x, y), affine. */
    public java.math.BigInteger[] coordinates;
}
