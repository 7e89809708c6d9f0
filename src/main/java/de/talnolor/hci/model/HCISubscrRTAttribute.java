/*
 * Carries a code string, a name string and two Boolean flags, and serves as the element type of
 * HCISubscrRTInfo.changedAttributes.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCISubscrRTAttribute {

    @JsonField
    public String code;
    /**
     * isActivated and isDeactivated are separate Boolean wrappers with no link between them. Each
     * is null until set and is stored independently of the other.
     */
    @JsonField
    public Boolean isActivated;
    @JsonField
    public Boolean isDeactivated;
    @JsonField
    public String name;

    public String getCode() {
        return code;
    }

    public Boolean getIsActivated() {
        return isActivated;
    }

    public Boolean getIsDeactivated() {
        return isDeactivated;
    }

    public String getName() {
        return name;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public void setIsActivated(Boolean value) {
        this.isActivated = value;
    }

    public void setIsDeactivated(Boolean value) {
        this.isDeactivated = value;
    }

    public void setName(String value) {
        this.name = value;
    }

}
