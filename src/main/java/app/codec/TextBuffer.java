/*
 * Keeps text in a StringBuffer whose characters stand for bytes one to one: each byte b becomes
 * char (b & 0xFF), and a char goes back to a byte by keeping its low 8 bits. The instance methods
 * copy, compare, trim, resize, parse and rewrite that single buffer. Most of them return 0 instead
 * of a status. The static format method reads a printf-style subset of specifiers and feeds
 * appendFormat and setFormat, and appendHexDump writes a 16-bytes-per-line dump using a line
 * template that it copies again for each line.
 */
package app.codec;

import crypto.CryptoException;
import java.util.Locale;
import text.TextBuilder;
import util.ChallengeUtils;

public class TextBuffer {

    // ---------- Fields ----------

    public StringBuffer buffer;

    // ---------- Static utility methods ----------

    public static char byteToChar(byte b) {
        int x = (int) (b & 0xFF);
        return (char) x;
    }

    public static String bytesToString(final byte[] data,
                                        final int offset,
                                        final int count) {
        StringBuffer buf = new StringBuffer();
        // Stops at offset+count or at the end of the array, whichever comes first, so a count that
        // is too large yields a shorter string rather than an exception.
        for (int i = offset; i < offset+count && i < data.length; i++) {
            buf.append(byteToChar(data[i]));
        }
        return buf.toString();
    }

    public static byte[] stringToBytes(final String str) {
        byte[] data = new byte[str.length()];
        for (int i = 0; i < str.length(); i++) {
            // The cast keeps only the low 8 bits, so chars up to 0xFF round-trip with byteToChar
            // and any higher char loses its upper bits.
            data[i] = (byte) str.charAt(i);
        }
        return data;
    }


    // ---------- PUBLIC API ----------

    public void clear() {
        int size = buffer.length();
        // Overwrites every character with zero before the delete, so the old text is cleared from
        // the backing storage and not merely hidden behind a zero length.
        for (int i=0; i<size; i++) {
            buffer.setCharAt(i, (char) 0);
        }
        buffer.delete(0, size);
    }

