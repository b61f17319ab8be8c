/*
 * Sets position to 512 and rate to 136 on a KeccakDigest.
 */
package app.codec;

public class WideSpongeVariant extends KeccakDigest {
    public WideSpongeVariant() {
        this.position = 512;
        this.rate = 136;
    }
}
