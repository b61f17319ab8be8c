package app.codec;

/** PRIORITY frame (type 2, RFC 9113 6.3); only its header is read. */
public class PriorityFrame extends Header2 {
}