    public static String format(String fmt, Object... args) {

        StringBuilder buf = new StringBuilder();

        // argIndex walks args in specifier order, and fi is the read position in fmt; every
        // specifier consumes exactly one argument.
        int argIndex = 0;
        int fi = 0;

        while (fi < fmt.length()) {

            // Regular characters (no meaning)
            //
            char c = fmt.charAt(fi);
            // A '%' that is the last character has nothing to introduce, so it is copied literally
            // like any other character.
            if (c != '%' || fi == fmt.length() - 1) {
                buf.append(c);
                fi++;
                continue;
            }

            // Escaped percent sign
            //
            if (fmt.charAt(fi+1) == '%') {
                buf.append('%');
                fi += 2;
                continue;
            }

            // Records where the specifier starts so the error messages below can quote the whole
            // specifier text, from here through fi.
            int sciOffset = fi;
            fi++;

            // Format flag (a single one)
            //
            char flag = 0;
            c = fmt.charAt(fi);
            // Only one flag is read, and '0' is taken as a flag here, so in "%05d" the flag is '0'
            // and the width parsed next is 5.
            if (c == '-' || c == '+' || c == ' ' || c == '#' || c == '0') {
                fi++;
                flag = c;
            }

            // Field width
            //
            int width = -1;
            // Width stays -1 when absent; a specifier cut off by the end of fmt makes charAt throw
            // StringIndexOutOfBoundsException.
            if (fmt.charAt(fi) >= '0' && fmt.charAt(fi) <= '9') {
                width = (fmt.charAt(fi) - '0');
                fi++;
                while (fi<fmt.length() && fmt.charAt(fi) >= '0' && fmt.charAt(fi) <= '9') {
                    width *= 10;
                    width += (fmt.charAt(fi) - '0');
                    fi++;
                }
            }

            // Precision field (.[num])
            //
            int precision = -1;
            // A dot without digits, as in "%.f", leaves precision at -1, so no digit adjustment
            // happens later.
            if ((c = fmt.charAt(fi)) == '.') {

                fi++; // Skip dot

                if (fmt.charAt(fi) >= '0' && fmt.charAt(fi) <= '9') {
                    precision = (fmt.charAt(fi) - '0');
                    fi++;
                    while (fi<fmt.length() && fmt.charAt(fi) >= '0' && fmt.charAt(fi) <= '9') {
                        precision *= 10;
                        precision += (fmt.charAt(fi) - '0');
                        fi++;
                    }
                }
            }

            // Size modifiers
            //
            c = fmt.charAt(fi);
            String sizeMod = "";
            boolean optokay = false;
            // Size modifiers only decide which conversion letters are accepted after them (for
            // example 'L' only with floating letters, and 'c' or 's' only after a single 'l');
            // they do not change how the value is converted below.
            switch (c) {
            case 'l':
                if (fmt.charAt(fi+1) == 'l') {
                    sizeMod = ChallengeUtils.unscrambleText(6, "jk");
                    fi += 2;
                }
                else {
                    sizeMod = "l";
                    fi++;
                }
                c = fmt.charAt(fi);
                optokay = (c == 'd' || c == 'i' || c == 'u' || c == 'o' || c == 'x' || c == 'X'|| c == 'n' ||
                           ((c == 'c' || c == 's') && sizeMod.equals("l")));
                break;
            case 'h':
                fi++;
                if (fmt.charAt(fi) == 'h') {
                    sizeMod = ChallengeUtils.unscrambleText(1815, "\u007fp");
                    fi++;
                }
                c = fmt.charAt(fi);
                optokay = (c == 'd' || c == 'i' || c == 'u' || c == 'o' || c == 'x' || c == 'X' || c == 'n');
                break;
            case 'j': case 'z': case 't':
                sizeMod = "" + c;
                fi++;
                c = fmt.charAt(fi);
                optokay = (c == 'd' || c == 'i' || c == 'u' || c == 'o' || c == 'x' || c == 'X' || c == 'n');
                break;
            case 'L':
                sizeMod = "" + c;
                fi++;
                c = fmt.charAt(fi);
                optokay = (c == 'f' || c == 'F' || c == 'e' || c == 'E' || c == 'g' || c == 'G' || c == 'a' || c == 'A');
                break;
            case 'd': case 'i': case 'u': case 'o': case 'x': case 'X': case 'n': case 'f': case 'F': case 'e': case 'E':
            case 'g': case 'G': case 'a': case 'A': case 'c': case 's':
                optokay = true;
                break;
            }

            // Any letter not in the switch, or a modifier paired with a letter it does not allow,
            // ends formatting with a CryptoException quoting the specifier.
            if (!optokay) {
                throw new CryptoException(0, TextBuilder.appendDecoded(88, "\u007fy3(|31+`2734*43--d",
                        new StringBuilder().append(ChallengeUtils.unscrambleText(174, "Z@T^(3@}s7~vhv}i>l43+-#ea"))
                        .append(fmt.substring(sciOffset, fi + 1))));
            }

            // Conversion
            //
            String chunk2 = "";
            // Fewer arguments than specifiers makes this index throw
            // ArrayIndexOutOfBoundsException.
            Object arg = args[argIndex];
            argIndex++;

            // Signed integer
            //
            if (c == 'd' || c == 'i') {

                long val = toLongValue(arg, false);
                chunk2 = "" + val;
                if (chunk2.length() > 0) {

                    // The '+' or ' ' flag is prepended only to non-negative values, so %+d gives
                    // "+5" for 5 and "-5" for -5.
                    if (flag == ' ' || flag == '+') {
                        if (chunk2.charAt(0) != '-') {
                            chunk2 = "" + flag + chunk2;
                        }
                    }
                }
            }

            // Unsigned octal or hex int (small/cap)
            //
            else if (c == 'x' || c == 'o' || c == 'X') {

                // Converted as unsigned, so Integer -1 becomes 4294967295 and prints as
                // "ffffffff".
                long val = toLongValue(arg, true);

                String octal_hex = "";
                if (c == 'o') {
                    octal_hex = Long.toOctalString(val);
                }
                else {
                    octal_hex = Long.toHexString(val);
                }

                if (flag == '#') {
                    // The prefix is added before upper-casing, so with 'X' the prefix letters are
                    // upper-cased along with the digits.
                    octal_hex = TextBuilder.concat(new StringBuilder(), (c == 'o') ? "0" : ChallengeUtils.unscrambleText(145, "!j"), octal_hex);
                }

                if (c == 'X') {
                    octal_hex = octal_hex.toUpperCase();
                }

                chunk2 = octal_hex;
            }

            // String (empty ones are skipped)
            //
            else if (c == 's') {

                chunk2 = "" + arg;
                // An empty string consumes its argument but writes nothing, not even width
                // padding; fi++ moves past the 's' before looping.
                if (chunk2.length() == 0) {
                    fi++;
                    continue;
                }
            }
            else if (c == 'c') {

                // Char size modifier
                //
                if (arg instanceof Character) {
                    chunk2 = "" + arg;
                }
                else if (arg instanceof Integer) {
                    int i = ((Integer) arg).intValue();
                    // Integers outside the char range leave chunk2 empty, which is rejected by the
                    // empty-result check below.
                    if (i >= 0 && i <= 0xFFFF) {
                        chunk2 = "" + (char)(i & 0xFFFF);
                    }
                }
            }

            // Simple floating point
            //
            else if (c == 'f' || c == 'F') {

                double val = 0;
                if (arg instanceof Float) {
                    val = ((Float) arg).doubleValue();
                }
                else if (arg instanceof Double) {
                    val = (Double) arg;
                }
                else {
                    // Only Float and Double are accepted for 'f' and 'F'; any other argument type
                    // throws.
                    throw new CryptoException(0, ChallengeUtils.unscrambleText(3, "Jjsgkam*m`bo{?u}fvys7nxvny3"));
                }

                // Starts from Double.toString, so precision 0 or no precision keeps that text, for
                // example "2.5".
                chunk2 = "" + val;

                // Adjust number of digits to right of decimal point
                //
                if (precision > 0) {
                    // Pads or cuts the fraction to exactly precision digits: 2.5 with "%.3f" gives
                    // "2.5" plus two zeros, "2.500".
                    int dot = chunk2.indexOf(".");

                    if (dot < 0) {
                        chunk2 = chunk2 + "." + repeatChar('0', precision);
                    }
                    else {
                        int digits = chunk2.length() - dot - 1;

                        if (digits < precision) {
                            chunk2 = chunk2 + repeatChar('0', precision - digits);
                        }
                        else if (digits > precision) {

                            // low starts at the last kept digit
                            int dotAt = dot + precision;
                            // For "3.14159" with precision 2: dot 1, dotAt 3, high "3.1", low
                            // "4159"; low.charAt(1) is '1', so the result is "3.14". With "3.146"
                            // it is '6', so "3.14" is rounded up to "3.15".
                            String low = chunk2.substring(dotAt);
                            String high = chunk2.substring(0, dotAt);

                            if (low.charAt(1) >= '5') {

                                // Will round up
                                chunk2 = roundUpLastDigit(high + low.charAt(0));
                            }
                            else {
                                // Will stay same
                                chunk2 = TextBuilder.builderOf(high).append(low.charAt(0)).toString();
                            }
                        }
                    }
                }
            }

            // Nothing produced: unsupported conversion or argument
            //
            if (chunk2.length() == 0) {
                // Reached by conversions with no branch above, such as 'u', 'e' or 'g', and by a
                // 'c' argument that produced no character.
                throw new CryptoException(0, TextBuilder.appendDecoded(88, "\u007fy3(|31+`2734*43--d",
                        new StringBuilder().append(ChallengeUtils.unscrambleText(174, "Z@T^(3@}s7~vhv}i>l43+-#ea"))
                        .append(fmt.substring(sciOffset, fi + 1))));
            }

            // Apply flags
            //

            // Add (non-numeric) padding
            //
            if (width > chunk2.length()) {

                // Left justify
                //
                if (flag == '-') {
                    chunk2 = chunk2 + repeatChar(' ', width - chunk2.length());
                }

                // Right justify w/ zeroes
                //
                else if (flag == '0') {
                    // Zeros go after a leading minus sign, in front of the digits.
                    int signLen = (chunk2.charAt(0) == '-') ? 1 : 0;
                    // For "-42" with "%06d": signLen 1, three zeros go after the minus, giving
                    // "-00042".
                    chunk2 = chunk2.substring(0, signLen) + repeatChar('0', width - chunk2.length()) + chunk2.substring(signLen);
                }

                // Right justify w/ spaces
                //
                else {
                    // Default padding puts spaces on the left, so "%5d" of 42 gives "   42".
                    chunk2 = repeatChar(' ', width - chunk2.length()) + chunk2;
                }
            }

            buf.append(chunk2);

            // fi still points at the conversion letter at this point; this step moves past it.
            fi++;
        }

        return buf.toString();
    }

