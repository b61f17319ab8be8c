/*
 * Wraps a long sequence number; volatile makes each write visible to other threads.
 */
package app.ref;

public class SequenceNumberHolder {
    public volatile long sequenceNumber;

    public SequenceNumberHolder(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
}
