package app.codec;

/**
 * The Class AesDefault.
 */
public class AesDefault extends RawBytesBlock {}
