/*
 * Bundles three CodeCounts. The no-argument constructor makes fresh ones, while the other stores
 * the given references unchanged, so they may be shared.
 */
package app.codec;

public class SegmentTriple {
    public CodeCounts first, second, segment;

    public SegmentTriple() {
        this.first = new CodeCounts();
        this.second = new CodeCounts();
        this.segment = new CodeCounts();
    }

    public SegmentTriple(final CodeCounts codeCounts, final CodeCounts codeCounts2, final CodeCounts codeCounts3) {
        this.first = codeCounts;
        this.second = codeCounts2;
        this.segment = codeCounts3;
    }
}
