/*
 * Gson calls shouldSkipField for each field. The field's annotations are narrowed to restrictions
 * from the annotation package, each one's value is read by reflection, and the first restriction
 * that does not list the configured extension drops the field. A field therefore stays only when
 * all of its restrictions list the extension. Whole classes are never skipped.
 */
package app.aggregation.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Leaves out the model's fields that belong to server extensions other than the configured one.
 * Such a field carries one of the restriction annotations of app.aggregation.json.annotation
 * (JsonVersion, Versions, Profiles, Variant...), whose value lists the extensions it belongs to.
 * Without a configured extension, every restricted field is left out.
 */
public class ExtensionExclusionStrategy implements ExclusionStrategy {

    private static final String ANNOTATION_PACKAGE = "app.aggregation.json.annotation";

    public final String extension;

    public ExtensionExclusionStrategy(String extension) {
        this.extension = extension;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        for (Annotation annotation : f.getAnnotations()) {
            Class<? extends Annotation> type = annotation.annotationType();
            if (!type.getPackage().getName().equals(ANNOTATION_PACKAGE) || !isRestriction(type)) {
                continue;
            }
            // Example: with extension "a", a restriction valued {"a","b"} lets the field pass,
            // while {"b"} drops it at once.
            if (!contains(valuesOf(annotation), extension)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

    /**
     * The decision rests on the simple name alone, so every annotation of the package not named
     * here counts as a restriction.
     */
    private static boolean isRestriction(Class<? extends Annotation> type) {
        switch (type.getSimpleName()) {
            case "JsonField":
            case "EnumValue":
            case "DefaultValue":
            case "JsonDefault":
            case "JsonValues":
                return false;
            default:
                return true;
        }
    }

    /**
     * A single String value becomes a one-element array. An annotation without a value method
     * gives an empty array, which matches nothing, so the field is left out.
     */
    private static String[] valuesOf(Annotation annotation) {
        try {
            Method value = annotation.annotationType().getMethod("value");
            Object result = value.invoke(annotation);
            if (result instanceof String[]) {
                return (String[]) result;
            }
            return new String[]{(String) result};
        } catch (ReflectiveOperationException e) {
            return new String[0];
        }
    }

    private static boolean contains(String[] values, String extension) {
        if (extension == null) {
            return false;
        }
        for (String value : values) {
            if (extension.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
