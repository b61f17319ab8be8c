package app.codec;

import crypto.CryptoException;

/**
 * The priority queue of {@link HuffmanEncoder}'s code building: a binary min-heap of {@link HuffmanNode}s by
 * weight, started with a leaf for every symbol whose frequency is not zero. Written from its caller; with fewer
 * than two such symbols there is no tree to build, which it reports with error 132 (the caller then gives the
 * symbol a one-bit code).
 */
public class MinHeap {

    public HuffmanNode[] nodes;
    public int size;

    public MinHeap(short[] frequencies, int count) {
        nodes = new HuffmanNode[count];
        for (int symbol = 0; symbol < count; symbol++) {
            if (frequencies[symbol] != 0) {
                push(new HuffmanNode(frequencies[symbol] & 0xffff, symbol));
            }
        }
        if (size < 2) {
            throw new CryptoException(132, "MinHeap: fewer than two symbols in use");
        }
    }

    private boolean lighter(int a, int b) {
        return nodes[a].weight < nodes[b].weight || nodes[a].weight == nodes[b].weight && nodes[a].symbol < nodes[b].symbol;
    }

    private void swap(int a, int b) {
        HuffmanNode node = nodes[a];
        nodes[a] = nodes[b];
        nodes[b] = node;
    }

    public void push(HuffmanNode node) {
        int i = size++;
        nodes[i] = node;
        while (i > 0 && lighter(i, (i - 1) / 2)) {
            swap(i, (i - 1) / 2);
            i = (i - 1) / 2;
        }
    }

    /** Takes out the lightest node. */
    public HuffmanNode pop() {
        if (size == 0) {
            throw new CryptoException(132, "MinHeap: empty");
        }
        HuffmanNode top = nodes[0];
        nodes[0] = nodes[--size];
        nodes[size] = null;
        for (int i = 0; ; ) {
            int child = 2 * i + 1;
            if (child >= size) {
                break;
            }
            if (child + 1 < size && lighter(child + 1, child)) {
                child++;
            }
            if (!lighter(child, i)) {
                break;
            }
            swap(i, child);
            i = child;
        }
        return top;
    }
}
