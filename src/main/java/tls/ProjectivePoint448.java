package tls;

/** An Ed448 point (held affine), as {@link MathOps} fills it. */
public class ProjectivePoint448 {
    /** (x, y), affine. */
    public java.math.BigInteger[] coordinates;
}
