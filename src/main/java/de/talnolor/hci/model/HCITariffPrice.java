/*
 * Price bean with an Integer amount, currency, prefix and suffix strings, and an Integer
 * upperBound. All are JSON fields with plain accessors, and the class does no formatting of its
 * own.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * A price: amount in the smallest unit of the currency, and the texts around it.
 */
public class HCITariffPrice {

    /**
     * Boxed, so an absent amount is null rather than 0, and unboxing it unchecked throws
     * NullPointerException. Being in the currency's smallest unit, 1250 with currency EUR stands
     * for 12.50.
     */
    @JsonField
    public Integer amount;
    @JsonField
    public String currency;
    @JsonField
    public String prefix;
    @JsonField
    public String suffix;
    @JsonField
    public Integer upperBound;

    public Integer getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public Integer getUpperBound() {
        return upperBound;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setUpperBound(Integer upperBound) {
        this.upperBound = upperBound;
    }

}
