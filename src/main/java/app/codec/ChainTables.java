/*
 * Groups four CodeCounts tables, for literal, distance, code-length and extra symbols, each
 * created fresh per instance.
 */
package app.codec;

public class ChainTables {

    public CodeCounts literal;
    public CodeCounts distance;
    public CodeCounts codeLength;
    public CodeCounts extra;

    public ChainTables() {
        this.literal = new CodeCounts();
        this.distance = new CodeCounts();
        this.codeLength = new CodeCounts();
        this.extra = new CodeCounts();
    }

}
