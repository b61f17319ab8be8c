package app.codec;

/** A field element of the Ed25519 point holders {@link ChainTables} and {@link KeyParts}; its arithmetic is in tls.MathOps. */
public class CodeCounts {
}
