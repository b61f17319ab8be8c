package app.codec;

/**
 * Options handed to the constructors of {@link StreamDecoder}, {@link CascadeCipher}, {@link BerOctetString} and
 * {@link TaggedCodec}. Written from those calls; none of them reads anything from it.
 */
public class CodecOptions {
}
