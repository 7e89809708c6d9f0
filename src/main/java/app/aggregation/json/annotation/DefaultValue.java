/*
 * Retained at runtime. ExtensionExclusionStrategy names it among its exempt annotations, so it
 * never causes a field to be left out.
 */
package app.aggregation.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The value a field holds when the JSON does not give it (as a JSON literal).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.METHOD})
public @interface DefaultValue {
    String value();
}
