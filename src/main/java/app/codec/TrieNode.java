package app.codec;

/**
 * A binary tree node holding a character value.
 */
public class TrieNode {
  /**
   * Tree left node or <code>null</code>.
   */
  public TrieNode left = null;
  /**
   * Tree right node or <code>null</code>.
   */
  public TrieNode right = null;
  /**
   * Character value of this node.
   */
  public char value;

  /**
   * Creates a new <code>TrieNode</code> instance.
   *
   * @param value unused node
   * @param left tree left node or <code>null</code>
   * @param right tree right node or <code>null</code>
   */
  public TrieNode(final TrieNode value, final TrieNode left, final TrieNode right) {
    this.left = left;
    this.right = right;
  }
}
