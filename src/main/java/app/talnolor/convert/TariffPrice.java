/*
 * Holds an HCI tariff price's amount, prefix, suffix and currency, exposed through the Price
 * interface.
 */
package app.talnolor.convert;

import app.push.Price;

import de.talnolor.hci.model.HCITariffPrice;

public class TariffPrice implements Price {
    public final Integer amount;
    public final String prefix;
    public final String suffix;
    public final String currency;

    /**
     * Returns null for a null input, whereas the constructor needs a non-null price.
     */
    public static Price fromPrice(HCITariffPrice that) {
        if (that == null) {
            return null;
        }
        return new TariffPrice(that);
    }

    public TariffPrice(HCITariffPrice that) {
        this.amount = that.getAmount();
        this.prefix = that.getPrefix();
        this.suffix = that.getSuffix();
        this.currency = that.getCurrency();
        that.getUpperBound();
    }

    @Override
    public int getScale() {
        // The amount as an int, or -1 when the amount is absent.
        return this.amount != null ? this.amount : -1;
    }

    @Override
    public String getFormatted() {
        // Returns the suffix, while getAmount returns the prefix.
        return this.suffix;
    }

    @Override
    public String getCurrency() {
        return this.currency;
    }

    @Override
    public String getAmount() {
        return this.prefix;
    }
}
