/*
 * Holds one traveller profile as a JSON-mapped bean: Integer age and redtnCard plus the optional
 * disabledType and type enums, each a public field that also has a matching getter and setter.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.Revision;

public class HCITariffTravellerProfile {

    @DefaultValue("0")
    @JsonField
    public Integer age;
    @DefaultValue("0")
    @JsonField
    public Integer redtnCard;
    @JsonField
    @Revision("IR.1")
    public HCITariffTravellerProfileDisabledType disabledType;
    @JsonField
    public HCITariffTravellerProfileType type;

    {
        // These assignments match the @DefaultValue("0") annotations, so an object made with new
        // already holds 0 for age and redtnCard instead of null; a setter can still store null
        // over them.
        age = 0;
        redtnCard = 0;
    }

    public Integer getAge() {
        return age;
    }

    public HCITariffTravellerProfileDisabledType getDisabledType() {
        return disabledType;
    }

    public Integer getRedtnCard() {
        return redtnCard;
    }

    public HCITariffTravellerProfileType getType() {
        return type;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setDisabledType(HCITariffTravellerProfileDisabledType disabledType) {
        this.disabledType = disabledType;
    }

    public void setRedtnCard(Integer redtnCard) {
        this.redtnCard = redtnCard;
    }

    public void setType(HCITariffTravellerProfileType type) {
        this.type = type;
    }

}
