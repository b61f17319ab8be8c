/*
 * Static helpers for packing integers into bytes and back in both byte orders, hex formatting,
 * charset-aware text conversion, delimiter splitting and domain-label conversion. They also wrap a
 * Base64Stream in short runs. Each codec wrapper makes a fresh stream, sets its flags, feeds input
 * through writePlain or writeEncoded, sets mode, calls encode or decode, and reads encodedOutput
 * or decodedOutput. A CryptoException from that call becomes the inherited EMPTY_BYTES, except in
 * encodeWithEncoder. encryptData wraps a body between a lead line and an end line, and extractBody
 * searches for such marker lines to cut a body back out.
 */
package app.codec;

import crypto.CryptoException;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.UUID;
import java.util.Vector;
import scramble.Unscrambler;
import textutil.Builders;

public class Base64Codec extends SystemPaths {
	static {
		stringToBytes(Unscrambler.unscramble(-91, ""));
		stringToBytes(Unscrambler.unscramble(25, ""));
		Unscrambler.unscramble(629, "");
		Unscrambler.unscramble(4, "");
		Unscrambler.unscramble(124, "");
		Unscrambler.unscramble(36, "");
	}

	/**
	 * Runs the encoder over the whole array with padding turned off; the result is whatever
	 * Base64Stream produces for mode enc.
	 */
	public static byte[] hashBytes(int enc, byte[] data) {
		return runEncoder(enc, data, 0, data.length, false);
	}
	
	public static String substringFrom(String s, int from) {
		return s.substring(from);		 
	}
	
	public static String substringBuilder(StringBuilder sb, int start, int end) {
		return sb.substring(start, end);		 
	}
	
	/**
	 * Big-endian shifts earlier bytes up, so {0x01,0x02} gives 0x0102 = 258; little-endian puts
	 * byte k at bit 8*k, so the same bytes give 0x0201 = 513. With count above 4 the big-endian
	 * path keeps only the last four bytes.
	 */
	public static int bytesToInt(byte[] b, int start, int count, boolean asLittleEndian) {
		int n = 0;

		if (!asLittleEndian) {
			while (count-- > 0) {
				n = (n << 8) | (b[start++] & 0xff);
			}
		} else {
			int nBlock = 0;

			while (nBlock < count) {
				n |= (b[start++] & 0xff) << (8 * nBlock++);
			}
		}

		return n;
	}

