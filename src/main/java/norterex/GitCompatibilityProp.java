/*
 * Declares the boolean setting status.gitCompatibleMode, true by default and applied without
 * restart; StatusOptions reads it when no explicit compatibility flag is given.
 */
package norterex;

import com.syntevo.q.core.prop.PropDescBase;
import com.syntevo.q.core.prop.QPropDescB;

@QPropDescB(
				key = "status.gitCompatibleMode",
				def = true,
				needsRestart = false,
				desc = "Set this option to `false` to enable some tweaks to the 'git status' calculation. "
								+ "Warning! This may make status results differ from command line 'git status'."
)
class GitCompatibilityProp extends PropDescBase {
}
