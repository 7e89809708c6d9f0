/*
 * Maps a TariffFilterInfo to true when it is present and to false when it is null.
 */
package app.tariff;

public final class NonNullFilterMapper<I, O> implements androidx.arch.core.util.Function {
    public static final NonNullFilterMapper INSTANCE = new NonNullFilterMapper<>();

    @Override
    public Object apply(Object input) {
        return Boolean.valueOf(((TariffFilterInfo) input) != null);
    }
}
