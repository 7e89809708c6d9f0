/*
 * Declares a list of Stop stages with a count and an index.
 */
package app.push;

import java.util.List;

public interface StageList {
    int getCount();

    int getIndex();

    List<Stop> getStages();
}
