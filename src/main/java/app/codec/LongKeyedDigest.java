/*
 * Sets a 256-bit output size, then on every reset loads eight fixed 64-bit words into the state
 * inherited from LongHashBase. clone builds a fresh instance and lets copyTo transfer the current
 * state into it.
 */
package app.codec;

/**
 * Hash over 64-bit state words with a 256-bit output.
 */
public class LongKeyedDigest extends LongHashBase {
    public LongKeyedDigest() {
        this.digestBits = 256;
        reset();
    }

    @Override
    public Object clone() {
        LongKeyedDigest longKeyedDigest = new LongKeyedDigest();
        copyTo(longKeyedDigest);
        return longKeyedDigest;
    }

    @Override
    public void reset() {
        // The superclass reset runs first, and the eight words are then written over state.
        super.reset();
        // Initial hash values
        long[] state = this.state;
        state[0] = 2463787394917988140L;
        state[1] = -6965556091613846334L;
        state[2] = 2563595384472711505L;
        state[3] = -7622211418569250115L;
        state[4] = -7626776825740460061L;
        state[5] = -4729309413028513390L;
        state[6] = 3098927326965381290L;
        state[7] = 1060366662362279074L;
    }
}
