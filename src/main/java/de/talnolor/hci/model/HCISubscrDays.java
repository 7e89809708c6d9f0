/*
 * Describes when a subscription applies, as eleven String fields with getters and setters. They
 * cover begin and end date and time, monitored and selected days, selected weekdays, a no-message
 * window and a pause window. None has a default and none is parsed or checked, so an unset field
 * is null and any text is accepted.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCISubscrDays {

    /**
     * Dates and times are separate strings; nothing here checks that the begin comes before the
     * end.
     */
    @JsonField
    public String beginDate;
    @JsonField
    public String beginTime;
    @JsonField
    public String endDate;
    @JsonField
    public String endTime;
    @JsonField
    public String monitoredDays;
    /**
     * `noMsgFrom` and `noMsgTo` form a pair, but each can be set on its own.
     */
    @JsonField
    public String noMsgFrom;
    @JsonField
    public String noMsgTo;
    /**
     * `pauseBegin` and `pauseEnd` are likewise two independent strings with no check between them.
     */
    @JsonField
    public String pauseBegin;
    @JsonField
    public String pauseEnd;
    /**
     * Day selections are opaque strings; their encoding is not defined in this class.
     */
    @JsonField
    public String selectedDays;
    @JsonField
    public String selectedWeekdays;

    public String getBeginDate() {
        return this.beginDate;
    }

    public String getBeginTime() {
        return this.beginTime;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getMonitoredDays() {
        return this.monitoredDays;
    }

    public String getNoMsgFrom() {
        return this.noMsgFrom;
    }

    public String getNoMsgTo() {
        return this.noMsgTo;
    }

    public String getPauseBegin() {
        return this.pauseBegin;
    }

    public String getPauseEnd() {
        return this.pauseEnd;
    }

    public String getSelectedDays() {
        return this.selectedDays;
    }

    public String getSelectedWeekdays() {
        return this.selectedWeekdays;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMonitoredDays(String monitoredDays) {
        this.monitoredDays = monitoredDays;
    }

    public void setNoMsgFrom(String noMsgFrom) {
        this.noMsgFrom = noMsgFrom;
    }

    public void setNoMsgTo(String noMsgTo) {
        this.noMsgTo = noMsgTo;
    }

    public void setPauseBegin(String pauseBegin) {
        this.pauseBegin = pauseBegin;
    }

    public void setPauseEnd(String pauseEnd) {
        this.pauseEnd = pauseEnd;
    }

    public void setSelectedDays(String selectedDays) {
        this.selectedDays = selectedDays;
    }

    public void setSelectedWeekdays(String selectedWeekdays) {
        this.selectedWeekdays = selectedWeekdays;
    }

}
