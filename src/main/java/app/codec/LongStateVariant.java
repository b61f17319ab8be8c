/*
 * Sets up a LongHashBase digest with a 224-bit output and its own eight starting state words, and
 * clones itself through copyTo.
 */
package app.codec;

public class LongStateVariant extends LongHashBase {
    public LongStateVariant() {
        this.digestBits = 224;
        // digestBits is set before initState runs, so the reset already sees the 224-bit size.
        initState();
    }

    @Override
    public Object clone() {
        LongStateVariant copy = new LongStateVariant();
        // A fresh instance starts from the initial state, then copyTo carries this digest's
        // current state over to it.
        copyTo(copy);
        return copy;
    }

    @Override
    public void initState() {
        // The parent reset runs first, so the eight words written below are the ones left in place
        // after it.
        super.initState();
        // initial chaining values for the 224-bit output
        state[0] = -8341449602262348382L;

        state[1] = 8350123849800275158L;
        state[2] = 2160240930085379202L;
        state[3] = 7466358040605728719L;

        state[4] = 1111592415079452072L;
        state[5] = 8638871050018654530L;
        state[6] = 4583966954114332360L;
        state[7] = 1230299281376055969L;
    }

}
