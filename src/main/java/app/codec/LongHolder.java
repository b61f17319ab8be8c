package app.codec;

/** A long value held by reference (FileOutputChannel's counters). */
public class LongHolder {
    public long value;
}
