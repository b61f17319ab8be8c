package app.codec;

/** A key-engine entry of the provider registry, written from that one caller; nothing reads a member of it. */
public class RsaCrtSigner extends KeySizeSpec {
}
