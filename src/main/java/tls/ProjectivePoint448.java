package tls;

/** An Ed448 point in projective coordinates, as {@link MathOps} fills it. */
public class ProjectivePoint448 {
}
