/*
 * ExtensionExclusionStrategy lists it as exempt, so the values given here never cause a field to
 * be skipped.
 */
package app.aggregation.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The values this field may hold in JSON.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.METHOD})
public @interface JsonValues {
    String[] value() default {};
}
