/*
 * Holds three Integer index fields and an HCITariffRefType, each with a plain getter and setter.
 * All four start null, so a reference whose type was never set returns null from getType rather
 * than a default constant.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCITariffRef
{
    @JsonField public Integer           fareSetX;
    @JsonField public Integer           fareX;
    @JsonField public Integer           ticketX;
    /**
     * One of the three HCITariffRefType constants, or null when unset.
     */
    @JsonField public HCITariffRefType  type;

    public Integer getFareSetX()
    {
        return this.fareSetX;
    }

    public Integer getFareX()
    {
        return this.fareX;
    }

    public Integer getTicketX()
    {
        return this.ticketX;
    }

    public HCITariffRefType getType()
    {
        return this.type;
    }

    public void setFareSetX(final Integer value)
    {
        this.fareSetX = value;
    }

    public void setFareX(final Integer value)
    {
        this.fareX = value;
    }

    public void setTicketX(final Integer value)
    {
        this.ticketX = value;
    }

    public void setType(final HCITariffRefType value)
    {
        this.type = value;
    }
}
