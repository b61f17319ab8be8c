package tls;

/** A point of Curve448/Ed448 held affine, as {@link MathOps} fills it. */
public class ExtPoint57 {
    /** (x, y), affine. */
    public java.math.BigInteger[] coordinates;
}
