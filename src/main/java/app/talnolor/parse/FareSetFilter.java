/*
 * Picks the fare sets that an info box's index list points at, keeping that list's order.
 */
package app.talnolor.parse;

import app.format.UiHelpers;
import app.push.RouteSummary;

import de.talnolor.hci.model.HCITariffInfoBox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FareSetFilter {
    public static final Collection<RouteSummary> filterFareSets(List<? extends RouteSummary> fareSets, HCITariffInfoBox infoBox) {
        Iterable<Integer> fareSetRefL = infoBox.getFareSetRefL();
        Collection<RouteSummary> destination = new ArrayList<>(UiHelpers.collectionSizeOrDefault(fareSetRefL, 10));
        for (Integer ix : fareSetRefL) {
            // Each index is a position in fareSets, so a repeated index adds the same fare set
            // twice, and one outside the list makes List.get throw IndexOutOfBoundsException.
            destination.add(fareSets.get(ix));
        }
        return destination;
    }
}
