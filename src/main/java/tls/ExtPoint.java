package tls;

/** A point of Curve25519/Ed25519 in extended coordinates, as {@link MathOps} fills it. */
public class ExtPoint {
}
