/*
 * Maps a list to whether it has any elements, and a null list to null. It is used through the
 * stateless shared INSTANCE.
 */
package app.tariff;

import java.util.List;

public final class ListNotEmptyMapper<I, O> implements androidx.arch.core.util.Function {
    public static final ListNotEmptyMapper INSTANCE = new ListNotEmptyMapper<>();

    @Override
    public Object apply(Object obj) {
        List list = (List) obj;
        if (list != null) {
            return Boolean.valueOf(!list.isEmpty());
        }
        return null;
    }
}
