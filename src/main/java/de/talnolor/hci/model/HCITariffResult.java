/*
 * Holds a tariff result as public @JsonField fields with plain getters and setters. Its lists sit
 * at the top of a tree: fareSetL holds HCITariffFareSet entries, each of which holds HCITariffFare
 * entries, and tariffInfoBoxGroupL holds groups of HCITariffInfoBox entries. All four lists start
 * empty and are shared by reference. The remaining fields, including statusCode and totalPrice,
 * start null until set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCITariffResult
{
    @JsonField public String                        addData;
    @JsonField public HCIBookingResult              bkgData;
    @JsonField public String                        clickout;
    @JsonField public HCIExternalContent            extCont;
    @JsonField public HCIExternalContent            extContActionBar;
    @JsonField public List<HCITariffFareSet>        fareSetL    = new ArrayList<>();
    @JsonField public List<HCIMessage>              msgL        = new ArrayList<>();
    /**
     * Has no initializer, so a result whose status was never set returns null from getStatusCode;
     * a switch on that null enum value throws NullPointerException, so callers check for null
     * first.
     */
    @JsonField public HCITariffStatusCode           statusCode;
    @JsonField public String                        statusText;
    @JsonField public List<HCITariffInfoBoxGroup>   tariffInfoBoxGroupL = new ArrayList<>();
    @JsonField public HCITariffPrice                totalPrice;
    @JsonField public String                        trfCtxRecon;
    @JsonField public List<HCITariffVariant>        variantL    = new ArrayList<>();

    public String getAddData()
    {
        return this.addData;
    }

    public HCIBookingResult getBkgData()
    {
        return this.bkgData;
    }

    public String getClickout()
    {
        return this.clickout;
    }

    public HCIExternalContent getExtCont()
    {
        return this.extCont;
    }

    public HCIExternalContent getExtContActionBar()
    {
        return this.extContActionBar;
    }

    /**
     * Hands out the stored list, so callers that walk fareSetL and then each set's fareL see and
     * change the live tree, not a snapshot.
     */
    public List<HCITariffFareSet> getFareSetL()
    {
        return this.fareSetL;
    }

    public List<HCIMessage> getMsgL()
    {
        return this.msgL;
    }

    public HCITariffStatusCode getStatusCode()
    {
        return this.statusCode;
    }

    public String getStatusText()
    {
        return this.statusText;
    }

    public List<HCITariffInfoBoxGroup> getTariffInfoBoxGroupL()
    {
        return this.tariffInfoBoxGroupL;
    }

    public HCITariffPrice getTotalPrice()
    {
        return this.totalPrice;
    }

    public String getTrfCtxRecon()
    {
        return this.trfCtxRecon;
    }

    public List<HCITariffVariant> getVariantL()
    {
        return this.variantL;
    }

    public void setAddData(final String value)
    {
        this.addData = value;
    }

    public void setBkgData(final HCIBookingResult value)
    {
        this.bkgData = value;
    }

    public void setClickout(final String value)
    {
        this.clickout = value;
    }

    public void setExtCont(final HCIExternalContent value)
    {
        this.extCont = value;
    }

    public void setExtContActionBar(final HCIExternalContent value)
    {
        this.extContActionBar = value;
    }

    /**
     * Swaps the whole list reference; the earlier list object stays valid for anyone still holding
     * it but no longer belongs to this result.
     */
    public void setFareSetL(final List<HCITariffFareSet> value)
    {
        this.fareSetL = value;
    }

    public void setMsgL(final List<HCIMessage> value)
    {
        this.msgL = value;
    }

    public void setStatusCode(final HCITariffStatusCode value)
    {
        this.statusCode = value;
    }

    public void setStatusText(final String value)
    {
        this.statusText = value;
    }

    public void setTariffInfoBoxGroupL(final List<HCITariffInfoBoxGroup> value)
    {
        this.tariffInfoBoxGroupL = value;
    }

    public void setTotalPrice(final HCITariffPrice value)
    {
        this.totalPrice = value;
    }

    public void setTrfCtxRecon(final String value)
    {
        this.trfCtxRecon = value;
    }

    public void setVariantL(final List<HCITariffVariant> value)
    {
        this.variantL = value;
    }
}
