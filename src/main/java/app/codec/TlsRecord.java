package app.codec;

/** A TLS record held by {@link SslHandshake} (pending, inbound, outbound); none is built yet. */
public class TlsRecord {
}
