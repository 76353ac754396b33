/*
 * Holds the state, status type and origin that FileStatusMap computes for one path; any of the
 * three may be null, for example the state when no tree entry was found.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public class FileStatusResult {


	@Nullable
	private final FileState state;
	@Nullable
	private final FileStatusType type;
	@Nullable
	private final FileOrigin origin;

	public FileStatusResult(@Nullable FileState state, @Nullable FileStatusType type, @Nullable FileOrigin origin) {
		this.state = state;
		this.type = type;
		this.origin = origin;
	}

	@Nullable
	public FileState getState() {
		return this.state;
	}

	@Nullable
	public FileStatusType getType() {
		return this.type;
	}

	@Nullable
	public FileOrigin getOrigin() {
		return this.origin;
	}
}
