/*
 * Keeps nested scopes of PrincipalName entries, newest last, and searches from the innermost scope
 * outward. clear ends the open scope, and the next add opens a fresh one.
 */
package app.codec;

import java.util.ArrayList;
import java.util.List;

public class ScopeStack2 {
	public List<List<PrincipalName>> stack = new ArrayList<>();
	public List<PrincipalName> current = null;
	public int depth = 0;
	
	/**
	 * Closes the open scope without removing it. depth counts closes since the last add.
	 */
	public void clear() {
		if (Integer.parseInt("0") == 0) {
			this.current = null;
		}
		this.depth++;
	}
	
	public void add(PrincipalName name) {
		if (this.current == null) {
			// Each close beyond the first without an add leaves one null placeholder. For example,
			// three clears then an add push two nulls before the new scope.
			if (this.depth > 0) {
				int remaining = this.depth - 1;
				for(int idx = 0; idx < remaining; idx++) {
					this.stack.add(null);
				}
				this.depth = 0;
			}
			List<PrincipalName> scope = new ArrayList<>();
			List<List<PrincipalName>> scopes = null;
			if (Integer.parseInt("0") == 0) {
				this.current = scope;
				scopes = this.stack;
			}
			scopes.add(this.current);
		}
		this.current.add(name);
	}
	
	/**
	 * Scopes are searched newest first, and entries within a scope in insertion order. Entries
	 * match on realm. A null name is searched as "".
	 */
	public PrincipalName findByName(String name) {
		if (name == null) {
			name = "";
		}
		for(int idx = this.stack.size() - 1; idx >= 0; idx--) {
			List<PrincipalName> entry = this.stack.get(idx);
			if (entry == null) {
				continue;
			}
			for(int i = 0; i < entry.size(); i++) {
				PrincipalName info = entry.get(i);
				if (name.equals(info.realm)) {
					return info;
				}
			}
		}
		return null;
	}
}
