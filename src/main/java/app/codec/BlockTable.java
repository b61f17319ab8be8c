package app.codec;

/**
 * The mixer table of {@link CipherState2}. Written from its one caller, which only creates it; nothing in
 * the tree reads it.
 */
public class BlockTable {
}
