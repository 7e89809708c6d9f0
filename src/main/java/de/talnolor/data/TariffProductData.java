/*
 * Describes what a tariff product provides: start, via and destination markers, tariff zones,
 * price and currency, identifiers, quantity, validity start, a flat-fare flag, a reconstruction
 * key and the ticketing library it needs.
 */
package de.talnolor.data;

import app.push.Marker;

import java.util.Date;
import java.util.List;

public interface TariffProductData {
    Marker getDestinationLocation();
    Marker getStartLocation();
    Marker getViaLocation();
    String getPath();
    List<String> getTariffZoneIdentifiers();
    int getPrice();
    String getCurrency();
    String getProductIdentifier();
    String getProductOwnerIdentifier();
    int getQuantity();
    String getComfortLevelIdentifier();
    String getCustomerTypeIdentifier();
    String getTariffLevelIdentifier();
    Date getValidityBegin();
    boolean isFlatFare();
    String getReconstructionKey();
    TalnolorDataTypes.TicketingLibraryType requiredLibrary();
}
