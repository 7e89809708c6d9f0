/*
 * Holds a warning record made of three Integer fields, code, idx and puic, plus a ctx string; each
 * Integer starts at 0, matching its DefaultValue, so a new instance already holds the defaults.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

public class HCIHimMatchWarning {

    @DefaultValue("0")
    @JsonField
    public Integer code = 0;
    /**
     * ctx has no default and stays null until setCtx is called.
     */
    @JsonField
    public String ctx;
    @DefaultValue("0")
    @JsonField
    public Integer idx = 0;
    @DefaultValue("0")
    @JsonField
    public Integer puic = 0;

    public Integer getCode() {
        return code;
    }

    public String getCtx() {
        return ctx;
    }

    public Integer getIdx() {
        return idx;
    }

    public Integer getPuic() {
        return puic;
    }

    /**
     * Setters accept null, after which the getter returns null and unboxing that result to int
     * throws NullPointerException.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    public void setCtx(String ctx) {
        this.ctx = ctx;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    public void setPuic(Integer puic) {
        this.puic = puic;
    }

}
