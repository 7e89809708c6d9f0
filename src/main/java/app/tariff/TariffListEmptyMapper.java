/*
 * Counts the rows whose getDescriptionText is null. Maps the list to true when exactly one such
 * row exists or when the list is empty. A null list maps to false.
 */
package app.tariff;

import app.push.Describable;

import java.util.Iterator;
import java.util.List;

/**
 * Maps the filter rows to whether exactly one row has no description text, or the list is empty.
 */
public final class TariffListEmptyMapper<I, O> implements androidx.arch.core.util.Function {
    public static final TariffListEmptyMapper INSTANCE = new TariffListEmptyMapper<>();

    @Override
    public Object apply(Object input) {
        List list = (List) input;
        boolean empty = false;
        if (list != null) {
            int count;
            if (list.isEmpty()) {
                count = 0;
            } else {
                Iterator iterator = list.iterator();
                count = 0;
                while (iterator.hasNext()) {
                    // Every element must be a Describable, or the cast throws. The overflow check
                    // only fires after Integer.MAX_VALUE matching rows.
                    if (((Describable) iterator.next()).getDescriptionText() == null && ++count < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }
            // Example: three rows with one missing description give count 1 and true. With two
            // missing, only an empty list could give true, so the result is false.
            if (count == 1) {
                empty = true;
                return empty;
            }
        }
        if (list != null ? list.isEmpty() : false) {
            empty = true;
        }
        return empty;
    }
}
