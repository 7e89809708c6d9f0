/*
 * Negates a Boolean for LiveData transformations and passes null through unchanged. The shared
 * INSTANCE holds no state.
 */
package app.tariff;

public final class InvertBooleanMapper<I, O> implements androidx.arch.core.util.Function {
    public static final InvertBooleanMapper INSTANCE = new InvertBooleanMapper<>();

    @Override
    public Object apply(Object obj) {
        Boolean bool = (Boolean) obj;
        if (bool != null) {
            return Boolean.valueOf(!bool.booleanValue());
        }
        return null;
    }
}
