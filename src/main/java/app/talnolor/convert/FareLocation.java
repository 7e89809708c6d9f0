/*
 * Marker created from an HCI fare entity; it stores none of its fields.
 */
package app.talnolor.convert;

import app.push.Marker;

import de.talnolor.hci.model.HCIFareEntity;

public class FareLocation implements Marker {

    public FareLocation(HCIFareEntity fareEntity) {

    }
}
