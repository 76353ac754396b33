/*
 * Times a status run. The start time is given at construction, traversal start and end come from
 * the system clock via startTraversal and stop, and clean-filter time is summed together with
 * labels. Everything is rendered into a one-line summary.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class StatusTimer {
	private final long startTime;
	private long traversalStart;
	private long endTime;
	private long filterTime;
	private final Set labels = new HashSet();
	private IndexOperationStats indexStats;

	public StatusTimer(long startTime) {
		this.startTime = startTime;
	}


	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		appendTo(buf);
		return buf.toString();
	}


	public void appendTo(StringBuilder buf) {
		// Before stop runs, endTime is 0, so with a positive start the overall time is negative
		// and printed as "?". Traversal is printed whenever the difference is non-negative, which
		// includes measuring from zero when startTraversal never ran. Example: start 1000,
		// traversal 1100, end 1250 gives "250ms status overall, 150ms file system traversal".
		long overallTime = this.endTime - this.startTime;
		long traversalTime = this.endTime - this.traversalStart;
		if (overallTime >= 0L) {
			buf.append(overallTime);
		} else {
			buf.append("?");
		}
		buf.append("ms status overall");
		if (traversalTime >= 0L) {
			buf.append(", ").append(traversalTime).append("ms file system traversal");
		}
		if (this.filterTime > 0L) {
			buf.append(", ").append(this.filterTime).append("ms clean filtering");
		}
		if (this.indexStats != null) {
			buf.append(", ").append(this.indexStats.getDircOperationCount()).append(" index dirc operations");
			buf.append(", ").append(this.indexStats.getTreeOperationCount()).append(" index tree operations");
		}
	}

	public void startTraversal() {
		this.traversalStart = System.currentTimeMillis();
	}

	public void stop() {
		this.endTime = System.currentTimeMillis();
	}

	public long getOverallTime() {
		return this.endTime - this.startTime;
	}

	public long getFilterTime() {
		return this.filterTime;
	}

	public Set getLabels() {
		return Collections.unmodifiableSet(this.labels);
	}

	/**
	 * Each call adds to the total, but a repeated label is stored once because labels is a set.
	 */
	void addFilterTime(long value, String label) {
		this.filterTime += value;
		this.labels.add(label);
	}
}
