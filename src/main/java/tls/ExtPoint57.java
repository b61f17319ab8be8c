package tls;

/** A point of Curve448/Ed448 in extended coordinates, as {@link MathOps} fills it. */
public class ExtPoint57 {
}
