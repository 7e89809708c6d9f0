/*
 * Gson calls create for each type it needs to handle. For every enum type it builds an
 * EnumAdapter, which fills two maps once from the constants and their EnumValue annotations.
 * Writing looks a constant up in one map and reading looks a string up in the other, so both
 * directions use the same values. Gson's other factories handle all non-enum types.
 */
package app.aggregation.json;

import app.aggregation.json.annotation.EnumValue;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes the constants of the model's enums by their {@link EnumValue}, the value the
 * server uses; a constant without one goes by its name. An unknown value reads as null.
 */
public class EnumValueTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null tells Gson to ask its next factory. The bare Enum class is declined
        // because it has no constants.
        Class<? super T> rawType = type.getRawType();
        if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
            return null;
        }
        // A constant with its own body is an anonymous subclass whose isEnum is false. Its
        // superclass is the declared enum, whose constants the adapter needs.
        if (!rawType.isEnum()) {
            rawType = rawType.getSuperclass();
        }
        return (TypeAdapter<T>) new EnumAdapter(rawType);
    }

    private static final class EnumAdapter<E extends Enum<E>> extends TypeAdapter<E> {
        private final Map<String, E> byValue = new HashMap<>();
        private final Map<E, String> toValue = new HashMap<>();

        EnumAdapter(Class<E> enumClass) {
            // getField finds each constant's public field, which is where the annotation sits. If
            // two constants share a value, the later one wins when reading.
            for (E constant : enumClass.getEnumConstants()) {
                String value = constant.name();
                try {
                    Field field = enumClass.getField(constant.name());
                    EnumValue annotation = field.getAnnotation(EnumValue.class);
                    if (annotation != null) {
                        value = annotation.value();
                    }
                } catch (NoSuchFieldException ignored) {
                }
                byValue.put(value, constant);
                toValue.put(constant, value);
            }
        }

        @Override
        public void write(JsonWriter out, E value) throws IOException {
            out.value(value == null ? null : toValue.get(value));
        }

        @Override
        public E read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return byValue.get(in.nextString());
        }
    }
}
