package com.syntevo.q.core.prop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a boolean property: its settings key and its default.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface QPropDescB {
	/**
	 * Runtime retention is required because PropDescBase reads this through getAnnotation. The key
	 * is looked up as a system property.
	 */
	String key();

	boolean def();

	boolean needsRestart() default false;

	String desc() default "";
}
