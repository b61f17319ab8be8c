/*
 * Keccak state with a fixed preset rate and position; cloning builds a new instance and fills it
 * via copyTo.
 */
package app.codec;

public class CloneableState extends Keccak {

    public CloneableState() {
        this.position = 224;
        this.rate = 144;
        reset();
    }

    @Override
    public Object clone() {
        CloneableState result = new CloneableState();
        copyTo(result);
        return result;
    }
}