    public static long toLongValue(Object p, boolean unsigned) {

        long val;
        if (p instanceof Integer) {
            val = (Integer) p;
            if (unsigned) {
                // The mask turns negative ints into their 32-bit unsigned value; Short and
                // Character get a 16-bit mask the same way.
                val &= (long) 0xFFFFFFFFL;
            }
        }
        else if (p instanceof Short) {
            val = (Short) p;
            if (unsigned) {
                val &= (long) 0xFFFF;
            }
        }
        else if (p instanceof Character) {
            val = (Character) p;
            if (unsigned) {
                val &= (long) 0xFFFF;
            }
        }
        else if (p instanceof Long) {
            val = (Long) p;
        }
        else if (p instanceof Byte) {
            val = (Byte) p;
            // Byte is masked to 0..255 even when unsigned is false, so (byte)-1 always yields 255.
            val &= (long) 0xFF;
        }
        else {
            // Types other than the five boxed types listed above throw; a null p throws
            // NullPointerException from p.toString() instead.
            throw new CryptoException(0, ChallengeUtils.unscrambleText(-108, "]{`vtp~;usjzgdp#rdjrm)-") + p.toString() + "'");
        }

        return val;
    }

    private static String roundUpLastDigit(String s) {
        // Adds one to the last digit and carries leftward past the dot: "3.14" becomes "3.15" and
        // "9.99" becomes "10.00".
        char[] d = s.toCharArray();
        int i = d.length - 1;
        while (i >= 0) {
            if (d[i] == '.') {
                i--;
                continue;
            }
            // A leading non-digit such as '-' stops the carry, so the new "1" is inserted after
            // it: "-9.9" becomes "-10.0".
            if (d[i] < '0' || d[i] > '9') {
                break;
            }
            if (d[i] != '9') {
                d[i]++;
                return new String(d);
            }
            d[i] = '0';
            i--;
        }
        String r = new String(d);
        // Reached when every digit was a '9'. i then points just before the first digit (-1 when
        // there is no sign), and the "1" goes in that spot.
        return r.substring(0, i + 1) + "1" + r.substring(i + 1);
    }

