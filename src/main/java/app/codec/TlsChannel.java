package app.codec;

/**
 * A channel type that adds no members to CompoundFilter.
 */
public class TlsChannel extends CompoundFilter {
}
