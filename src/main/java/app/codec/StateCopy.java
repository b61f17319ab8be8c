/*
 * A Keccak set to position 384 and rate 104; clone copies the state into a new instance through
 * copyTo.
 */
package app.codec;

public class StateCopy extends Keccak {

    public StateCopy() {
        position = 384;
        rate = 104;
        reset();
    }

    public Object clone() {
        StateCopy copy = new StateCopy();
        copyTo(copy);
        return copy;
    }
}
