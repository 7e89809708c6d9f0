/*
 * Holds one real-time event sent for a subscription. It records what changed through a change
 * type, sub-type, id and affected index, and which channel it went to by id and type. It also
 * carries the message and title text, timestamps, per-section real-time details, statistics and
 * train info, and named template values. Lists start empty; the other fields are null until set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrEventRT {

    /**
     * Boxed Integer, so null means no index was given; unboxing it unchecked throws
     * NullPointerException.
     */
    @JsonField
    public Integer affectedIndex;
    @JsonField
    public String changeId;
    @JsonField
    public String changeSubType;
    /**
     * Typed as an enum rather than a string, unlike `changeSubType`, which stays free text.
     */
    @JsonField
    public HCISubscrChangeType changeType;
    @JsonField
    public String channelId;
    /**
     * Holds an `HCISubscrChannelType` constant; its text form is the constant's `value`, such as
     * "SMS".
     */
    @JsonField
    public HCISubscrChannelType channelType;
    @JsonField
    public String date;
    @JsonField
    public String msg;
    /**
     * Timestamps are raw strings with no parsing or ordering done here.
     */
    @JsonField
    public String planrtTS;
    @JsonField
    public String received;
    /**
     * Starts empty, so a new event returns an empty list rather than null.
     */
    @JsonField
    public List<HCISubscrRTInfo> rtConSecInfos = new ArrayList<HCISubscrRTInfo>();
    @JsonField
    public HCISubscrRTStatisticsInfo statInfo;
    /**
     * Named values kept as a list, so duplicate names are not prevented here.
     */
    @JsonField
    public List<HCINamedValue> templateVariables = new ArrayList<HCINamedValue>();
    @JsonField
    public String title;
    @JsonField
    public HCISubscrRTTrainInfo trainInfo;

    public Integer getAffectedIndex() {
        return this.affectedIndex;
    }

    public String getChangeId() {
        return this.changeId;
    }

    public String getChangeSubType() {
        return this.changeSubType;
    }

    public HCISubscrChangeType getChangeType() {
        return this.changeType;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public HCISubscrChannelType getChannelType() {
        return this.channelType;
    }

    public String getDate() {
        return this.date;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getPlanrtTS() {
        return this.planrtTS;
    }

    public String getReceived() {
        return this.received;
    }

    public List<HCISubscrRTInfo> getRtConSecInfos() {
        return this.rtConSecInfos;
    }

    public HCISubscrRTStatisticsInfo getStatInfo() {
        return this.statInfo;
    }

    public List<HCINamedValue> getTemplateVariables() {
        return this.templateVariables;
    }

    public String getTitle() {
        return this.title;
    }

    public HCISubscrRTTrainInfo getTrainInfo() {
        return this.trainInfo;
    }

    public void setAffectedIndex(Integer affectedIndex) {
        this.affectedIndex = affectedIndex;
    }

    public void setChangeId(String changeId) {
        this.changeId = changeId;
    }

    public void setChangeSubType(String changeSubType) {
        this.changeSubType = changeSubType;
    }

    public void setChangeType(HCISubscrChangeType changeType) {
        this.changeType = changeType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelType(HCISubscrChannelType channelType) {
        this.channelType = channelType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPlanrtTS(String planrtTS) {
        this.planrtTS = planrtTS;
    }

    public void setReceived(String received) {
        this.received = received;
    }

    /**
     * Stores the given list itself, not a copy, and accepts null.
     */
    public void setRtConSecInfos(List<HCISubscrRTInfo> rtConSecInfos) {
        this.rtConSecInfos = rtConSecInfos;
    }

    public void setStatInfo(HCISubscrRTStatisticsInfo statInfo) {
        this.statInfo = statInfo;
    }

    public void setTemplateVariables(List<HCINamedValue> templateVariables) {
        this.templateVariables = templateVariables;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrainInfo(HCISubscrRTTrainInfo trainInfo) {
        this.trainInfo = trainInfo;
    }

}