    public static String repeatChar(char c, int count) {

        // A zero or negative count returns an empty string.
        StringBuilder buf = new StringBuilder();
        for (int i=0; i<count; i++) {
            buf.append(c);
        }
        return buf.toString();
    }

    public boolean equalsIgnoreCase(String str) {
        
        // A null argument is compared as the empty string, so an empty buffer equals null.
        if (str == null) {
            str = "";
        }

        return Base64Codec.sameIgnoreCase(contents(), str);
    }

    public boolean equalsBytes(final byte[] bytes) {
        // A null array counts as equal only to an empty buffer. Otherwise the bytes are compared
        // with the buffer's low-8-bit byte form.
        if (bytes == null && this.length() == 0) {
            return true;
        }

        byte[] ours = toBytes();
        boolean res = ByteBuilder.arrayEquals(ours, bytes);
        return res;
    }

    public TextBuffer() {
        buffer = new StringBuffer();
    }

    public String contents() {
        return buffer.toString();
    }

    @Override
    public String toString() {
        return contents();
    }

    public int length() {
        return buffer.length();
    }

    public char safeCharAt(int i) {
        // Indexes past the end return char 0, which trim relies on to stop its scan; a negative
        // index still throws.
        if (i >= this.length()) {
            return (char) 0;
        }

        return contents().charAt(i);
    }

    public int appendRepeatedByte(int numTimes, byte b) {
        // The byte is converted once with byteToChar, then the same char is appended numTimes
        // times. A count of zero or less appends nothing.
        char c = byteToChar(b);
        while (numTimes > 0) {
            buffer.append(c);
            numTimes--;
        }
        return 0;
    }

    public int appendRepeatedChar(int numTimes, char c) {
        while (numTimes > 0) {
            buffer.append(c);
            numTimes--;
        }
        return 0;
    }

