/*
 * Empty indexed list: size is zero and get yields null for any index.
 */
package defaults;

import app.push.Holder;
import app.push.IndexedList;

public class DefaultList implements IndexedList {
    @Override
    public Holder get(int i) {
        return null;
    }

    @Override
    public int size() {
        return 0;
    }
}
