package app.codec;

public class IntTable {

    public int[] keys = new int[16];
    public int[] values = new int[16];
}