    public int setLength(int newLen) {
        // Shrinking keeps the first newLen characters through substring; growing pads with spaces,
        // so setLength(5) on "ab" gives "ab   ".
        if (length() == newLen) {
            return 0;
        }

        // Shrink
        if (length() > newLen) {
            this.substring(0, newLen);
            return 0;
        }

        // Expand with spaces
        else {
            for (int i=length(); i<newLen; i++) {
                appendChar(' ');
            }
            return 0;
        }
    }

    public int setContent(String str) {
        if (str == null) {
            str = "";
        }
        // Clearing first and then appending replaces the whole content; null is treated as "".
        buffer.setLength(0);
        buffer.append(str);

        return 0;
    }

    public int trim() {
        int start = 0;
        // Only ' ' is removed, not tabs or other whitespace; the scan stops at the end because
        // safeCharAt returns 0 there.
        while (safeCharAt(start) == ' ') {
            start++;
        }
        if (start > length()) {
            start = length();
        }
        this.setContent(buffer.substring(start));

        int end = length();
        // For "  ab ": the leading pass leaves "ab ", end drops to 2, and setLength(2) gives "ab".
        while (end > 0 && safeCharAt(end - 1) == ' ') {
            end--;
        }
        return this.setLength(end);
    }

    public int indexOf(String str) {
        return buffer.indexOf(str);
    }

    public int indexOfChar(char c) {
        // The char is searched for as a one-character string; -1 means it is absent.
        return buffer.indexOf("" + c);
    }

    @Override
    public boolean equals(Object obj2) {

        boolean equal;
        // A String argument is compared by content with null-free semantics, while any other
        // object, including another TextBuffer, falls back to identity equality from Object.
        if (obj2 instanceof String) {
            equal = equalsString((String) obj2);
        }
        else {
            equal = super.equals(obj2);
        }
        return equal;
    }

    public boolean equalsString(String s) {

        if (s == null) {
            s = "";
        }

        return this.contents().equals(s);
    }

    public int appendIntString(int i) {

        StringBuilder buf = new StringBuilder();
        // Appends a fixed decoded prefix followed by the hex form of i from Base64Codec.intToHex,
        // all through append2.
        buf.append(ChallengeUtils.decodeText("4}", 4));
        buf.append(Base64Codec.intToHex(i));
        return append2(buf.toString());
    }

    public int append2(String chunk) {
        // A null chunk is ignored and leaves the buffer unchanged.
        if (chunk != null) {
            buffer.append(chunk);
        }
        return 0;
    }

    public int appendBytes(final byte[] data) {
        if (data != null) {
            this.buffer.append(bytesToString(data, 0, data.length));
        }
        return 0;
    }

    public int appendBytesPrefix(final byte[] data, int length) {
        // Nothing is appended for a length of zero or less; a length beyond data.length appends
        // only the available bytes.
        if (length > 0) {
            this.buffer.append(bytesToString(data, 0, length));
        }
        return 0;
    }

    public int appendEncodedBytes(byte[] data, int offset, int length) {
        // Runs Base64Codec's encoder over data[offset, offset+length) and appends the resulting
        // text.
        String result = Base64Codec.newString(Base64Codec.runEncoder(8, data, offset, length, true));
        this.append2(result);
        return 0;
    }

    public int appendPrefix(String chunk, int len) {
        if (len > 0) {
            // The len must not exceed the chunk's length, or substring throws.
            this.buffer.append(chunk.substring(0, len));
        }
        return 0;
    }

    public int appendChar(char c) {
        buffer.append(c);
        return 0;
    }

    public int appendByte(byte b) {
        buffer.append(byteToChar(b));
        return 0;
    }

    public int appendBuffer(TextBuffer other) {
        this.setPrefix(other.contents(), other.length());
        return 0;
    }

    public int appendInt(int i) {
        buffer.append("" + i);
        return 0;
    }

    public int setByteAt(int pos, byte c) {
        if (length() <= pos) {
            // Grows the buffer with spaces so pos becomes valid: length 2 and pos 4 pad three
            // spaces, then index 4 is set.
            setLength(pos + 1);
        }

        buffer.setCharAt(pos, byteToChar(c));
        return 0;
    }

    public boolean startsWith2(String s) {

        if (s == null) {
            s = "";
        }

        return contents().startsWith(s);
    }

    public int reset() {
        buffer.setLength(0);
        return 0;
    }

