/*
 * Groups a BlockTable with a sixteen-int working buffer for codec state.
 */
package app.codec;

public class CipherState2 {
    public BlockTable mixer;
    public int[] buffer;

    public CipherState2() {
        mixer = new BlockTable();
        buffer = new int[16];
    }
}
