/*
 * Sets up SHA-384 on the 64-bit machinery of LongHashBase, fixing the 384-bit output size before
 * reset runs.
 */
package app.codec;

/** SHA-384: SHA-512 with its own starting words and a 384-bit output. */
public class Sha384Digest extends LongHashBase {
    public Sha384Digest() {
        this.digestBits = 384;
        reset();
    }

    @Override
    public Object clone() {
        // A fresh instance already starts from this class's own words; copyTo then fills it from
        // this digest.
        Sha384Digest copy = new Sha384Digest();
        copyTo(copy);
        return copy;
    }

    @Override
    public void initState() {
        position = digestBits;
        state[0] = 0xcbbb9d5dc1059ed8L;
        state[1] = 0x629a292a367cd507L;
        state[2] = 0x9159015a3070dd17L;
        state[3] = 0x152fecd8f70e5939L;
        state[4] = 0x67332667ffc00b31L;
        state[5] = 0x8eb44a8768581511L;
        state[6] = 0xdb0c2e0d64f98fa7L;
        state[7] = 0x47b5481dbefa4fa4L;
    }
}
