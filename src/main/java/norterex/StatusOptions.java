/*
 * Immutable status settings: git compatibility, whitespace ignoring and a mode. DEFAULT is
 * compatible, keeps whitespace and uses the default mode.
 */
package norterex;

import com.syntevo.q.core.prop.PropDescBase;

public class StatusOptions {

	private static final PropDescBase compatibilityProp = new GitCompatibilityProp();

	public static final StatusOptions DEFAULT = new StatusOptions(true, false, StatusMode.DEFAULT);
	private final boolean gitCompatible;
	private final boolean ignoreWhitespace;
	private final StatusMode mode;

	public StatusOptions(boolean ignoreWhitespace) {
		// The property is read at each construction, so a changed setting affects only options
		// created afterwards.
		this(compatibilityProp.getValue(), ignoreWhitespace, StatusMode.DEFAULT);
	}

	public StatusOptions(boolean gitCompatible, boolean ignoreWhitespace, StatusMode mode) {
		this.gitCompatible = gitCompatible;
		this.ignoreWhitespace = ignoreWhitespace;
		this.mode = mode;
	}

	public boolean isGitCompatible() {
		return this.gitCompatible;
	}

	public boolean isIgnoreWhitespace() {
		return this.ignoreWhitespace;
	}

	public StatusMode getMode() {
		return this.mode;
	}
}