	/**
	 * Only the first 0x1388 bytes are scanned, so a byte with its top bit set further on is not
	 * reported; a negative signed byte is one of 0x80..0xFF.
	 */
	public static boolean containsHighBytes(byte[] bytes) {
		int limit = Math.min(0x1388, bytes.length);		
		for (int i = 0; i < limit; i++) {
			if (bytes[i] < 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Feeds the bytes to the decoding path with mode 1, the same call decodeBase64String makes.
	 */
	public static byte[] compressBytes(byte[] bytes) {
		return runCodec(1, bytes, 0, bytes.length);
	}

	/**
	 * Null gives the shared empty array rather than a new one; otherwise the result is a fresh
	 * array of equal length.
	 */
	public static byte[] copyBytes(byte[] a) {
		if (a == null) {
			return EMPTY_BYTES;
		}
		byte[] b = new byte[a.length];
		System.arraycopy(a, 0, b, 0, a.length);
		return b;
	}

	/**
	 * Out-of-range arguments are clamped instead of throwing: for a length-10 array, offset 8 and
	 * n 5 shrink n to 2 and copy bytes 8 and 9; a negative offset starts at 0.
	 */
	public static byte[] copyRange(byte[] a, int offset, int n) {
		if (a == null)
			return EMPTY_BYTES;
		if (offset < 0)
			offset = 0;
		if (offset > a.length)
			offset = a.length;
		if (n < 0)
			n = 0;
		if (offset + n > a.length)
			n = a.length - offset;
		byte[] b = new byte[n];
		System.arraycopy(a, offset, b, 0, n);
		return b;
	}

	public static String substringRange(String s, int i0, int i1) {
		return s.substring(i0, i1);		
	}

	public static byte[] decodeBase64String(String b64) {
		return applyMode(1, stringToBytes(b64));
	}

	public static byte[] decodeHexString(String hex) {
		return applyMode(8, stringToBytes(hex));
	}

	/**
	 * Unlike the two methods above, this converts the text with the platform default charset
	 * before decoding.
	 */
	public static byte[] decompressString(String c) {
		return applyMode(14, c.getBytes());
	}

	/**
	 * A zero length returns early without touching the array; a named charset is tried first and
	 * any failure, including an unknown name, falls back to decodeText.
	 */
	public static String decodeWithCharset(byte[] bytes, int pt, int len, String charset) {
		if (len == 0)
			return "";
		if (charset != null && charset.length() > 0) {
			try {
				return new String(bytes, pt, len, charset);
			} catch (Exception e) {
				// fall back to the default text decoding
			}
		}
		return decodeText(bytes, pt, len);
	}

	/**
	 * If the named charset is unsupported, the platform default charset is used.
	 */
	public static String decodeText(byte[] b, int offset, int len) {
		try {
			return new String(b, offset, len, Unscrambler.unscrambleWithKey("", 76));
		} catch (UnsupportedEncodingException e) {
			return new String(b, offset, len);
		}
	}
	
	public static byte[] encodeBase64Url(byte[] bytes) {
		return encodeBase64Range(bytes, 0, bytes.length, true);
	}
	
	/**
	 * Null or empty input gives EMPTY_BYTES; pwd must not be null because it is upper-cased. The
	 * output is the lead line, then sLen in the builder's charset, then the body, a line end if
	 * needed, and the end line. keyType sets the dash count and 5 - keyType the padding spaces, so
	 * keyType 5 gives five dashes and no spaces, while values over 5 add no spaces. The body goes
	 * through the encoder at lineLen only when containsHighBytes finds a high byte in its first
	 * 0x1388 bytes; otherwise it is copied unchanged.
	 */
	public static byte[] encryptData(byte[] bytes, String pwd, int keyType, int lineLen, String len) {
		byte[] b = bytes;
		if (b == null || b.length == 0)
			return EMPTY_BYTES;
		String sLen = len;
		// A null len becomes empty; a non-empty len gets an extra piece from
		// Builders.appendDecoded unless it already ends with the checked suffix.
		if (len == null) {
			sLen = "";
		} else if (len.length() > 0 && !len.endsWith(Unscrambler.unscrambleWithKey("", 152))) {
			StringBuilder sb = new StringBuilder();
			sb.append(len);
			sLen = Builders.appendDecoded("", 129, sb);
		}
		String dashes = "";
		for (int i = 0; i < keyType; i++)
			dashes += "-";
		String spaces = "";
		for (int i = keyType; i < 5; i++)
			spaces += " ";
		String newHeader = dashes + spaces + Unscrambler.unscrambleWithKey("", 59) + pwd.toUpperCase()
				+ spaces + dashes + Unscrambler.unscrambleWithKey("", 4);
		byte[] lead = stringToBytes(newHeader);
		newHeader = dashes + spaces + Unscrambler.unscrambleWithKey("", 60) + pwd.toUpperCase()
				+ spaces + dashes + Unscrambler.unscrambleWithKey("", 6);
		byte[] end = stringToBytes(newHeader);
		if (containsHighBytes(bytes)) {
			Base64Stream e = new Base64Stream(null, new Object());
			e.writePlain(bytes, 0, bytes.length);
			e.mode = 1;
			e.lineLength = lineLen;
			e.encode();
			b = e.encodedOutput;
		}
		// the body is followed by a line end unless it already ends with one
		byte[] lineEnd = NEWLINE_BYTES;
		// Compares the last bytes of the body with NEWLINE_BYTES from the end backwards; a body
		// shorter than the line end counts as not having one.
		boolean hasLineEnd = b.length >= lineEnd.length;
		for (int i = 1; hasLineEnd && i <= lineEnd.length; i++) {
			if (b[b.length - i] != lineEnd[lineEnd.length - i])
				hasLineEnd = false;
		}
		byte[] trailer = hasLineEnd ? EMPTY_BYTES : NEWLINE_BYTES;
		ByteBuilder bb = new ByteBuilder().appendBytes(lead);
		bb = bb.appendBytes(getBytesWithCharset(sLen, bb.charset));
		return bb.appendBytes(b).appendBytes(trailer).appendBytes(end).toByteArray();
	}

	/**
	 * Each byte becomes two upper-case hex digits joined by single spaces, so {0x0A, (byte) 0xFF}
	 * gives "0A FF"; null gives "".
	 */
	public static String bytesToHexString(byte[] bytes) {
		if (bytes == null)
			return "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			sb.append(toHexByte(bytes[i]));
			if (i < bytes.length - 1)
				sb.append(" ");
		}
		return sb.toString();
	}

	/**
	 * A negative byte widens to an int such as "ffffffff", so only the last two digits are kept
	 * ("FF"); a single digit gets a leading zero, so 5 becomes "05".
	 */
	public static String toHexByte(int x) {
		try {
			String s = Integer.toHexString(x).toUpperCase();
			if (s.length() > 2)
				return s.substring(s.length() - 2);
			return (s.length() < 2 ? "0" + s : s);
		} catch (Exception e) {
			throw new CryptoException(202, Unscrambler.unscrambleWithKey("", 4));
		}
	}

	public static String bytesToString(byte[] bytes, String encoding) {
		return decodeWithCharset(bytes, 0, bytes.length, encoding);
	}

	/**
	 * Both arrays must be non-null; b1 is copied directly after b0.
	 */
	public static byte[] concatBytes(byte[] b0, byte[] b1) {
		int end = b0.length;
		byte[] bb = new byte[end + b1.length];
		System.arraycopy(b0, 0, bb, 0, b0.length);
		System.arraycopy(b1, 0, bb, b0.length, b1.length);
		return bb;
	}

	/**
	 * Text is converted with the platform default charset before encoding.
	 */
	public static String encodeBase64Of(int b64, String ptText) {
		byte[] bytes = ptText.getBytes();
		bytes = hashBytes(b64, bytes);
		return newString(bytes);
	}

	public static String encodeBase64String(byte[] bytes) {
		return newString(encodeBase64Range(bytes, 0, bytes.length, true));
	}

	/**
	 * The boolean is passed on as the urlSafe flag of encodeBase64Range.
	 */
	public static byte[] encodeBase64(byte[] bytes, boolean asLittleEndian) {
		return encodeBase64Range(bytes, 0, bytes.length, asLittleEndian);
	}

	/**
	 * The output has no padding and uses a 76-character line length; an encoding failure yields
	 * EMPTY_BYTES.
	 */
	public static byte[] encodeBase64Range(byte[] bytes, int offset, int len, boolean urlSafe) {
		Base64Stream b64 = new Base64Stream(null, new Object());
		b64.urlSafe = urlSafe;
		b64.appendPadding = false;
		b64.writePlain(bytes, offset, len);
		b64.mode = 1;
		b64.lineLength = 76;
		try {
			b64.encode();
		} catch (CryptoException e) {
			return EMPTY_BYTES;
		}
		return b64.encodedOutput;
	}

	public static String[] split(String s, String chr) {
		return split(s, chr, false);
	}

	public static String[] split(String s, String chr, boolean trim) {
		return split(s, chr, trim, false);
	}

	/**
	 * Every character of chr acts as a delimiter. "a,,b" split on "," gives ["a","b"], or
	 * ["a","","b"] with keepEmpty. A trailing delimiter never yields an empty last part, because
	 * the tail is added only when start is still inside the string. Null or empty s gives an empty
	 * array.
	 */
	public static String[] split(String s, String chr, boolean trim, boolean keepEmpty) {
		if (s == null || s.length() == 0)
			return new String[0];
		char[] chars = s.toCharArray();
		char[] delims = chr.toCharArray();
		Vector<String> parts = new Vector<>();
		int start = 0;
		for (int i = 0; i < chars.length; i++) {
			for (int j = 0; j < delims.length; j++) {
				if (chars[i] != delims[j])
					continue;
				int end = i;
				if (trim) {
					// Trimming moves start and end inward over whitespace only within the current
					// piece, stopping where they meet.
					while (start < i && Character.isWhitespace(chars[start]))
						start++;
					while (start < end && Character.isWhitespace(chars[end - 1]))
						end--;
				}
				if (start != end || keepEmpty)
					parts.add(s.substring(start, end));
				start = i + 1;
				break;
			}
		}
		if (start < s.length()) {
			String last = s.substring(start);
			if (trim)
				last = last.trim();
			if (last.length() > 0 || keepEmpty)
				parts.add(last);
		}
		return parts.toArray(new String[0]);
	}

	/**
	 * Reads count bytes in big-endian order, like bytesToInt with asLittleEndian false.
	 */
	public static int readBytesToInt(byte[] b, int start, int count) {
		int v = 0;
		while (count-- > 0) {
			v = (v << 8) | (b[start++] & 0xFF);
		}
		return v;
	}

	/**
	 * Reads from the highest index downwards, so {0x01,0x02} from 0 with count 2 gives 0x0201; if
	 * start + count runs past the array, the loop never runs and 0 is returned.
	 */
	public static long readLongLittleEndian(byte[] b, int start, int count) {
		long l = 0;
		while (count > 0 && start + count <= b.length)
			l = (l << 8) | (b[start + --count] & 0xff);
		return l;
	}

	/**
	 * Big-endian; stops early at the array's end and returns the bytes gathered so far.
	 */
	public static long readLongBigEndian(byte[] b, int start, int count) {
		long l = 0;
		while (count-- > 0 && start < b.length)
			l = (l << 8) | (b[start++] & 0xff);
		return l;
	}

	/**
	 * Stores the low byte first at offset; the shift is signed, so bytes past the eighth repeat
	 * the sign.
	 */
	public static void writeLittleEndian(long x, byte[] b, int offset, int n) {
		int end = n + offset;
		while (offset < end) {
			b[offset++] = (byte) (x & 0xFF);
			x >>= 8;
		}
	}

	/**
	 * Fills from the last index back, so x = 0x0102 with n = 2 gives {0x01, 0x02}.
	 */
	public static void writeBigEndian(long x, byte[] b, int offset, int n) {
		for (int i = n + offset - 1; i >= offset; i--) {
			b[i] = (byte) (x & 0xFF);
			x >>= 8;
		}
	}

	public static String newUuid() {
		return UUID.randomUUID().toString();
	}

	public static byte[] getBytesCharset(String s) {
		try {
			return s.getBytes(Unscrambler.unscramble(735, ""));
		} catch (UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}

	public static byte[] stringToBytes(String s) {
		try {
			return s.getBytes(Unscrambler.unscramble(5, ""));
		} catch (UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}

	public static byte[] getBytesDefault(String s) {
		return s.getBytes();
	}

	/**
	 * Unlike the other charset helpers, an unknown charset is not replaced by the default; the
	 * failure is rethrown as CryptoException.
	 */
	public static byte[] getBytesWithCharset(String s, String charset) {
		try {
			return (charset == null || charset.length() == 0 ? s.getBytes()
					: s.getBytes(charset));
		} catch (Exception e) {
			throw new CryptoException(e);
		}
	}

	/**
	 * Uses keyType 5, so the marker lines have five dashes and no spaces, with a line length of 72
	 * and an empty len.
	 */
	public static byte[] encryptBytes(byte[] bytes, String pwd) {
		return encryptData(bytes, pwd, 5, 72, "");
	}

	public static byte[] encryptWithDefaultKey(byte[] bytes) {
		return encryptBytes(bytes, Unscrambler.unscrambleWithKey("", 5));
	}

	public static boolean bytesEqual(byte[] a, byte[] b) {
	    // Two nulls count as equal, while one null and one array do not.
	    if (a == null && b == null) {
	    	return true;
	    }
	    if (a == null || b == null || a.length != b.length) {
	        return false;
	    }
	    for (int i = 0; i < a.length; i++) {
	      if (a[i] != b[i]) {
	    	  return false;
	      }  
	    }
	    return true;
	}	
	public static byte[] intToBytes(int x) {
		return longToBytes((long) x, 4);
	}

	/**
	 * n is capped at 4, and the low n bytes are kept in big-endian order, so 0x01020304 with n = 2
	 * gives {0x03, 0x04}.
	 */
	public static byte[] intToBytesLength(int x, int n) {
		n = Math.min(n, 4);
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			b[n - 1 - i] = (byte) (x & 0xFF);
			x >>= 8;
		}
		return b;
	}

	/**
	 * Drops only zero bytes at the top and keeps at least one, then writes little-endian: 0x0102
	 * gives {0x02, 0x01} and 0 gives {0x00}.
	 */
	public static byte[] intToMinBytes(int x) {
		int[] b = new int[] { 0x000000FF, 0x0000FF00, 0x00FF0000, 0xFF000000 };
		int m = 4;
		while (m > 1 && (x & b[m - 1]) == 0)
			m--;
		byte[] bytes = new byte[m];
		for (int i = 0; i < m; i++) {
			bytes[i] = (byte) (x);
			x >>>= 8;
		}
		return bytes;
	}

	public static String intToHex(int x) {
		return Integer.toHexString(x);
	}

	/**
	 * Accepts only bytes 43..122 plus space, CR, LF and tab; an empty array counts as text.
	 */
	public static boolean isTextBytes(byte[] data) {
		for (int i = 0; i < data.length; i++)
			if (((data[i] & 0xFF) < 43 && !(data[i] == 32 || data[i] == 13 || data[i] == 10  || data[i] == 9)) 
					|| (data[i] & 0xFF) > 122)
				return false;
		return true;
	}

	/**
	 * Bytes all below 0x80 pass at once; otherwise the data must survive a round trip through
	 * newStringCharset and getBytesCharset byte for byte.
	 */
	public static boolean isUtf8Bytes(byte[] data) {
		boolean isUTF8 = true;
		for (int i = 0; i < data.length; i++)
			if ((data[i] & 0xFF) >= 0x80) {
				isUTF8 = false;
				break;
			}
		if (isUTF8)
			return true;
		String s = newStringCharset(data, 0, data.length);
		return ByteBuilder.arrayEquals(getBytesCharset(s), data);
	}

	public static boolean isAscii(String s) {
		if (isEmpty(s))
			return true;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Masking with 0xFF80 is non-zero for any char at or above 128.
			if ((c & 0xFF80) > 0)
				return false;
		}
		return true;
	}

	/**
	 * Three alternative full-stop characters are first turned into '.', then the string is split
	 * with trimming. Non-ASCII labels get the prefix plus Base64Stream.encodeLabel, and ASCII
	 * labels are copied. Because split drops empty parts, "a..b" becomes "a.b" and a trailing dot
	 * is lost.
	 */
	public static String toAsciiDomain(String s) {
		if (isEmpty(s))
			return "";
		String result = "";
		String prefix = Unscrambler.unscramble(-46, "");
		// ideographic and fullwidth full stops count as label separators
		char[] dots = new char[4];
		dots[0] = '.';
		dots[1] = '\u3002';
		dots[2] = '\uFF0E';
		dots[3] = '\uFF61';
		for (int i = 1; i < dots.length; i++)
			s = s.replace(dots[i], dots[0]);
		String[] labels = split(s, "" + dots[0], true);
		for (int i = 0; i < labels.length; i++) {
			if (!isAscii(labels[i])) {
				result = result + prefix + Base64Stream.encodeLabel(labels[i]);
			} else {
				result = Builders.builderOf(result).append(labels[i]).toString();
			}
			if (i != labels.length - 1)
				result = Builders.builderOf(result).append(dots[0]).toString();
		}
		return result;
	}

	public static byte[] longToBytes(long x, int n) {
		byte[] b = new byte[n];
		writeBigEndian(x, b, 0, n);
		return b;
	}

	public static String longToBase(long x, int n, boolean isAscii) {
		return newString(Base64Stream.toEncoded(longToBytes(x, n), isAscii));
	}

	public static String longToHex(long x, int n) {
		return newString(hashBytes(8, longToBytes(x, n)));
	}

	public static long hexToLong(String xHex) {
		return Long.parseLong(xHex, 16);
	}

	/**
	 * Parsing as an int means values above 7FFFFFFF throw NumberFormatException before widening to
	 * long.
	 */
	public static long parseHexInt(String xHex) {
		return Integer.parseInt(xHex, 16);
	}

	/**
	 * Surrounding whitespace is trimmed; any parse failure, including null, becomes
	 * CryptoException 202 carrying the original message.
	 */
	public static int parseIntOrThrow(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			throw new CryptoException(202,
					Unscrambler.unscramble(47, "") + CryptoException.messageOf(e));
		}
	}

	public static String newString(byte[] bytes) {
		return new String(bytes);
	}

	public static String newString(byte[] b, int offset, int len) {
		return new String(b, offset, len);
	}

	public static String newStringCharset(byte[] b, int offset, int len) {
		try {
			return new String(b, offset, len, Unscrambler.unscramble(6, ""));
		} catch (UnsupportedEncodingException e) {
			return new String(b, offset, len);
		}
	}

	/**
	 * Drops a single trailing zero byte if there is one, so a length of 3 ending in 0 decodes 2
	 * bytes.
	 */
	public static String newStringTrimNull(byte[] b, int len) {
		if (b != null && len > 0 && b[len - 1] == 0)
			return newStringCharset(b, 0, len - 1);
		return newStringCharset(b, 0, len);
	}

	public static String newStringTrimNull(byte[] b) {
		if (b != null && b.length > 0 && b[b.length - 1] == 0)
			return newStringCharset(b, 0, b.length - 1);
		return newStringCharset(b, 0, b.length);
	}

	/**
	 * The text goes through the encoder with the given mode, then every regex match of the
	 * unscrambled pattern is removed.
	 */
	public static String digestToString(int binType, String utf8Text) {
		byte[] data = utf8Text.getBytes();
		return newString(hashBytes(binType, data))
				.replaceAll(Unscrambler.unscramble(75, ""), "");
	}
	
	public static String nullToEmptyString(String s) {
		return (s == null ? "" : s);
	}

	public static boolean isEmpty(String s) {
		return (s == null || s.length() <= 0);
	}

	public static byte[] applyMode(int mode, byte[] b) {
		return runCodec(mode, b, 0, b.length);
	}

	/**
	 * Decoding is non-strict; any CryptoException collapses to EMPTY_BYTES, so callers cannot tell
	 * failure from empty output.
	 */
	public static byte[] runCodec(int mode, byte[] bytes, int offset, int len) {
		Base64Stream codec = new Base64Stream(null, new Object());
		codec.strict = false;
		codec.writeEncoded(bytes, offset, len);
		codec.mode = mode;
		try {
			codec.decode();
		} catch (CryptoException e) {
			return EMPTY_BYTES;
		}
		return codec.decodedOutput;
	}

	/**
	 * Line breaks are turned off here, whatever line length the stream would otherwise use.
	 */
	public static byte[] runEncoder(int mode, byte[] bytes, int offset, int len, boolean padding) {
		Base64Stream codec = new Base64Stream(null, new Object());
		codec.insertLineBreaks = false;
		codec.appendPadding = padding;
		codec.writePlain(bytes, offset, len);
		codec.mode = mode;
		try {
			codec.encode();
		} catch (CryptoException e) {
			return EMPTY_BYTES;
		}
		return codec.encodedOutput;
	}
	
	public static String decodeBase64ToString(byte[] b) {
		return newStringUtf8(runEncoder(8, b, 0, b.length, false));
	}
	
	public static String newStringUtf8(byte[] b) {
		try {
			return new String(b, Unscrambler.unscrambleWithKey("", 156));
		} catch (UnsupportedEncodingException e) {
			return new String(b);
		}
	}

	public static byte[] nullToEmpty(byte[] b) {
		return b == null ? EMPTY_BYTES : b;
	}	

	public static boolean sameIgnoreCase(String a, String b) {
		return a.equalsIgnoreCase(b);
	}
	
	/**
	 * Both inputs are cut with the same key before comparison, so bodies without markers are
	 * compared as whole inputs.
	 */
	public static boolean digestEquals(byte[] s1, byte[] s2) {
		return ByteBuilder.arrayEquals(extractBody(s1, Unscrambler.unscramble(6, "")),
				extractBody(s2, Unscrambler.unscramble(6, "")));
	}

	/**
	 * Null or empty input gives EMPTY_BYTES. The body runs from just after the header, or from 0
	 * when no header is found, up to the footer or the end.
	 */
	public static byte[] extractBody(byte[] bytes, String key) {
		if (bytes == null || bytes.length == 0)
			return EMPTY_BYTES;
		byte[] header = stringToBytes(Unscrambler.unscrambleWithKey("", -65) + key.toUpperCase()
				+ Unscrambler.unscrambleWithKey("", 2035));
		byte[] footer = stringToBytes(Unscrambler.unscrambleWithKey("", -8) + key.toUpperCase()
				+ Unscrambler.unscrambleWithKey("", -70));
		ByteBuilder bb = new ByteBuilder();
		bb.setBytes(bytes);
		int pt = ByteBuilder.indexOf(bb.buffer, header, 0, bb.count);
		// Only when no header is found are the bytes read as a file path; an existing file
		// replaces the input and the header search is repeated.
		if (pt == -1) {
			// without a header the data may name a file that holds the text
			File file = new File(newString(bytes));
			if (file.exists()) {
				try {
					InputStream stream = new BufferedInputStream(new FileInputStream(file));
					byte[] fileBytes = new byte[(int) file.length()];
					int n = 0;
					while (true) {
						// Reads until the stream returns 0 or -1, so n counts the bytes actually
						// filled.
						int read = stream.read(fileBytes, n, fileBytes.length - n);
						if (read <= 0)
							break;
						n += read;
					}
					stream.close();
					bb.setBytes(fileBytes);
					bytes = fileBytes;
				} catch (IOException e) {
					return EMPTY_BYTES;
				}
			}
			pt = ByteBuilder.indexOf(bb.buffer, header, 0, bb.count);
		}
		int start = 0;
		if (pt >= 0) {
			start = pt + header.length;
		} else if (pt >= 0) {
			start = pt;
		}
		int pEnd = ByteBuilder.indexOf(bb.buffer, footer, start, bb.count);
		// A missing footer gives -1, which is below start, so the body runs to the end of the
		// data.
		byte[] body = copyRange(bytes, start, (pEnd < start ? bytes.length : pEnd) - start);
		// A body with no high byte in its scanned prefix is passed through compressBytes;
		// otherwise the raw body is returned.
		return !containsHighBytes(body) ? compressBytes(body) : body;
	}
	
	/**
	 * Uses the caller's stream, enabling '/' only when not gzipped and '=' only when gzipped;
	 * unlike the wrappers above, an encode failure propagates to the caller.
	 */
	public static String encodeWithEncoder(Base64Stream b64, String data, boolean isGzipped, String charset) {
		    b64.setCharEnabled('/', !isGzipped);
		    b64.setCharEnabled('=', isGzipped);
				byte[] b = nullToEmpty(getBytesWithCharset(data, charset));
				b64.writePlain(b, 0, b.length);
				b64.encode();
				return newString(b64.encodedOutput);
	}
	
}
