package app.codec;

/**
 * A key as the certificate store holds it. Written from this part's callers (CipherContext, Envelope,
 * SelectionBuffer): they create it and hand it on to MessageCodec without reading any member of it.
 */
public class KeyHolder {
}
