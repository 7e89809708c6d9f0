/*
 * Holds one info box as plain public fields: three strings, an HCIExternalContent, an
 * HCITariffPrice, three Integer fields and two lists. HCITariffInfoBoxGroup gathers these boxes in
 * its tariffInfoBoxL. Getters and setters read and write the fields directly; the lists start
 * empty and are shared by reference, while everything else starts null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCITariffInfoBox
{
    @JsonField public String                description;
    @JsonField public HCIExternalContent    extCont;
    @JsonField public String                subline;
    @JsonField public String                title;
    @JsonField public Integer               tSecRefX;
    @JsonField public Integer               fSecRefX;
    @JsonField public Integer               icoX;
    /**
     * Empty on a new box; its elements are boxed Integer values, so a null element can sit in the
     * list, and reading it into an int then throws NullPointerException.
     */
    @JsonField public List<Integer>         fareSetRefL = new ArrayList<>();
    @JsonField public List<HCIMessage>      msgL        = new ArrayList<>();
    @JsonField public HCITariffPrice        price;

    public String getDescription()
    {
        return this.description;
    }

    public HCIExternalContent getExtCont()
    {
        return this.extCont;
    }

    public Integer getFSecRefX()
    {
        return this.fSecRefX;
    }

    /**
     * Returns the stored list, not a copy, so changes made through it alter this box.
     */
    public List<Integer> getFareSetRefL()
    {
        return this.fareSetRefL;
    }

    public Integer getIcoX()
    {
        return this.icoX;
    }

    public List<HCIMessage> getMsgL()
    {
        return this.msgL;
    }

    public HCITariffPrice getPrice()
    {
        return this.price;
    }

    public String getSubline()
    {
        return this.subline;
    }

    public Integer getTSecRefX()
    {
        return this.tSecRefX;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setDescription(final String value)
    {
        this.description = value;
    }

    public void setExtCont(final HCIExternalContent value)
    {
        this.extCont = value;
    }

    public void setFSecRefX(final Integer value)
    {
        this.fSecRefX = value;
    }

    public void setFareSetRefL(final List<Integer> value)
    {
        this.fareSetRefL = value;
    }

    public void setIcoX(final Integer value)
    {
        this.icoX = value;
    }

    public void setMsgL(final List<HCIMessage> value)
    {
        this.msgL = value;
    }

    public void setPrice(final HCITariffPrice value)
    {
        this.price = value;
    }

    public void setSubline(final String value)
    {
        this.subline = value;
    }

    public void setTSecRefX(final Integer value)
    {
        this.tSecRefX = value;
    }

    public void setTitle(final String value)
    {
        this.title = value;
    }
}
