package app.codec;

public class IntStack {
	public int[] items;
	public int capacity;
	public int size;

	public IntStack() {
		this.items = new int[16];
		this.capacity = 16;
		this.size = 0;
	}

	public int peek() {
		return this.items[this.size - 1];
	}

	public int pop() {
		return this.items[--this.size];
	}
}
