package app.codec;

import java.util.HashMap;

/**
 * Hands out one shared String per distinct run of characters, so repeated tag and
 * attribute names are not copied again.
 */
public class StringPool {

	private final HashMap<String, String> strings = new HashMap<>();

	public String intern(CharSequence chars, int start, int end) {
		String text = chars.subSequence(start, end).toString();
		String pooled = strings.get(text);
		if (pooled == null) {
			strings.put(text, text);
			pooled = text;
		}
		return pooled;
	}
}
