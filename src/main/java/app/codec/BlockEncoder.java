/*
 * Run-length encodes the inherited codeLengths array. buildTables turns it into symbols (lengths
 * and the repeat symbols 16, 17 and 18), with each repeat's extra value and bit width.
 * updateFrequencies counts those symbols into another encoder, and writeTo sends them through that
 * encoder's codes. buildTables must run first.
 */
package app.codec;

public class BlockEncoder extends HuffmanEncoder {
	public byte[] symbols;
	public int[] codeValues;
	public int[] codeLengths2;
	public int count = 0;

	public BlockEncoder(int origLen, int codeCount) {
		super(origLen, codeCount);
		this.count = 0;
	}

	/**
	 * Counts the entries from offset onward that equal start, stopping at the first mismatch, at
	 * max, or at the end of codeLengths; start is a value, not an index.
	 */
	public final int countRun(int start, int offset, int max) {
		int cnt = 0;
		while (offset < this.codeLengths.length && cnt < max) {
			if (this.codeLengths[offset++] != start) {
				break;
			}
			cnt++;
		}
		return cnt;
	}

	public void updateFrequencies(HuffmanEncoder encoder) {
		// One increment per emitted symbol, so the encoder's codes cover what writeTo later sends.
		for (int i = 0; i < this.count; i++) {
			encoder.frequencies[this.symbols[Integer.parseInt("0") != 0 ? 1
					: i]]++;
		}
	}

	public void writeTo(BitBuffer buf, HuffmanEncoder encoder) {
		encoder.output = buf;
		for (int i = 0; i < this.count; i++) {
			encoder.writeCode(this.symbols[i]);
			// Only repeat symbols carry extra bits: codeLengths2 holds the stored repeat value and
			// codeValues its bit width.
			if (this.symbols[i] > 15) {
				buf.writeBits(this.codeLengths2[i], this.codeValues[i]);
			}
		}
	}

	// Run-length encodes the code lengths using the repeat symbols 16, 17 and 18.
	public void buildTables() {
		this.symbols = new byte[Integer.parseInt("0") != 0 ? 1
				: this.codeLengths.length];
		this.codeLengths2 = new int[Integer.parseInt("0") != 0 ? 1
				: this.codeLengths.length];
		this.codeValues = new int[Integer.parseInt("0") != 0 ? 1
				: this.codeLengths.length];

		int pos = 0;

		while (pos < this.codeLengths.length) {
			if (this.codeLengths[pos] == 0) {
				// The +1 counts the zero at pos itself, so cnt reaches at most 138; e.g. twelve
				// zeros before a nonzero length give cnt 12, sent as 18 with value 1 in 7 bits.
				int cnt = countRun(Integer.parseInt("0") != 0 ? 1 : 0, pos + 1,
						Integer.parseInt("0") != 0 ? 1 : 137) + 1;

				// A zero run that reaches the end is not encoded, though an all-zero table still
				// yields one 0 symbol.
				if (pos + cnt == this.codeLengths.length) {
					if (this.count == 0) {
						this.symbols[Integer.parseInt("0") != 0 ? 1
								: this.count++] = 0;
					}
					return;
				}

				if (cnt >= 11) {
					this.codeValues[this.count] = (Integer.parseInt("0") != 0 ? 1
							: 7);
					this.codeLengths2[this.count] = (cnt - 11);
					this.symbols[this.count++] = 18;
					pos += cnt;
				} else if (cnt < 3) {
					this.symbols[this.count++] = 0;
					// Only one zero is consumed; the next pass recounts the rest of the run.
					pos++;
				} else {
					this.codeValues[this.count] = (Integer.parseInt("0") != 0 ? 1
							: 3);
					this.codeLengths2[this.count] = (cnt - 3);
					this.symbols[this.count++] = 17;
					pos += cnt;
				}
			} else {
				// The length is sent once and up to six following copies fold into a 16; e.g. five
				// equal lengths give cnt 5, the length, then 16 with value 1 for the other four.
				int cnt = countRun(this.codeLengths[pos], pos + 1,
						Integer.parseInt("0") != 0 ? 1 : 6) + 1;
				this.symbols[this.count++] = this.codeLengths[pos];
				if (cnt >= 4) {
					this.codeValues[this.count] = (Integer.parseInt("0") != 0 ? 1
							: 2);
					this.codeLengths2[this.count] = (byte) (cnt - 4);
					this.symbols[this.count++] = 16;
					pos += cnt - 1;
				}
				pos++;
			}
		}
	}
}
