package app.codec;

public class HuffmanNode {
	public int weight;
	public int symbol;
	public HuffmanNode left;
	public HuffmanNode right;

	public HuffmanNode(int weight, int symbol) {
		this.weight = weight;
		this.symbol = symbol;
		this.left = null;
		this.right = null;
	}

	public void assignCodes(byte[] codeLengths, int depth) {
		if (this.left == null) {
			codeLengths[this.symbol] = (byte)depth;
		} else {
			depth++;
			this.left.assignCodes(codeLengths, depth);
			this.right.assignCodes(codeLengths, depth);
		}

	}

	public HuffmanNode(HuffmanNode left, HuffmanNode right) {
		this.left = left;
		this.right = right;
		this.weight = left.weight + right.weight;
		this.symbol = -1;
	}
}
