/*
 * Turns option bits into java.util.regex flags, compiles the pattern once, and wraps a matcher for
 * each input string in a RegexScanner.
 */
package app.codec;

import java.util.regex.Pattern;

public class PatternFilter {
	public int flags = 0;
	public Pattern pattern = null;

	public PatternFilter(String str, int option) {
		this.flags = 0;
		// Bit 1 sets DOTALL and wins over bit 2 (MULTILINE), so option 3 gives only DOTALL. Bit 4
		// adds CASE_INSENSITIVE.
		if ((option & 1) == 1) {
			this.flags |= 32;
		} else if ((option & 2) == 2) {
			this.flags |= 8;
		}
		if ((option & 4) == 4) {
			this.flags |= 2;
		}
		this.pattern = Pattern.compile(str, this.flags);
	}

	public RegexScanner matcher(String str) {
		return new RegexScanner(str, this.pattern.matcher(str));
	}
}
