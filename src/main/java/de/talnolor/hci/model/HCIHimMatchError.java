package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

/**
 * Error record for a match request. Numeric fields default to 0 both in code and in JSON.
 */
public class HCIHimMatchError {

    @DefaultValue("0")
    @JsonField
    public Integer code = 0;
    @JsonField
    public String ctx;
    @DefaultValue("0")
    @JsonField
    public Integer idx = 0;
    @DefaultValue("0")
    @JsonField
    public Integer puic = 0;

    /**
     * Error code.
     *
     * @return Error code.
     */
    public Integer getCode() {
        return code;
    }

    /**
     * Error context.
     *
     * @return Error context.
     */
    public String getCtx() {
        return ctx;
    }

    /**
     * 1-base index in given request array, 0 for global root error. to be filled by application for appropriate request type.
     *
     * @return 1-base index in given request array, 0 for global root error. to be filled by application for appropriate request type.
     */
    public Integer getIdx() {
        return idx;
    }

    /**
     * Processing unit identifier. to be filled by application for appropriate request type.
     *
     * @return Processing unit identifier. to be filled by application for appropriate request type.
     */
    public Integer getPuic() {
        return puic;
    }

    /**
     * Error code.
     *
     * @param code Error code.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * Error context.
     *
     * @param ctx Error context.
     */
    public void setCtx(String ctx) {
        this.ctx = ctx;
    }

    /**
     * 1-base index in given request array, 0 for global root error. to be filled by application for appropriate request type.
     *
     * @param idx 1-base index in given request array, 0 for global root error. to be filled by application for appropriate request type.
     */
    public void setIdx(Integer idx) {
        // No check enforces the 1-based rule: negative values or null are stored as given.
        this.idx = idx;
    }

    /**
     * Processing unit identifier. to be filled by application for appropriate request type.
     *
     * @param puic Processing unit identifier. to be filled by application for appropriate request type.
     */
    public void setPuic(Integer puic) {
        this.puic = puic;
    }

}
