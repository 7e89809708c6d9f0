/*
 * Retained at runtime for ExtensionExclusionStrategy, which counts it as a restriction. The empty
 * default matches nothing and leaves the field out.
 */
package app.aggregation.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The server profiles this element is tied to.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.METHOD})
public @interface Profiles {
    String[] value() default {};
}
