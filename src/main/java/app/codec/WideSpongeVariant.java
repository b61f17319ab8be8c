package app.codec;

public class WideSpongeVariant extends KeccakDigest {
    public WideSpongeVariant() {
        this.digestBits = 512;
        this.rate = 136;
    }
}
