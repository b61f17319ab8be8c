/*
 * Holds the three per-stream model objects and three integer state counters, all starting empty or
 * zero.
 */
package app.codec;

public class StreamState {

	public TextBuffer literalModel = new TextBuffer();
	public StringList matchModel = new StringList();
	public ByteStringBuilder distanceModel = new ByteStringBuilder();
	public int lengthState = 0;
	public int posState = 0;
	public int mode = 0;
}
