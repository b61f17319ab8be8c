package app.codec;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/**
 * The base of the vendor licence check (app.license.LicenseVerifier): byte helpers, the licence type letters,
 * the dates a licence carries, the host key, and the signature check.
 * <p>
 * The vendor's signature scheme is not in the tree and its seeds are placeholders, so {@link #verifyCode}
 * accepts no code: every licence is refused.
 */
public class CodeUtils {

    /** The result code of a licence whose signature does not verify. */
    public static final int BAD_SIGNATURE = 8;

    /** The result code of a time-limited licence outside its period. */
    public static final int EXPIRED = 9;

    public CodeUtils() {
    }

    /**
     * Checks the signature of a licence. No code verifies (see the class comment).
     *
     * @return 0 if the code verifies, else {@link #BAD_SIGNATURE}
     */
    public static int verifyCode(byte[] header, byte[] text, byte[] code, byte[] signature) {
        return BAD_SIGNATURE;
    }

    /** The byte as an upper-case ASCII letter. */
    public static int toUpperByte(int b) {
        return (b >= 'a' && b <= 'z') ? b - 32 : b;
    }

    /** Upper-cases the ASCII letters of a zero-terminated text in place, from start. */
    public static void sanitizeInPlace(byte[] text, int start) {
        for (int i = start; i < text.length && text[i] != 0; i++) {
            text[i] = (byte) toUpperByte(text[i]);
        }
    }

    /** The zero-terminated text in bytes[offset, offset + length). */
    public static String bytesToString(byte[] bytes, int offset, int length) {
        int end = offset;
        while (end < offset + length && end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, offset, end - offset, StandardCharsets.ISO_8859_1);
    }

    public static boolean isDefgCode(int type) {
        return type == 'D' || type == 'E' || type == 'F' || type == 'G';
    }

    public static boolean isCfgtCode(int type) {
        return type == 'C' || type == 'F' || type == 'G' || type == 'T';
    }

    public static boolean isXzCode(int type) {
        return type == 'X' || type == 'Z';
    }

    /**
     * The licence's date in days since 2000 (365 a year, 30 a month): month in bytes 6-7, day in 8-9,
     * year in 10-11, as LicenseVerifier.validateLicense reads them.
     */
    public static int daysSinceReference(byte[] lic) {
        return 365 * digits(lic, 10) + 30 * digits(lic, 6) + digits(lic, 8);
    }

    /**
     * A time-limited licence (type X or Z) holds for the number of days in bytes 12-13 from its date.
     *
     * @return 0, or {@link #EXPIRED} outside that period
     */
    public static int validateDate(byte[] lic) {
        if (!isXzCode(toUpperByte(lic[5]))) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int today = (now.get(Calendar.YEAR) - 2000) * 365 + (now.get(Calendar.MONTH) + 1) * 30
                + now.get(Calendar.DAY_OF_MONTH);
        int start = daysSinceReference(lic);
        int end = start + digits(lic, 12);
        return (today >= start && today <= end) ? 0 : EXPIRED;
    }

    /** Eight upper-case hex digits that name this host. */
    public static String computeHostKey() {
        String host;
        try {
            host = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            host = "";
        }
        return String.format("%08X", host.hashCode());
    }

    /** Writes data, mixed with the host and the key, as 128 hex digits into out. */
    public static void encodeBlock(byte[] out, byte[] data, byte[] host, byte[] key) {
        byte[] hex = "0123456789ABCDEF".getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < 64; i++) {
            int b = (i < data.length ? data[i] : 0) ^ host[i % host.length] ^ key[i % key.length];
            out[2 * i] = hex[(b >> 4) & 15];
            out[2 * i + 1] = hex[b & 15];
        }
        out[128] = 0;
    }

    /** Shifts every byte of the block by (to - from). */
    public static void addOffsetToBlock(byte[] block, byte from, byte to) {
        for (int i = 0; i < block.length; i++) {
            block[i] = (byte) (block[i] + (to - from));
        }
    }

    private static int digits(byte[] lic, int at) {
        return (lic[at] - '0') * 10 + (lic[at + 1] - '0');
    }
}