    public int appendLong(long x) {
        buffer.append("" + x);
        return 0;
    }

    public int setBytes(final byte[] data) {
        if (data == null) {
            this.reset();
            return 0;
        }

        this.setContent(bytesToString(data, 0, data.length));
        return 0;
    }

    public int assignBytesPrefix(final byte[] data, int len) {
        if (data == null) {
            this.reset();
            return 0;
        }

        // A null array empties the buffer, while a negative len leaves it unchanged.
        if (len >= 0) {
            this.setContent(bytesToString(data, 0, len));
        }
        return 0;
    }

    public boolean matchesBytesPrefix(final byte[] other, int len) {
        // A null array matches only an empty buffer, mirroring equalsBytes.
        if (other == null && this.length() == 0) {
            return true;
        }

        // The buffer must hold exactly len characters and the array at least len bytes; only the
        // first len bytes of the array are compared.
        if (this.length() != len || other.length < len) {
            return false;
        }

        byte[] otherShort = Base64Codec.copyRange(other, 0, len);
        byte[] otherCopy = this.toBytes();
        boolean ret = ByteBuilder.arrayEquals(otherCopy, otherShort);
        return ret;
    }

    public int setLower() {
        String contents2 = contents();
        // An empty locale is the root locale, so case mapping does not depend on the default
        // locale (for example Turkish dotted and dotless 'i').
        contents2 = contents2.toLowerCase(new Locale(""));
        this.setContent(contents2);
        return 0;
    }

    public int setUpper() {
        String contents2 = contents();
        contents2 = contents2.toUpperCase(new Locale(""));
        this.setContent(contents2);
        return 0;
    }

    public int setPrefix(String str, int len) {
        if (str == null) {
            str = "";
        }
        if (len >= 0) {
            // Replaces the content with the first len characters of str; a negative len is
            // ignored, and a len longer than str throws.
            this.setContent(str.substring(0, len));
        }
        return 0;
    }

    public String substringFrom(int start) {
        String result;
        // An out-of-range start returns "" rather than throwing.
        if (start >= 0 && start < length()) {
            result = buffer.substring(start);
        }
        else {
            result = "";
        }
        return result;
    }

    public int substring(int start, int end) {
        this.setContent(buffer.substring(start, end));
        return 0;
    }

    public byte[] bytesFrom(int start) {
        byte[] res;
        // Out-of-range start gives null here, not an empty array.
        if (start >= 0 && start < length()) {
            res = stringToBytes(substringFrom(start));
        }
        else {
            res = null;
        }
        return res;
    }

    public byte[] toBytes() {
        return stringToBytes(contents());
    }

    public int appendFormat(String fmt, Object... args) {
        this.append2(TextBuffer.format(fmt, args));
        return 0;
    }

    public int setFormat(String fmt, Object... args) {
        this.setContent(TextBuffer.format(fmt, args));
        return 0;
    }

    public long toLong() {

        String content = contents();

        long ret = 0;
        if (content != null && content.length() != 0) {
            
            long coeff = 1;
            int i = 0;
            // Accepts an optional leading '-' and then digits up to the first non-digit: "12ab"
            // gives 12, while "-", "abc" and "+5" give 0.
            if ('-' == content.charAt(0)) {
                coeff = -1;
                i++;
            }
            long value = 0;
            while (i < content.length() && content.charAt(i) >= '0' && content.charAt(i) <= '9') {
                // No range check is made, so values beyond the long range wrap around.
                value = 10 * value + (content.charAt(i) - '0');
                i++;
            }
            ret = coeff * value;
        }
        return ret;
    }

    public int toInt() {

        String content = contents();

        int ret = 0;
        if (content != null && content.length() != 0) {

            int coeff = 1;
            int i = 0;
            if ('-' == content.charAt(0)) {
                coeff = -1;
                i++;
            }
            // Same parsing as toLong but in int arithmetic, so values past the int range wrap.
            int value = 0;
            while (i < content.length() && content.charAt(i) >= '0' && content.charAt(i) <= '9') {
                value = 10 * value + (content.charAt(i) - '0');
                i++;
            }
            ret = coeff * value;
        }
        return ret;
    }

    public int dropFirst(int num) {
        // Keeps the text from index num onward; num greater than the length throws.
        this.setContent(buffer.substring(num));
        return 0;
    }

