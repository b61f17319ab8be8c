package tls;

/** An Ed448 point prepared for addition (held affine), as {@link MathOps} fills it. */
public class PrecompPoint448 {
    /** (x, y), affine. */
    public java.math.BigInteger[] coordinates;
}
