package app.codec;

/** Protocol version checks. */
public class TlsContext {
    /**
     * Whether the version derives its keys with the suite's own hash rather than the MD5/SHA-1 PRF:
     * TLS 1.3 (0x0304), DTLS 1.2 (0xFEFD) and DTLS 1.3 (0xFEFC).
     */
    public static boolean isModernVersion(short version) {
        return version == 0x0304 || version == (short) 0xFEFD || version == (short) 0xFEFC;
    }
}
