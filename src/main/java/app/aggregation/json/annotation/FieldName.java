/*
 * Retained at runtime so reflection can read the required name from fields, types and methods. It
 * has no default value.
 */
package app.aggregation.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSON name of a field whose Java name differs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.METHOD})
public @interface FieldName {
    String value();
}
