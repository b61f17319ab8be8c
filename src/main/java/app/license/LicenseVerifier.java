/*
 * Checks a product license code and accepts or rejects it. The code comes either from text the
 * caller passes in or from a keyed section of a license file. checkLicense first runs
 * checkLicenseData on the given text; if that returns anything but 0, it falls back to
 * validateLicense. validateLicense calls loadLicense, possibly twice for a version-specific
 * section, and turns a nonzero result into a RuntimeException carrying a letter code and the host
 * key. Results are int codes where 0 means accepted. The static licensePath is shared state:
 * loadLicense caches the file it finds there and clears it when a search fails.
 */
package app.license;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Hashtable;

import text.TextBuilder;
import app.codec.CodeUtils;
import util.ChallengeUtils;

/**
 * Checks license data and the license file of this product.
 * <p>
 * Failures are reported as result codes or as a RuntimeException.
 **/
public class LicenseVerifier extends CodeUtils {
	/**
	 * loadLicense reads this file directly when it is set and still exists; otherwise loadLicense
	 * searches again and stores the absolute path it finds, or null.
	 */
	public static String licensePath;
	
	public LicenseVerifier() { }

	/**
	 * Decodes lic in place from hex text into 64 bytes, verifies them with verifyCode, then
	 * applies a rule chosen by the type letter at index 5. The caller's array is overwritten. A
	 * null lic or a failed decode returns 18; an array shorter than 129 bytes returns 17.
	 */
	public static int checkLicenseData(int version, Class caller, byte[] lic) {
		if (lic == null) {
			return 18;
		}
		byte[] sigtext = new byte[17];
		fillSignatureBytes(sigtext, 1);
		int result;
		// A 128-byte array gives 127 < 128 and so returns 17; at least one byte beyond the 128 hex
		// digits is required.
		if (lic.length - 1 < 128) {
			result = 17;
		} else {
			// unused hex digit table
			byte[] hexDigits = new byte[] {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
			// decode the hex text in place; an invalid digit clears it
			for (int pos = 0; pos < 64; pos++) {
				// Output byte pos comes from input bytes 2*pos and 2*pos+1. For every pos from 1
				// up, pos is below 2*pos, so writing lic[pos] never overwrites a digit still to be
				// read; at pos 0, b1 is read before the write.
				int b1 = lic[pos*2];
				// Only '0'-'9' (48-57) and uppercase 'A'-'F' (65-70) are accepted. For example,
				// "3F" gives 3<<4 = 48, plus 15 for 'F', which is 63.
				if (b1 >= 48 && b1 <= 57) {
					b1 = b1 - 48;
					lic[pos] = (byte)(b1 << 4);
				} else
				if (b1 >= 65 && b1 <= 70) {
					b1 = b1 - 65;
					// For 'F' this is 15<<4 = 240, which the byte cast stores as -16. Adding a low
					// nibble of 15 then gives -1, that is 0xFF.
					lic[pos] = (byte)((b1 + 10) << 4);
				} else {
					// Zeroing the first 128 bytes makes lic[0] zero, so the check below returns
					// 18.
					for (int i = 0; i < 128; i++) lic[i] = 0;
					break;
				}
				int b2 = lic[(pos*2)+1];
				if (b2 >= 48 && b2 <= 57) {
					b2 = b2 - 48;
					lic[pos] = (byte)(lic[pos] + (byte)b2);
				} else
				if (b2 >= 65 && b2 <= 70) {
					b2 = b2 - 65;
					lic[pos] = (byte)(lic[pos] + (byte)(b2 + 10));
				} else {
					for (int i = 0; i < 128; i++) lic[i] = 0;
					break;
				}
			}
			lic[64] = 0;
			if (lic[0] == 0) {
				result = 18;
			} else {
				// Bytes 0-39 go to hdtext and bytes 40-48 to ltext. Bytes 50-61 fill the first 12
				// of the 16 ivtext bytes; the other four stay zero, and byte 49 is skipped.
				byte[] hdtext = new byte[40];
				byte[] ltext = new byte[9];
				byte[] ivtext = new byte[16];
				for (int pos = 0; pos < 40; pos++) hdtext[pos] = lic[pos];
				for (int pos = 40; pos < 49; pos++) {
					ltext[pos-40] = lic[pos];
				}
				for (int pos = 50; pos < 62; pos++) {
					ivtext[pos-50] = lic[pos];
				}
				result = verifyCode(hdtext,ltext,ivtext,sigtext);
				if (result == 0) {
					char type = (char)toUpperByte(lic[5]);
					switch (type) {
						case 'X':
							// For type X, bytes 40-47 must equal the first eight bytes of the host
							// key; a mismatch returns 20, and a match goes on to the date check.
							byte[] hbytes = computeHostKey().getBytes();
							boolean hostMatches = true;
							for (int pos = 0; pos < 8; pos++) {
								if (hbytes[pos] != lic[40+pos])  {
									hostMatches = false;
									break;
								}
							}
							result = hostMatches ? validateDate(lic) : 20;
							break;
						case 'Z':
							result = validateDate(lic);
							break;
						case 'A':
						case 'B':
						case 'D':
						case 'V':
							// Builds a zero-terminated copy of the first 40 decoded bytes and
							// compares its text with a fixed string. A match returns 24; otherwise
							// result stays 0.
							byte[] ltext2 = new byte[41];
							System.arraycopy(lic, 0, ltext2, 0, 40);
							ltext2[40] = 0;
							sanitizeInPlace(ltext2, 0);
							String pm = bytesToString(ltext2,0,ltext2.length-1);
							String nm = ChallengeUtils.unscrambleWithKey("", -16);
							if (pm.equals(nm)) result = 24;
							break;
						case 'C':
						case 'F':
							if (version != 0) {
								// The version is read as two ASCII digits at indexes 6 and 7. For
								// example, '0','7' gives 0*10 + 55-48 = 7. A version of 0 skips
								// this check.
								if (version != ((lic[6]-48)*10) + lic[7]-48) {
									result = 11;
								} else {
									result = 0;
								}
							}
							break;
						default:
							result = 10;
					}
				}
			}
		}
		if (result == 0) {
			// Applies to every type that reached 0: the code is kept only if the type is 'V' or
			// byte 3 is '2'; otherwise it returns 21.
			if (!((char)toUpperByte(lic[5]) == 'V' || (char)toUpperByte(lic[3]) == '2')) {result = 21;}
		}
		// Instead of returning a code, this throws. The code letter is 65+13, which is 'N'. The
		// message is built from fixed fragments, the caller's class name when one is given, the
		// day count, the 7867 limit and the host key.
		if (result == 0 && isDefgCode(toUpperByte(lic[5])) && daysSinceReference(lic) < 7867) {
			result = 13;
			int days = daysSinceReference(lic);
			char code = (char)(65 + result);
			String hostKey = computeHostKey();
			String message = ChallengeUtils.unscrambleWithKey("", 1375);
			if (caller != null) {
				message = message + ChallengeUtils.unscrambleWithKey("", 5) + caller.getName() + 
						ChallengeUtils.unscrambleWithKey("", 3);
			}
			message = message + ChallengeUtils.unscrambleWithKey("", 217) + days + ChallengeUtils.unscrambleWithKey("", 3) +
				7867 + ChallengeUtils.unscrambleWithKey("", 4) + code +
				ChallengeUtils.unscrambleWithKey("", 5) + hostKey + ChallengeUtils.unscrambleWithKey("", -60);
			throw new RuntimeException(message);
		}
		return result;
	}

	/**
	 * Finds the license source, reads the section whose header matches ltext, and checks the
	 * license entry and the host-keyed entry. It returns 6 when the file, section or entry is
	 * missing, 7 for an empty license, 10 for an unknown type, 8 for a missing host entry or a
	 * failed verification, 21, 14, or the result of validateDate.
	 */
	public static int loadLicense(String ltext, byte[] sig,
			int version, String[] returnMessage, byte[][] hold)
			throws IOException {
		InputStreamReader mesgReader = null;
		byte[] heldcode = new byte[20];
		heldcode[0] = '*';
		heldcode[1] = 0;
		String mesgFile = null;
		if (licensePath != null && new File(licensePath).exists()) {
			mesgFile = licensePath;
		} else {
			// Looks for a resource named after this class, with '/' in place of '.' plus a suffix,
			// and uses its location to find the directory to search.
			Class cls = new LicenseVerifier().getClass();
			String resourceName = "" + cls.getName().replace('.', '/') +
					ChallengeUtils.unscrambleWithOffset(141, "");
			URL url = cls.getResource(resourceName);
			if (url == null) {
				licensePath = null;
			} else {
				// tmp1 drops a five-character prefix when present. tmp2 is the index of a marker,
				// or the full length if the marker is absent. tmp3 is the last match of one of
				// three fallbacks before that point, and tmp4 is where the directory part ends.
				String temp = url.getFile();
				int tmp1 = 0;
				if (temp.startsWith(ChallengeUtils.unscrambleWithOffset(2145, ""))) {
					tmp1 = 5;
				}
				int tmp2 = (tmp2 = temp.indexOf("")) < 0 ? temp.length() : tmp2;
				int tmp3 = temp.lastIndexOf(ChallengeUtils.unscrambleWithOffset(35, ""), tmp2);
				if (tmp3 < 0) tmp3 = temp.lastIndexOf(ChallengeUtils.unscrambleWithOffset(2, ""), temp.length());
				if (tmp3 < 0) tmp3 = temp.lastIndexOf(resourceName, temp.length());
				int tmp4 = temp.lastIndexOf("", tmp3 < 0 ? temp.length() : tmp3);
				if (tmp4 < 0) {
					licensePath = null;
				} else {
					temp = temp.substring(tmp1, tmp4);
					// URLDecoder turns escapes such as %20 back into characters before the file is
					// tested.
					File candidate = new File(
							URLDecoder.decode(temp+
							ChallengeUtils.unscrambleWithOffset(18, "")));
					if (candidate.exists()) {
						licensePath = candidate.getAbsolutePath();
						mesgFile = licensePath;
					} else {
						// As a fallback, a directory named by a system property is used; a
						// separator is appended if missing, then a subdirectory and a file name
						// are added.
						temp = System.getProperty(
							ChallengeUtils.unscrambleWithOffset(1953, "")
						);
						if (temp != null) {
							String separator = File.separator;
							if (!temp.endsWith(separator))
							   temp = TextBuilder.builderOf(temp).append(separator).toString();
							candidate = new File(URLDecoder.decode(temp + ChallengeUtils.unscrambleWithOffset(507, "") +
									separator + ChallengeUtils.unscrambleWithOffset(4, "")));
							if (candidate.exists()) {
								licensePath = candidate.getAbsolutePath();
								mesgFile = licensePath;
							} else {
								licensePath = null;
							}
						} else {
							licensePath = null;
						}
					}
				}
			}
		}
		if (mesgFile != null ) {
			mesgReader = new FileReader(mesgFile);
		} else {
			// When no file is found, the license is read as a class-loader resource. A null loader
			// means no source, and the method returns 6.
			ClassLoader loader = LicenseVerifier.class.getClassLoader();
			if (loader != null) {
				InputStream reader = loader.getResourceAsStream(ChallengeUtils.unscrambleWithKey("", 31));
				if (reader != null) {
					mesgReader = new InputStreamReader(reader);
				}
			}
		}
		if (mesgReader == null) return 6;
		Hashtable licns = new Hashtable<>();
		BufferedReader br = new BufferedReader(mesgReader);
		try {
			// Only the first line that exactly matches the header is used; the lines after it are
			// name/value entries up to the end of input or the first empty line.
			String thekey = ChallengeUtils.unscrambleWithKey("", 5) + ltext + "";
			String sread;
			do {
				sread = br.readLine();
			} while ((sread != null) && (!sread.equals(thekey)));
			if (sread == null) return 6;
			// Each line is split at the first separator, and both parts are trimmed. A repeated
			// name replaces the earlier value in the Hashtable.
			for (sread = br.readLine(); ((sread != null) && sread.length() > 0); sread = br.readLine())  {
		        int p = sread.indexOf("");
		        String name = sread.substring(0, p);
		        String text = sread.substring(p+1);
				licns.put(trimChars(name,""), trimChars(text,""));
			}
		} finally {
			// Closing the BufferedReader also closes the underlying reader, both on the early
			// return 6 and on the normal path.
			br.close();
		}
		if (!licns.containsKey("")) return 6;
		returnMessage[0] = (String) licns.get("");
		hold[0] = (returnMessage[0]+"").getBytes();
		sanitizeInPlace(hold[0], 0);
		if (hold[0][0] == 0) return 7;
		// Unlike checkLicenseData, the type letter is not uppercased here before the list check.
		char ctx = (char)hold[0][5];
		if ((ctx != 'M') && (ctx != 'C') &&
				(ctx != 'S') && (ctx != 'T') &&
				(ctx != 'A') && (ctx != 'B') &&
				(ctx != 'C') && (ctx != 'V') &&
				(ctx != 'D') && (ctx != 'X') &&
				(ctx != 'E') && (ctx != 'F') &&
				(ctx != 'P') && (ctx != 'Z') &&
				(ctx != 'G'))
		{
			return 10;
		} 
		// If one entry is present, a second entry is passed to checkLicenseData; a 0 result
		// accepts the license at once. A RuntimeException thrown there propagates to the caller.
		if (licns.containsKey(ChallengeUtils.unscrambleWithKey("", 1029))) {
			String umess = (String) licns.get(ChallengeUtils.unscrambleWithKey("", 52));
			if (checkLicenseData(version, null, umess != null ? (umess+"").getBytes() : null) == 0) return 0;
		}
		ctx = (char)hold[0][5];
		// Types B and Z use a '*' marker: their entry is looked up by a fixed name, and verifyCode
		// gets null host bytes. Other types look up the entry named by the first eight host-key
		// characters.
		if ((ctx == 'B') || (ctx == 'Z')) {
			heldcode[0] = '*';
			heldcode[1] = 0;
		} else heldcode = computeHostKey().getBytes();
		byte[] mbytes;
		try {
			String hkey = bytesToString(heldcode,0,8);
			String hvalue = (String) licns.get(hkey.charAt(0)=='*' ? "" : hkey);
			if (hvalue == null) return 8;
			mbytes = (hvalue + "").getBytes();
		} catch (Exception e) {
			return 8;
		}
		int code = (heldcode[0]==(byte)'*') ? verifyCode(hold[0],null,mbytes,sig) :
				 verifyCode(hold[0],heldcode,mbytes,sig);
		if (code == 0) {
			if (!(((char)toUpperByte(hold[0][5]) == 'V') || ((char)toUpperByte(hold[0][3]) == '2'))) {
				return 21;
			}
		}
		if (code == 0) {
			// This is the same day-count rule as in checkLicenseData, but here it returns 14
			// instead of throwing.
			if (isDefgCode(toUpperByte(hold[0][5])) && daysSinceReference(hold[0]) < 7867) {
				return 14;
			}
		}
		if (code != 0) return 8;
		return validateDate(hold[0]);
	}

	/**
	 * Loads the license through loadLicense and returns a result depending on full. Any nonzero
	 * code becomes a RuntimeException whose message carries a letter and the host key. With full
	 * set, it returns an encoded code for types A, B, C, D, F and V, and null otherwise. Without
	 * full, X and Z types get a days-left string and other types get the license text.
	 */
	public static String validateLicense(int version, Class caller,
			int[] error, String[] mess, boolean full) throws IOException {
		String user = ChallengeUtils.unscrambleWithOffset(1431, "");
		int result;
		if (caller != null) {
			StringBuilder sb = new StringBuilder();
			sb.append(user);
			sb.append(ChallengeUtils.unscrambleWithOffset(57, ""));
			sb.append(caller.getName());
			sb.append(ChallengeUtils.unscrambleWithOffset(192, ""));
			user = sb.toString();
		}
		StringBuilder buffer = new StringBuilder() ;
		buffer.append(user);
		buffer.append(ChallengeUtils.unscrambleWithOffset(94, ""));
		String prefix = buffer.toString();
		byte[] header = new byte[16];
		fillHeaderBytes(header, 1);
		byte[][] hold = new byte[1][];
		// A version of -1 selects a different section and skips the version retry.
		if (version == -1) {
			result = loadLicense(ChallengeUtils.unscrambleWithOffset(89, ""), header, version, mess, hold);
		} else {
			String mkey = ChallengeUtils.unscrambleWithOffset(5, "");
			result = loadLicense(mkey, header, version, mess, hold);
			// When the loaded type passes isCfgtCode but its digits at 6-7 differ from version,
			// the section named from mkey and the version number is loaded instead.
			if ((result == 0) && hold[0] != null && isCfgtCode(hold[0][5])) {
				if (version != ((hold[0][6]-48)*10) + hold[0][7]-48) {
					String vsn = mkey + "" + version;
					result = loadLicense(vsn, header, version, mess, hold);
					if (result != 0) {
						// A missing version section (6) is reported as a version mismatch (11);
						// other failures are kept as they are.
						if (result == 6) result = 11;
					} else if (!isCfgtCode(hold[0][5])) {
						result = 10;
					} else if (version == ((hold[0][6]-48)*10) + hold[0][7]-48) {
						result = 0;
					} else {
						result = 11;
					}
				} else result = 0;
			}
		}
		error[0] = result;
		if (error[0] != 0) {
			String errMess;
			switch (error[0]) {
				case 8:
					errMess = prefix + ChallengeUtils.unscrambleWithOffset(62, "");
					break;
				case 9:
					errMess = TextBuilder.appendDecoded(1711, "", new StringBuilder().append(prefix));
					break;
				case 14:
					// hold[0] is set here because loadLicense assigns it before it can return 14.
					int days = daysSinceReference(hold[0]);
					StringBuilder sb = new StringBuilder();
					sb.append(prefix);
					sb.append(ChallengeUtils.unscrambleWithOffset(609, ""));
					sb.append(days);
					sb.append(ChallengeUtils.unscrambleWithOffset(4, ""));
					sb.append(7867);
					errMess = TextBuilder.appendDecoded(1225, "", sb);
					break;
				default:
					errMess = TextBuilder.appendDecoded(43, "", new StringBuilder().append(prefix));
			}
			// The letter is result+65: 8 gives 'I', 11 gives 'L' and 14 gives 'O'.
			char code = (char)(error[0] + 65);
			String hostKey = computeHostKey();
			throw new RuntimeException(TextBuilder.appendDecoded(255, "",
					TextBuilder.builderOf(errMess).append(ChallengeUtils.unscrambleWithOffset(1155, "")).append(code)
					.append(ChallengeUtils.unscrambleWithOffset(4, "")).append(hostKey)));
		} else if (full) {
			String codeValue = null;
			if (isXzCode(hold[0][5])) return null;
			char t = (char)hold[0][5];
			boolean FDVZ = t=='V' || t=='F' || t=='Z' ;
			boolean threeV = t=='A' || t=='B' || t=='C' || t=='D';			
			if ((FDVZ || threeV)) {
				// encodeBlock fills the 129-byte cipher from the license text plus a suffix, the
				// host key and the signature block. Its first 128 bytes become the returned
				// string.
				byte[] key = new byte[16];
				fillSignatureBytes(key, 1);
				byte[] cipher = new byte[129];
				String temp = mess[0]+ChallengeUtils.unscrambleWithOffset(6, "");
				encodeBlock(cipher, temp.getBytes(), computeHostKey().getBytes(), key);
				codeValue = bytesToString(cipher,0,128);
			}
			return codeValue; 
		} else {
			if (isXzCode(hold[0][5])) {
				StringBuilder bgen = new StringBuilder();
				bgen.append(ChallengeUtils.unscrambleWithOffset(5, ""));
				byte[] lic = hold[0];
				// The last byte is zeroed before sanitizing, which changes hold[0] in place.
				lic[lic.length-1] = 0;
				sanitizeInPlace(lic, 0);
				// days left in the license period, counting 365 days a year and 30 a month
				int lct = 0;
				if (isXzCode(lic[5])) {
					// Digits 6-7 hold the month, 8-9 the day, 10-11 the year and 12-13 the period.
					// For example, year 10, month 2, day 5 gives start 3650+60+5 = 3715; a period
					// of 30 gives end 3745, and a today value of 3720 leaves 25. Calendar.MONTH
					// counts from zero, hence the +1.
					int period = ((lic[12]-48)*10)+(lic[13]-48);
					Calendar now = Calendar.getInstance();
					int today = (now.get(Calendar.YEAR)-2000) * 365 + (now.get(Calendar.MONTH)+1)*30+
							now.get(Calendar.DAY_OF_MONTH);
					int start = 365*(((lic[10]-48)*10) + (lic[11]-48)) +
							30*(((lic[6]-48)*10) + (lic[7]-48)) +
							((lic[8]-48)*10) + (lic[9]-48);
					int end = start + period;
					if ((today <= end) && today >= start) {
						lct = end-today;
					}
				}
				bgen.append(lct);
				bgen.append(ChallengeUtils.unscrambleWithOffset(3, ""));
				return bgen.toString();
			} else return mess[0];
		}
	}

	/**
	 * Removes leading and trailing characters that occur in wrdx.
	 * @param ltext is the text to trim
	 * @param wrdx holds the characters to remove
	 * @return ltext without those leading and trailing characters
	 **/
	public static String trimChars(String ltext, String wrdx) {
		char[] wdn = ltext.toCharArray();
		int end = wdn.length;
		int k;
		// k skips leading characters found in wrdx, and end stops at k, so text made only of such
		// characters yields "". For example, "  ab " with wrdx " " gives k=2 and end=4, which is
		// "ab".
		for (k = 0; (k < end) && (wrdx.indexOf(wdn[k]) > -1); k++) ;
		for (; k < end && (wrdx.indexOf(wdn[end-1]) > -1); end--) ;
		return ((k>0 || end < wdn.length) ? ltext.substring(k,end) : ltext);
	}

	/**
	 * Tests the license text and falls back to the license file.
	 * @param version is the product version
	 * @param caller is the client caller class
	 * @param ltext is the product's license text
	 * @exception RuntimeException errors
	 **/
	public static void checkLicense(int version, Class caller, String ltext) {
		// A null ltext gives 18 and so always falls back to validateLicense. The exception that
		// checkLicenseData throws for code 13 is outside the try and passes through unchanged.
		int resultCode = checkLicenseData(version, caller, (ltext ==null ? null : (ltext+"").getBytes()));
		if (resultCode != 0) {
			try {
				validateLicense(version, caller, new int[1], new String[1], true);
			} catch (Exception e) {
				// IOException and any other failure are rethrown as a RuntimeException carrying
				// only the message.
				throw new RuntimeException( e.getMessage());
			}
		}
	}
	
	/**
	 * Writes 16 fixed ASCII bytes, so here needs at least 16 elements. A nonzero hint then passes
	 * the block through addOffsetToBlock.
	 */
	public static void fillHeaderBytes(byte[] here, int hint) {
		int p = 0;
		here[p++] = 'K';
		here[p++] = 'E';
		here[p++] = 'Y';
		here[p++] = '_';
		here[p++] = 'P';
		here[p++] = 'L';
		here[p++] = 'A';
		here[p++] = 'C';
		here[p++] = 'E';
		here[p++] = 'H';
		here[p++] = 'O';
		here[p++] = 'L';
		here[p++] = 'D';
		here[p++] = 'E';
		here[p++] = 'R';
		here[p++] = '1';
		if (hint != 0) {
			addOffsetToBlock(here, (byte)'G', (byte)'V');
		}
	}

	/**
	 * Same layout as fillHeaderBytes. checkLicenseData passes a 17-byte array, so its last byte
	 * stays zero.
	 */
	public static void fillSignatureBytes(byte[] here, int hint) {
		int p = 0;
		here[p++] = 'S';
		here[p++] = 'I';
		here[p++] = 'G';
		here[p++] = '_';
		here[p++] = 'P';
		here[p++] = 'L';
		here[p++] = 'A';
		here[p++] = 'C';
		here[p++] = 'E';
		here[p++] = 'H';
		here[p++] = 'O';
		here[p++] = 'L';
		here[p++] = 'D';
		here[p++] = 'E';
		here[p++] = 'R';
		here[p++] = '1';
		if (hint != 0) {
			addOffsetToBlock(here, (byte)'G', (byte)'V');
		}
	}
}
