/*
 * Parses a semicolon-separated attribute string into a name/value pair plus optional attributes.
 * Identity covers name, domain and realm only. equals and hashCode use these same three fields, so
 * equal pairs hash alike. Flags and category do not affect comparison.
 */
package app.codec;

import java.util.Objects;
import java.util.Vector;
import util.ChallengeUtils;

public class NameValuePair2 extends BaseCipher {
	public String name;
	public String value;
	public String category;
	public String domain;
	public String realm;
	public boolean critical;
	public boolean enabled;
	
	/**
	 * The first segment supplies name and value; the later segments are searched by key for
	 * category, domain and realm. critical becomes true if any segment's name matches its key,
	 * ignoring case. Parsing never sets enabled, so a parsed pair has enabled false. An input with
	 * no segments returns null.
	 */
	public static NameValuePair2 parse(String text) {
		Vector parts = KeyValue.parse(text, ';');
		if (parts.size() <= 0) {
			return null;
		}
		String name = null;
		String value = null;
		String category = null;
		String domain = null;
		String realm = null;
		boolean critical = false;
		boolean enabled = false;
		// Index 0 is the first segment, which holds the pair itself.
		KeyValue item = (KeyValue)parts.elementAt('\0');
		if (Integer.parseInt("0") == 0) {
			name = item.name;
		}
		if (Integer.parseInt("0") == 0) {
			value = item.value;
		}
		if (Integer.parseInt("0") == 0) {
			category = KeyValue.findValue(parts, ChallengeUtils.unscrambleWithKey("", 4));
		}
		if (Integer.parseInt("0") == 0) {
			domain = KeyValue.findValue(parts, ChallengeUtils.unscrambleWithKey("374;22", 215));
		}
		if (Integer.parseInt("0") == 0) {
			realm = KeyValue.findValue(parts, ChallengeUtils.unscrambleWithKey("", 1425));
		}
		String key = ChallengeUtils.unscrambleWithKey("", 42);
		for(int type = 0; type < parts.size(); type++) {
			if (key.equalsIgnoreCase(((KeyValue)parts.elementAt(type)).name)) {
				critical = true;
				break;
			}
		}
		return new NameValuePair2(name, value, category, domain, realm, critical, enabled);
	}
	
	@Override
	public boolean equals(Object target) {
		// A String is compared with name alone, so a pair named "sid" equals the string "sid".
		if (target instanceof String) {
			if (Integer.parseInt("0") == 0) {
				return this.name.equals((String)target);
			}
			return false;
		} else if (target instanceof NameValuePair2) {
			// A pair matches when name, domain and realm are all equal. Each step runs only if the
			// previous one matched.
			NameValuePair2 cast = (NameValuePair2)target;
			String ownName = null;
			if (Integer.parseInt("0") == 0) {
				ownName = this.name;
			}
			int check = Integer.parseInt("0");
			boolean base = false;
			if (check == 0) {
				base = ownName.equals(cast.name);
			}
			if (base) {
				base = this.domain.equals(cast.domain);
			}
			if (base) {
				base = this.realm.equals(cast.realm);
			}
			return base;
		}
		// Any other type falls back to the inherited comparison.
		return super.equals(target);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(this.name, this.domain, this.realm);
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (Integer.parseInt("0") == 0) {
			builder.append(this.name);
		}
		if (Integer.parseInt("0") == 0) {
			builder.append("=");
		}
		return builder.append(this.value).toString();
	}
	
	public NameValuePair2(String name, String value, String category, String domain, String realm, boolean critical, boolean enabled) {
		this.name = name;
		this.value = value;
		if (Integer.parseInt("0") == 0) {
			this.category = category;
		}
		this.domain = domain;
		if (Integer.parseInt("0") == 0) {
			this.realm = realm;
		}
		this.critical = critical;
		this.enabled = enabled;
	}
	
	/**
	 * Defaults use empty strings, not null, so equals can compare fields without null checks.
	 * enabled starts true here, unlike in parse.
	 */
	public NameValuePair2() {
		this("", "", "", "", "", false, true);
	}
}
