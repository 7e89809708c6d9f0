/*
 * Carries one tariff variant as two JSON-mapped strings, text and trfCtx, which stay null until
 * set, with plain getters and setters.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCITariffVariant {

    @JsonField
    public String text;
    @JsonField
    public String trfCtx;

    public String getText() {
        return text;
    }

    public String getTrfCtx() {
        return trfCtx;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTrfCtx(String trfCtx) {
        this.trfCtx = trfCtx;
    }

}
