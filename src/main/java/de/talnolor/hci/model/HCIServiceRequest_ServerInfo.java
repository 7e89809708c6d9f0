/*
 * Holds the options of one server-info request as a bean of public @JsonField fields, each read
 * and replaced by a plain getter and setter with no checks or copies. Thirteen Boolean flags and
 * one enum field each pair a @DefaultValue string with the same initializer, two List<String>
 * fields start empty, and getInfotext starts null; no field here has a @Versions annotation.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds only fields and accessors to HCIServiceRequest and overrides nothing.
 */
public class HCIServiceRequest_ServerInfo extends HCIServiceRequest {
   @DefaultValue("false")
   @JsonField
   public Boolean getConGroups = false;
   /**
    * getEncoding is one of four flags that default to true, together with getPlanrtTS,
    * getServerDateTime and getTimeTablePeriod; the other nine flags default to false.
    */
   @DefaultValue("true")
   @JsonField
   public Boolean getEncoding = true;
   @DefaultValue("false")
   @JsonField
   public Boolean getEuSpiritRegions = false;
   @DefaultValue("false")
   @JsonField
   public Boolean getEventGroups = false;
   @DefaultValue("false")
   @JsonField
   public Boolean getGroupLists = false;
   /**
    * Despite its get prefix, getInfotext is a String rather than a flag, and with no initializer
    * it stays null until setGetInfotext is called.
    */
   @JsonField
   public String getInfotext;
   /**
    * getJnyAttributes and getProperties each start as a separate empty ArrayList, so callers can
    * add entries through the getters; their setters replace the list and will also store null.
    */
   @JsonField
   public List<String> getJnyAttributes = new ArrayList<>();
   @DefaultValue("false")
   @JsonField
   public Boolean getMapLayerConfig = false;
   @DefaultValue("NONE")
   @JsonField
   public HCIGetOperatorInfo getOperatorInfo = HCIGetOperatorInfo.NONE;
   @DefaultValue("true")
   @JsonField
   public Boolean getPlanrtTS = true;
   @DefaultValue("false")
   @JsonField
   public Boolean getPoolInfo = false;
   @JsonField
   public List<String> getProperties = new ArrayList<>();
   @DefaultValue("false")
   @JsonField
   public Boolean getRegions = false;
   @DefaultValue("false")
   @JsonField
   public Boolean getReqParams = false;
   @DefaultValue("true")
   @JsonField
   public Boolean getServerDateTime = true;
   @DefaultValue("true")
   @JsonField
   public Boolean getTimeTablePeriod = true;
   @DefaultValue("false")
   @JsonField
   public Boolean getVersionInfo = false;

   /**
    * Each accessor is get or set plus the capitalised field name, which doubles the prefix here,
    * as in getGetConGroups.
    */
   public Boolean getGetConGroups() {
      return this.getConGroups;
   }

   public Boolean getGetEncoding() {
      return this.getEncoding;
   }

   public Boolean getGetEuSpiritRegions() {
      return this.getEuSpiritRegions;
   }

   public Boolean getGetEventGroups() {
      return this.getEventGroups;
   }

   public Boolean getGetGroupLists() {
      return this.getGroupLists;
   }

   public String getGetInfotext() {
      return this.getInfotext;
   }

   public List<String> getGetJnyAttributes() {
      return this.getJnyAttributes;
   }

   public Boolean getGetMapLayerConfig() {
      return this.getMapLayerConfig;
   }

   public HCIGetOperatorInfo getGetOperatorInfo() {
      return this.getOperatorInfo;
   }

   public Boolean getGetPlanrtTS() {
      return this.getPlanrtTS;
   }

   public Boolean getGetPoolInfo() {
      return this.getPoolInfo;
   }

   public List<String> getGetProperties() {
      return this.getProperties;
   }

   public Boolean getGetRegions() {
      return this.getRegions;
   }

   public Boolean getGetReqParams() {
      return this.getReqParams;
   }

   public Boolean getGetServerDateTime() {
      return this.getServerDateTime;
   }

   public Boolean getGetTimeTablePeriod() {
      return this.getTimeTablePeriod;
   }

   public Boolean getGetVersionInfo() {
      return this.getVersionInfo;
   }

   /**
    * Boolean arguments are stored as given, null included, and unboxing a stored null into a
    * boolean throws NullPointerException.
    */
   public void setGetConGroups(Boolean getConGroups) {
      this.getConGroups = getConGroups;
   }

   public void setGetEncoding(Boolean getEncoding) {
      this.getEncoding = getEncoding;
   }

   public void setGetEuSpiritRegions(Boolean getEuSpiritRegions) {
      this.getEuSpiritRegions = getEuSpiritRegions;
   }

   public void setGetEventGroups(Boolean getEventGroups) {
      this.getEventGroups = getEventGroups;
   }

   public void setGetGroupLists(Boolean getGroupLists) {
      this.getGroupLists = getGroupLists;
   }

   public void setGetInfotext(String getInfotext) {
      this.getInfotext = getInfotext;
   }

   public void setGetJnyAttributes(List<String> getJnyAttributes) {
      this.getJnyAttributes = getJnyAttributes;
   }

   public void setGetMapLayerConfig(Boolean getMapLayerConfig) {
      this.getMapLayerConfig = getMapLayerConfig;
   }

   public void setGetOperatorInfo(HCIGetOperatorInfo getOperatorInfo) {
      this.getOperatorInfo = getOperatorInfo;
   }

   public void setGetPlanrtTS(Boolean getPlanrtTS) {
      this.getPlanrtTS = getPlanrtTS;
   }

   public void setGetPoolInfo(Boolean getPoolInfo) {
      this.getPoolInfo = getPoolInfo;
   }

   /**
    * The caller's list itself is kept, so later changes the caller makes to it show in the
    * request.
    */
   public void setGetProperties(List<String> getProperties) {
      this.getProperties = getProperties;
   }

   public void setGetRegions(Boolean getRegions) {
      this.getRegions = getRegions;
   }

   public void setGetReqParams(Boolean getReqParams) {
      this.getReqParams = getReqParams;
   }

   public void setGetServerDateTime(Boolean getServerDateTime) {
      this.getServerDateTime = getServerDateTime;
   }

   public void setGetTimeTablePeriod(Boolean getTimeTablePeriod) {
      this.getTimeTablePeriod = getTimeTablePeriod;
   }

   public void setGetVersionInfo(Boolean getVersionInfo) {
      this.getVersionInfo = getVersionInfo;
   }
}
