package tls;

/** An Ed448 point prepared for addition, as {@link MathOps} fills it. */
public class PrecompPoint448 {
}
