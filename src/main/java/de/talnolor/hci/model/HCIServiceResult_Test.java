/*
 * Result of a test call that carries one output value of each basic kind in two sets of fields, a
 * short out-prefixed set and a longer output-prefixed set. Each set holds booleans, doubles,
 * integers and strings, and the out-prefixed set also keeps date, time and date-time as plain
 * Strings. Non-String fields are initialized to the same values their @JsonDefault annotations
 * name, while String fields start null. The getters and setters only read and write the public
 * fields.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_Test extends HCIServiceResult {

    @JsonField
    public String output;

    @JsonField
    @JsonDefault( "false" )
    public Boolean outBool = false;

    /**
     * Date values are kept as raw Strings with no parsing in this class, so any format passes
     * through unchanged.
     */
    @JsonField
    public String outDate;

    @JsonField
    public String outDateTime;

    /**
     * The default string "0.000000" and the initializer 0.0 are the same number, so an unset float
     * reads zero either way.
     */
    @JsonField
    @JsonDefault( "0.000000" )
    public Double outFloat = 0.0;

    @JsonField
    @JsonDefault( "0" )
    public Integer outInt = 0;

    @JsonField
    @JsonDefault( "0" )
    public Integer outLong = 0;

    @JsonField
    public String outStr;

    @JsonField
    public String outTime;

    /**
     * The output-prefixed fields repeat the defaults of their out-prefixed counterparts: false,
     * 0.0 and 0.
     */
    @JsonField
    @JsonDefault( "false" )
    public Boolean outputBool = false;

    @JsonField
    @JsonDefault( "0.000000" )
    public Double outputFloat = 0.0;

    @JsonField
    @JsonDefault( "0" )
    public Integer outputInt = 0;

    @JsonField
    @JsonDefault( "0" )
    public Integer outputLong = 0;

    public Boolean getOutBool() {
        return this.outBool;
    }

    public String getOutDate() {
        return this.outDate;
    }

    public String getOutDateTime() {
        return this.outDateTime;
    }

    public Double getOutFloat() {
        return this.outFloat;
    }

    public Integer getOutInt() {
        return this.outInt;
    }

    public Integer getOutLong() {
        return this.outLong;
    }

    public String getOutStr() {
        return this.outStr;
    }

    public String getOutTime() {
        return this.outTime;
    }

    public String getOutput() {
        return this.output;
    }

    public Boolean getOutputBool() {
        return this.outputBool;
    }

    public Double getOutputFloat() {
        return this.outputFloat;
    }

    public Integer getOutputInt() {
        return this.outputInt;
    }

    public Integer getOutputLong() {
        return this.outputLong;
    }

    public void setOutBool( Boolean outBool ) {
        this.outBool = outBool;
    }

    public void setOutDate( String outDate ) {
        this.outDate = outDate;
    }

    public void setOutDateTime( String outDateTime ) {
        this.outDateTime = outDateTime;
    }

    public void setOutFloat( Double outFloat ) {
        this.outFloat = outFloat;
    }

    public void setOutInt( Integer outInt ) {
        this.outInt = outInt;
    }

    public void setOutLong( Integer outLong ) {
        this.outLong = outLong;
    }

    public void setOutStr( String outStr ) {
        this.outStr = outStr;
    }

    public void setOutTime( String outTime ) {
        this.outTime = outTime;
    }

    public void setOutput( String output ) {
        this.output = output;
    }

    public void setOutputBool( Boolean outputBool ) {
        this.outputBool = outputBool;
    }

    public void setOutputFloat( Double outputFloat ) {
        this.outputFloat = outputFloat;
    }

    public void setOutputInt( Integer outputInt ) {
        this.outputInt = outputInt;
    }

    public void setOutputLong( Integer outputLong ) {
        this.outputLong = outputLong;
    }

}
