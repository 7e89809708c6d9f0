/*
 * Holds four lists of filter options plus an Integer maxPers, and is reached from
 * HCITariffFare.filterProps. The lists begin empty and maxPers begins null; the getters return the
 * stored lists themselves, and the setters store whatever reference they receive, including null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCITariffFilterProps
{
    @JsonField public List<HCITariffReductionCard>  cardL      = new ArrayList<>();
    @JsonField public List<HCITariffComfortClass>   classL     = new ArrayList<>();
    @JsonField public List<HCITariffTravellerType>  typePersL  = new ArrayList<>();
    @JsonField public List<HCITariffUsage>          usageL     = new ArrayList<>();
    /**
     * Boxed and without an initializer, so an absent value reads as null; unboxing it to an int
     * without a null check throws NullPointerException.
     */
    @JsonField public Integer                       maxPers;

    public List<HCITariffReductionCard> getCardL()
    {
        return this.cardL;
    }

    public List<HCITariffComfortClass> getClassL()
    {
        return this.classL;
    }

    public Integer getMaxPers()
    {
        return this.maxPers;
    }

    public List<HCITariffTravellerType> getTypePersL()
    {
        return this.typePersL;
    }

    public List<HCITariffUsage> getUsageL()
    {
        return this.usageL;
    }

    public void setCardL(final List<HCITariffReductionCard> value)
    {
        this.cardL = value;
    }

    public void setClassL(final List<HCITariffComfortClass> value)
    {
        this.classL = value;
    }

    public void setMaxPers(final Integer value)
    {
        this.maxPers = value;
    }

    public void setTypePersL(final List<HCITariffTravellerType> value)
    {
        this.typePersL = value;
    }

    public void setUsageL(final List<HCITariffUsage> value)
    {
        this.usageL = value;
    }
}
