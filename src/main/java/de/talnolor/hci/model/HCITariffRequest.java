/*
 * Carries request parameters as public @JsonField fields with direct getters and setters. jnyCl
 * starts at 0, rType at HCITariffRequestType.FULL and tixCheck at false, each matching its
 * @DefaultValue annotation. The two lists start empty and are shared by reference, and the other
 * fields start null. tarMode, tixCheck and tixList also carry version annotations.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.ApiVersions;

import java.util.ArrayList;
import java.util.List;

public class HCITariffRequest
{
    @JsonField public String                                    cId;
    @JsonField public HCITariffCustomerType                     cType;
    @JsonField @ApiVersions ({"DB.R15.04.a","DB.R15.06.a","DB.R15.12.a","DB.R15.12.b","DB.R16.06.a","DB.R16.08.a","DB.R16.10.a","DB.R16.12.a","DB.R17.08.a","DB.R17.10.a","DB.R18.04.a","DB.R18.04.b","DB.R18.06.a","DB.R18.06.b","DB.R19.04.a","DB.R19.06.a","DB.R19.12.a"}) public String tarMode;
    /**
     * The integer 0 here and the annotation's "0" give the same starting value, so a request built
     * without setJnyCl holds 0, not null.
     */
    @JsonField public @DefaultValue("0") Integer                jnyCl   = 0;
    /**
     * A new request holds FULL unless setRType changes it; the initializer uses the constant whose
     * value string is "FULL", the same text the annotation gives.
     */
    @JsonField public @DefaultValue("FULL") HCITariffRequestType rType  = HCITariffRequestType.FULL;
    /**
     * tixCheck and tixList each carry a single version identifier, unlike the seventeen-entry list
     * on tarMode.
     */
    @JsonField @ApiVersions("DYNAMO.1") public @DefaultValue("false") Boolean         tixCheck = false;
    @JsonField @ApiVersions("DYNAMO.1") public List<HCITariffTicket>   tixList  = new ArrayList<>();
    /**
     * Empty on a new request; getTvlrProf returns this list itself, so profiles can be appended
     * without calling setTvlrProf.
     */
    @JsonField public List<HCITariffTravellerProfile>           tvlrProf = new ArrayList<>();
    @JsonField public String                                    tvlrProfData;

    public String getCId()
    {
        return this.cId;
    }

    public HCITariffCustomerType getCType()
    {
        return this.cType;
    }

    public Integer getJnyCl()
    {
        return this.jnyCl;
    }

    public HCITariffRequestType getRType()
    {
        return this.rType;
    }

    public String getTarMode()
    {
        return this.tarMode;
    }

    public Boolean getTixCheck()
    {
        return this.tixCheck;
    }

    public List<HCITariffTicket> getTixList()
    {
        return this.tixList;
    }

    public List<HCITariffTravellerProfile> getTvlrProf()
    {
        return this.tvlrProf;
    }

    public String getTvlrProfData()
    {
        return this.tvlrProfData;
    }

    public void setCId(final String value)
    {
        this.cId = value;
    }

    public void setCType(final HCITariffCustomerType value)
    {
        this.cType = value;
    }

    public void setJnyCl(final Integer value)
    {
        this.jnyCl = value;
    }

    public void setRType(final HCITariffRequestType value)
    {
        this.rType = value;
    }

    public void setTarMode(final String value)
    {
        this.tarMode = value;
    }

    public void setTixCheck(final Boolean value)
    {
        this.tixCheck = value;
    }

    public void setTixList(final List<HCITariffTicket> value)
    {
        this.tixList = value;
    }

    public void setTvlrProf(final List<HCITariffTravellerProfile> value)
    {
        this.tvlrProf = value;
    }

    public void setTvlrProfData(final String value)
    {
        this.tvlrProfData = value;
    }


}
