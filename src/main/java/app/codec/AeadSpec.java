package app.codec;

/** A range of allowed sizes in bits: from {@code start} to {@code end} in steps of {@code step} (0: the two ends only). */
public class AeadSpec {
    public int start;
    public int end;
    public int step;
    // the same bounds under the names the key-size checks read
    public int minSize;
    public int maxSize;

    public AeadSpec(int start, int end, int step) {
        this.start = start;
        this.end = end;
        this.step = step;
        this.minSize = start;
        this.maxSize = end;
    }
}
