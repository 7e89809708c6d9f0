/*
 * Groups fares: fareL holds HCITariffFare entries, and HCITariffResult.fareSetL holds these sets
 * in turn. Every field is public and @JsonField-annotated, with a getter and setter that pass the
 * value straight through. fareL and msgL start as empty lists and are handed out and replaced by
 * reference, while the six Integer fields and three strings start null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCITariffFareSet
{
    @JsonField public String                name;
    @JsonField public String                desc;
    @JsonField public Integer               fStopRefX;
    @JsonField public Integer               tStopRefX;
    @JsonField public Integer               fSecRefX;
    @JsonField public Integer               tSecRefX;
    @JsonField public Integer               icoX;
    @JsonField public Integer               urlX;
    @JsonField public String                addData;
    /**
     * Empty, not null, on a new set; getFareL returns this list object, so a caller can append
     * fares to it directly without calling setFareL.
     */
    @JsonField public List<HCITariffFare>   fareL = new ArrayList<>();
    @JsonField public List<HCIMessage>      msgL  = new ArrayList<>();

    public String getAddData()
    {
        return this.addData;
    }

    public String getDesc()
    {
        return this.desc;
    }

    public Integer getFSecRefX()
    {
        return this.fSecRefX;
    }

    public Integer getFStopRefX()
    {
        return this.fStopRefX;
    }

    public List<HCITariffFare> getFareL()
    {
        return this.fareL;
    }

    public Integer getIcoX()
    {
        return this.icoX;
    }

    public List<HCIMessage> getMsgL()
    {
        return this.msgL;
    }

    public String getName()
    {
        return this.name;
    }

    public Integer getTSecRefX()
    {
        return this.tSecRefX;
    }

    public Integer getTStopRefX()
    {
        return this.tStopRefX;
    }

    public Integer getUrlX()
    {
        return this.urlX;
    }

    public void setAddData(final String value)
    {
        this.addData = value;
    }

    public void setDesc(final String value)
    {
        this.desc = value;
    }

    public void setFSecRefX(final Integer value)
    {
        this.fSecRefX = value;
    }

    public void setFStopRefX(final Integer value)
    {
        this.fStopRefX = value;
    }

    /**
     * Replaces the list reference with the one given; null is stored as is, after which getFareL
     * returns null instead of an empty list.
     */
    public void setFareL(final List<HCITariffFare> value)
    {
        this.fareL = value;
    }

    public void setIcoX(final Integer value)
    {
        this.icoX = value;
    }

    public void setMsgL(final List<HCIMessage> value)
    {
        this.msgL = value;
    }

    public void setName(final String value)
    {
        this.name = value;
    }

    public void setTSecRefX(final Integer value)
    {
        this.tSecRefX = value;
    }

    public void setTStopRefX(final Integer value)
    {
        this.tStopRefX = value;
    }

    public void setUrlX(final Integer value)
    {
        this.urlX = value;
    }
}
