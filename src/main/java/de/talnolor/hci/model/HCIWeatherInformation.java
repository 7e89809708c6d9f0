/*
 * Plain data holder for one weather report, made of date, time and text strings, a weather type
 * and a list of messages. JSON binding fills the annotated public fields, and the accessors read
 * and replace them directly.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIWeatherInformation {

    @JsonField
    public String date;

    /**
     * Starts as an empty list, so reads give an empty list rather than null until setMsgL replaces
     * it, and setMsgL accepts any list, including null.
     */
    @JsonField
    public List<HCIMessage> msgL = new ArrayList<>();

    @JsonField
    public String text;

    @JsonField
    public String time;

    @JsonField
    public HCIWeatherType type;

    public String getDate() {
        return date;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public HCIWeatherType getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(HCIWeatherType type) {
        this.type = type;
    }
}
