package app.codec;

import java.math.BigInteger;

/** A field element of the Ed25519 point holders {@link ChainTables} and {@link KeyParts}; tls.MathOps does the arithmetic. */
public class CodeCounts {
    public BigInteger value = BigInteger.ZERO;
}
