/*
 * Holds one fare as a flat set of public, @JsonField-annotated fields, each paired with a getter
 * and a setter that read or write it directly, with no checks or copying. Six Boolean flags start
 * as false through an initializer that matches their @DefaultValue("false"), the two lists start
 * empty, and every other field starts null until assigned. The message and ticket lists are shared
 * by reference, so edits made through a returned list change the fare itself. Fares sit inside
 * HCITariffFareSet.fareL, and filterProps nests an HCITariffFilterProps.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.ApiVersions;

import java.util.ArrayList;
import java.util.List;

public class HCITariffFare
{
    @JsonField public String                      addData;
    @JsonField public String                      addHint;
    @JsonField public String                      bookStatus;
    @JsonField public String                      buttonText;
    @JsonField @DefaultValue("false") public Boolean circa     = false;
    @JsonField public String                      desc;
    @JsonField public String                      descOverv;
    @JsonField public String                      dtl;
    @JsonField public HCIExternalContent          extCont;
    /**
     * Carries the same seventeen version identifiers as isUpsell and targetCtx, but otherwise
     * behaves like the other flags and starts false.
     */
    @JsonField @ApiVersions ({"DB.R15.04.a","DB.R15.06.a","DB.R15.12.a","DB.R15.12.b","DB.R16.06.a","DB.R16.08.a","DB.R16.10.a","DB.R16.12.a","DB.R17.08.a","DB.R17.10.a","DB.R18.04.a","DB.R18.04.b","DB.R18.06.a","DB.R18.06.b","DB.R19.04.a","DB.R19.06.a","DB.R19.12.a"}) public @DefaultValue("false") Boolean         hasCity = false;
    @JsonField public Integer                     icoX;
    @JsonField public HCIExternalContent          infoExt;
    @JsonField public @DefaultValue("false") Boolean        isBookable = false;
    @JsonField public @DefaultValue("false") Boolean        isFromPrice = false;
    @JsonField public @DefaultValue("false") Boolean         isPartPrice = false;
    /**
     * The annotations on this line and the declaration on the next form one field, isUpsell, with
     * the same version list as hasCity.
     */
    @JsonField @ApiVersions ({"DB.R15.04.a","DB.R15.06.a","DB.R15.12.a","DB.R15.12.b","DB.R16.06.a","DB.R16.08.a","DB.R16.10.a","DB.R16.12.a","DB.R17.08.a","DB.R17.10.a","DB.R18.04.a","DB.R18.04.b","DB.R18.06.a","DB.R18.06.b","DB.R19.04.a","DB.R19.06.a","DB.R19.12.a"})
    public @DefaultValue("false") Boolean         isUpsell = false;
    /**
     * Starts as an empty list, so a fresh fare never returns null here, and getMsgL returns this
     * same list object, so adding to the returned list adds to the fare.
     */
    @JsonField public List<HCIMessage>            msgL       = new ArrayList<>();
    @JsonField public String                      name;
    @JsonField public HCITariffPrice              price;
    @JsonField public Integer                     tSecRefX;
    @JsonField public Integer                     tStopRefX;
    /**
     * The only String field with a version list; it has no initializer and stays null until
     * setTargetCtx is called.
     */
    @JsonField @ApiVersions ({"DB.R15.04.a","DB.R15.06.a","DB.R15.12.a","DB.R15.12.b","DB.R16.06.a","DB.R16.08.a","DB.R16.10.a","DB.R16.12.a","DB.R17.08.a","DB.R17.10.a","DB.R18.04.a","DB.R18.04.b","DB.R18.06.a","DB.R18.06.b","DB.R19.04.a","DB.R19.06.a","DB.R19.12.a"}) public String targetCtx;
    @JsonField public String                      verbundName;
    /**
     * As with msgL, an empty list until replaced; callers can append tickets to the list from
     * getTicketL without calling setTicketL.
     */
    @JsonField public List<HCITariffTicket>       ticketL    = new ArrayList<>();
    @JsonField public HCITariffFilterProps        filterProps;
    /**
     * fStopRefX and fSecRefX are declared last, while their accessors sit in alphabetical order
     * with the rest; like every Integer field here they are boxed, so an unset value reads as null
     * rather than 0.
     */
    @JsonField public Integer                      fStopRefX;
    @JsonField public Integer                      fSecRefX;

    public String getAddData()
    {
        return this.addData;
    }

    public String getAddHint()
    {
        return this.addHint;
    }

    public String getBookStatus()
    {
        return this.bookStatus;
    }

    public String getButtonText()
    {
        return this.buttonText;
    }

    /**
     * Returns the boxed value, which is null only after setCirca(null); a caller that unboxes it,
     * as in if (fare.getCirca()), then throws NullPointerException.
     */
    public Boolean getCirca()
    {
        return this.circa;
    }

    public String getDesc()
    {
        return this.desc;
    }

    public String getDescOverv()
    {
        return this.descOverv;
    }

    public String getDtl()
    {
        return this.dtl;
    }

    public HCIExternalContent getExtCont()
    {
        return this.extCont;
    }

    public Integer getFSecRefX()
    {
        return this.fSecRefX;
    }

    public Integer getFStopRefX()
    {
        return this.fStopRefX;
    }

    public HCITariffFilterProps getFilterProps()
    {
        return this.filterProps;
    }

    public Boolean getHasCity()
    {
        return this.hasCity;
    }

    public Integer getIcoX()
    {
        return this.icoX;
    }

    public HCIExternalContent getInfoExt()
    {
        return this.infoExt;
    }

    public Boolean getIsBookable()
    {
        return this.isBookable;
    }

    public Boolean getIsFromPrice()
    {
        return this.isFromPrice;
    }

    public Boolean getIsPartPrice()
    {
        return this.isPartPrice;
    }

    public Boolean getIsUpsell()
    {
        return this.isUpsell;
    }

    public List<HCIMessage> getMsgL()
    {
        return this.msgL;
    }

    public String getName()
    {
        return this.name;
    }

    public HCITariffPrice getPrice()
    {
        return this.price;
    }

    public Integer getTSecRefX()
    {
        return this.tSecRefX;
    }

    public Integer getTStopRefX()
    {
        return this.tStopRefX;
    }

    public String getTargetCtx()
    {
        return this.targetCtx;
    }

    public List<HCITariffTicket> getTicketL()
    {
        return this.ticketL;
    }

    public String getVerbundName()
    {
        return this.verbundName;
    }

    public void setAddData(final String value)
    {
        this.addData = value;
    }

    public void setAddHint(final String value)
    {
        this.addHint = value;
    }

    public void setBookStatus(final String value)
    {
        this.bookStatus = value;
    }

    public void setButtonText(final String value)
    {
        this.buttonText = value;
    }

    public void setCirca(final Boolean value)
    {
        this.circa = value;
    }

    public void setDesc(final String value)
    {
        this.desc = value;
    }

    public void setDescOverv(final String value)
    {
        this.descOverv = value;
    }

    public void setDtl(final String value)
    {
        this.dtl = value;
    }

    public void setExtCont(final HCIExternalContent value)
    {
        this.extCont = value;
    }

    public void setFSecRefX(final Integer value)
    {
        this.fSecRefX = value;
    }

    public void setFStopRefX(final Integer value)
    {
        this.fStopRefX = value;
    }

    public void setFilterProps(final HCITariffFilterProps value)
    {
        this.filterProps = value;
    }

    public void setHasCity(final Boolean value)
    {
        this.hasCity = value;
    }

    public void setIcoX(final Integer value)
    {
        this.icoX = value;
    }

    public void setInfoExt(final HCIExternalContent value)
    {
        this.infoExt = value;
    }

    /**
     * Accepts null as well as true or false; after setIsBookable(null), getIsBookable returns null
     * instead of the false a new fare starts with.
     */
    public void setIsBookable(final Boolean value)
    {
        this.isBookable = value;
    }

    public void setIsFromPrice(final Boolean value)
    {
        this.isFromPrice = value;
    }

    public void setIsPartPrice(final Boolean value)
    {
        this.isPartPrice = value;
    }

    public void setIsUpsell(final Boolean value)
    {
        this.isUpsell = value;
    }

    /**
     * Stores the caller's list as is, so later changes the caller makes to that list show through
     * this fare; passing null removes the empty-list starting value.
     */
    public void setMsgL(final List<HCIMessage> value)
    {
        this.msgL = value;
    }

    public void setName(final String value)
    {
        this.name = value;
    }

    public void setPrice(final HCITariffPrice value)
    {
        this.price = value;
    }

    public void setTSecRefX(final Integer value)
    {
        this.tSecRefX = value;
    }

    public void setTStopRefX(final Integer value)
    {
        this.tStopRefX = value;
    }

    public void setTargetCtx(final String value)
    {
        this.targetCtx = value;
    }

    public void setTicketL(final List<HCITariffTicket> value)
    {
        this.ticketL = value;
    }

    public void setVerbundName(final String value)
    {
        this.verbundName = value;
    }
}
