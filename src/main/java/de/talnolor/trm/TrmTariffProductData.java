/*
 * Minimal TariffProductData that carries only the product identifier given to its constructor.
 * Every other property is fixed and empty: the object getters return null, price and quantity
 * return 0, and isFlatFare returns false. Code that reads such an object through the
 * TariffProductData interface therefore gets null for currency, locations, tariff zones, validity
 * begin and required library.
 */
package de.talnolor.trm;

import de.talnolor.data.TalnolorDataTypes;

import app.push.Marker;

import de.talnolor.data.TalnolorDataTypes.TicketingLibraryType;
import de.talnolor.data.TariffProductData;

import java.util.Date;
import java.util.List;

/**
 * TariffProductData that only carries a TRM product identifier.
 */
public class TrmTariffProductData implements TariffProductData {

    /**
     * Not final and not checked, so it holds whatever the constructor received, including null.
     */
    public String productIdentifier;

    public TrmTariffProductData(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    @Override
    public String getProductIdentifier() {
        return productIdentifier;
    }

    @Override
    public String getComfortLevelIdentifier() {
        return null;
    }

    @Override
    public String getCurrency() {
        return null;
    }

    @Override
    public String getCustomerTypeIdentifier() {
        return null;
    }

    @Override
    public Marker getDestinationLocation() {
        return null;
    }

    @Override
    public String getPath() {
        return null;
    }

    /**
     * Constant, not derived from any tariff data; getQuantity below is likewise a constant 0.
     */
    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public String getProductOwnerIdentifier() {
        return null;
    }

    @Override
    public int getQuantity() {
        return 0;
    }

    @Override
    public String getReconstructionKey() {
        return null;
    }

    @Override
    public Marker getStartLocation() {
        return null;
    }

    @Override
    public String getTariffLevelIdentifier() {
        return null;
    }

    @Override
    public List<String> getTariffZoneIdentifiers() {
        return null;
    }

    @Override
    public Date getValidityBegin() {
        return null;
    }

    @Override
    public Marker getViaLocation() {
        return null;
    }

    /**
     * No ticketing library is named for this product.
     */
    @Override
    public TalnolorDataTypes.TicketingLibraryType requiredLibrary() {
        return null;
    }

    @Override
    public boolean isFlatFare() {
        return false;
    }
}
