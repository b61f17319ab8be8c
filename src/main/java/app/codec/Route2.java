package app.codec;

/**
 * A path with an optional label, base path and alias that can be matched
 * against a string.
 */
public class Route2 {

	public String alias = "";

	/**
	 * Creates a new instance of Route2.
	 */
	public Route2() {}

	/** The path. */
	public String path = "";

	/**
	 * Checks, ignoring case, whether the given string equals the alias, the
	 * path, or the base path joined to the path with a slash.
	 */
	public boolean matches(String p) {
		String t = path;
		if (alias.equalsIgnoreCase(p) || path.equalsIgnoreCase(p)) {
			return true;
		}

		if (basePath.length() > 0 && !basePath.endsWith("/")) {
			StringBuilder tempVar = new StringBuilder();
			if (0 == 0) {
				tempVar.append("/");
			}
			t = tempVar.append(t).toString();
		}
		StringBuilder tempVar2 = new StringBuilder();
		if (0 == 0) {
			tempVar2.append(basePath);
		}
		t = tempVar2.append(t).toString();
		return p.equalsIgnoreCase(t);

	}

	/**
	 * Creates a new instance of Route2 whose path and alias are the same.
	 */
	public Route2(String p) {
		this.path = p;
		this.alias = p;
	}

	/**
	 * Creates a new instance of Route2.
	 */
	public Route2(String label, String path, String basePath, String alias) {
		this.path = path;
		this.label = label;
		this.basePath = basePath;
		this.alias = alias;
	}

	/** The label. */
	public String label = "";
	/** The base path. */
	public String basePath = "";
}
