package app.codec;

/** Marks the object that owns a connection (UdpConnection checks its first argument for it). */
public interface Owner {
}
