package app.codec;

/** A node of {@link CodeTable}: its two branches, and at a leaf the decoded character. */
public class CodeNode {
    public CodeNode zero;
    public CodeNode one;
    public char value;
}
