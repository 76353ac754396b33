package com.syntevo.q.core.prop;

/**
 * A boolean property described by the subclass's {@link QPropDescB}; a setting of its key (a system property)
 * overrides the default.
 */
public abstract class PropDescBase {
	/**
	 * Reads the annotation of the concrete subclass. A set key wins over def, and any value other
	 * than "true" (any case) reads as false.
	 */
	public boolean getValue() {
		QPropDescB desc = getClass().getAnnotation(QPropDescB.class);
		if (desc == null) {
			throw new IllegalStateException(getClass().getName() + " has no @QPropDescB");
		}
		String value = System.getProperty(desc.key());
		return value != null ? Boolean.parseBoolean(value) : desc.def();
	}
}
