/*
 * Builds a Location from another by copying its fields one by one through the setters.
 */
package app.push;

import de.talnolor.data.Location;

public class LocationCopy extends Location {
    public LocationCopy(Location location) {
        // A null source leaves every field at whatever the Location constructor sets.
        if (location != null) {
            setRemoteId(location.getRemoteId());
            setStationNumber(location.getStationNumber());
            setType(location.getType());
            setX(location.getX());
            setY(location.getY());
            setOriginalName(location.getOriginalName());
            setName(location.getName());
            setProductMask(location.getProductMask());
            setRefine(location.isToRefine());
            setIconName(location.getIconName());
            // Products are taken by direct field assignment rather than through a setter.
            products = location.getProducts();
        }
    }
}
