/*
 * EnumValueTypeAdapterFactory reads it at runtime from each enum constant's public field.
 * ExtensionExclusionStrategy passes over it.
 */
package app.aggregation.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSON value of an enum constant.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.METHOD})
public @interface EnumValue {
    String value();
}