    public int replaceAll(String from, String to) {

        // An empty search string would match at every position, so it is treated as nothing to
        // replace.
        if (from == null || from.length() == 0) {
            return 0;
        }

        if (to == null) {
            to = "";
        }

        int pos = 0;
        while (pos >= 0) {
            pos = buffer.indexOf(from, pos);
            if (pos >= 0) {
                buffer.replace(pos, pos + from.length(), to);
                // Skipping past the inserted text prevents matching inside it, so replacing "a"
                // with "aa" ends; matches do not overlap, and "aaa" with "aa" to "b" gives "ba".
                pos += to.length();
            }
        }

        return 0;
    }

    public int hexDump(byte[] data) {
        // A null array appends nothing. Otherwise the whole array is dumped with an empty line
        // prefix.
        if (data == null) {
            return 0;
        }

        return appendHexDump(data, 0, data.length, "");
    }

    public int appendHexDump(byte[] data, int start, int length, String prefix) {

        // Returns without output for a null or empty array; a zero length with non-empty data also
        // writes no lines.
        if (data == null || data.length == 0) {
            return 0;
        }

        // Table of the uppercase hex digits 0-9 and A-F, indexed by nibble value.
        byte[] digits = new byte[16];
        digits[0] = '0';
        digits[1] = '1';
        digits[2] = '2';
        digits[3] = '3';
        digits[4] = '4';
        digits[5] = '5';
        digits[6] = '6';
        digits[7] = '7';
        digits[8] = '8';
        digits[9] = '9';
        digits[10] = 'A';
        digits[11] = 'B';
        digits[12] = 'C';
        digits[13] = 'D';
        digits[14] = 'E';
        digits[15] = 'F';

        // Line template; a fresh copy is taken for every line
        byte[] savePtr = Base64Codec.stringToBytes(ChallengeUtils.unscrambleText(5, "%&'()*+,-./0123456789:;<=>? !\"#$%&'()*+,-./0123456789:;<=>?`abcdefg"));
        // Each line is written into a copy so the template itself stays unchanged for later lines.
        byte[] lastlineh = Base64Codec.copyRange(savePtr, 0, savePtr.length);
        // Rounds length up to a whole number of 16-byte lines: a length of 20 gives 32, so two
        // lines are written.
        int iters = ((length + 15) / 16) * 16;
        for (int i = 0; i < iters; ) {

            for (int k = 0; k < 16; k++) {
                if (i < length) {

                    // Get character
                    //
                    byte c = data[i + start];

                    // Calc upper and lower digits
                    //
                    int upper = ((c & 0xFF) >> 4);
                    // Masking to 0xFF before the shift keeps negative bytes from bringing sign
                    // bits into the upper nibble.
                    int lower = (c & 0x0F);

                    // Set hex equivalent
                    //
                    lastlineh[3 * k] = digits[upper];
                    // Each byte takes three template columns, which leaves the template's own
                    // separator character after its two hex digits.
                    lastlineh[3 * k + 1] = digits[lower];

                    // Set ASCII component (starts at column 51)
                    //
                    if (c < 32 || c > 126) {
                        // Signed bytes above 127 are negative here, so they fail the c < 32 test
                        // and show as '.' (ASCII 46) along with control characters.
                        c = 46;
                    }
                    // Positions past length on the final line are skipped above, so they keep the
                    // template's characters.
                    lastlineh[51 + k] = c;
                }

                i++;
            }
            
            // The optional prefix starts each dump line.
            if (!Base64Codec.isEmpty(prefix)) {
                this.append2(prefix);
            }
            // By now i has advanced by 16, so i - 16 is the offset of this line's first byte
            // relative to start, written in the format Base64Codec.longToBase produces.
            this.append2(Base64Codec.longToBase(i - 16, 4, true));
            this.append2(ChallengeUtils.unscrambleText(0x27, "'("));
            this.append2(Base64Codec.newStringUtf8(lastlineh));

            // The extra text after a line is appended only when more data follows.
            if (i < length) {
                this.append2(ChallengeUtils.unscrambleText(0x573, "^^"));
            }

            // Recopying the template means a short final line cannot show bytes left over from the
            // previous line.
            lastlineh = Base64Codec.copyRange(savePtr, 0, savePtr.length);
        }

        return 0;
    }
}
