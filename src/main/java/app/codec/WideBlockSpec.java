package app.codec;

/// Keccak digest set up with a 256-bit digest and a rate of 168.
public class WideBlockSpec extends KeccakDigest {

    {
        // Instance initializer, so every instance gets these settings.
        position = 256;
        rate = 168;
    }
}
