package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.JsonVersion;

/**
 * Request body for location matching from user input. Defaults are set in field initializers.
 */
public class HCIServiceRequest_LocMatch extends HCIServiceRequest {

    @JsonField
    public HCILocationInput input;
    @JsonField
    @JsonDefault("true")
    public Boolean getProducts = true;
    /**
     * The JsonVersion list gives the versions this field is tied to. The field starts at
     * HCILocMatchDataSource.GS, matching its JsonDefault.
     */
    @JsonField
    @JsonDefault("GS")
    @JsonVersion({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public HCILocMatchDataSource dts = HCILocMatchDataSource.GS;
    /**
     * Tied to the same version list as dts, but has no default and stays null unless set.
     */
    @JsonField
    @JsonVersion({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public String cntry;

    /**
     * Returns the cntry
     *
     * @return cntry
     */
    public String getCntry() {
        return cntry;
    }

    /**
     * Returns the dts
     *
     * @return dts
     */
    public HCILocMatchDataSource getDts() {
        return dts;
    }

    /**
     * Returns the getProducts
     *
     * @return getProducts
     */
    public Boolean getGetProducts() {
        return getProducts;
    }

    /**
     * Returns the input
     *
     * @return input
     */
    public HCILocationInput getInput() {
        return input;
    }

    /**
     * Sets the cntry
     *
     * @param cntry the cntry to set
     */
    public void setCntry(String cntry) {
        this.cntry = cntry;
    }

    /**
     * Sets the dts
     *
     * @param dts the dts to set
     */
    public void setDts(HCILocMatchDataSource dts) {
        this.dts = dts;
    }

    /**
     * Sets the getProducts
     *
     * @param getProducts the getProducts to set
     */
    public void setGetProducts(Boolean getProducts) {
        this.getProducts = getProducts;
    }

    /**
     * Sets the input
     *
     * @param input the input to set
     */
    public void setInput(HCILocationInput input) {
        this.input = input;
    }

}
