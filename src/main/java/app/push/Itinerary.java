/*
 * Declares an item group that also exposes a key and a list of Offer items.
 */
package app.push;

import java.util.List;

public interface Itinerary extends ItemGroup {
    List<Offer> getItems();

    String getKey();
}
