/*
 * Groups four CodeCounts tables, for literal, distance, code-length and extra symbols, each
 * created fresh per instance.
 */
package app.codec;

public class ContextTables {

    public CodeCounts literal;
    public CodeCounts distance;
    public CodeCounts codeLength;
    public CodeCounts extra;

    public ContextTables() {
        this.literal = new CodeCounts();
        this.distance = new CodeCounts();
        this.codeLength = new CodeCounts();
        this.extra = new CodeCounts();
    }
}
