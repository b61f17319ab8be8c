/*
 * Bundles a key holder, envelope, response decoder, byte array, Huffman tree and record parser,
 * all null at first.
 */
package app.codec;

public class CipherContext {
	public KeyHolder header = null;

	public Envelope buffer = null;

	public ResponseDecoder table = null;

	public byte[] data;

	public HuffmanTree counter = null;

	public RecordParser digest = null;

	public CipherContext() {
		byte[] emptyBytes = CommandProcessor.emptyBytes;
	}
}
