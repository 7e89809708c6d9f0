/*
 * Holds the fields of a server information result as a plain data object whose public @JsonField
 * fields each have a getter and setter that return or assign them directly. It gathers version
 * strings, several other strings, lists of operators, regions, pools, properties, event groups,
 * map layer settings and request parameter groups, plus one encoding value. Every list field
 * starts as an empty ArrayList and enc starts as HCIPlandataEncoding.UNKNOWN, so those never read
 * as null unless a setter stores null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_ServerInfo extends
    HCIServiceResult {

  public String getClientVersion() {
    return this.clientVersion;
  }

  public HCICommon getCommon() {
    return this.common;
  }

  /**
   * conGrpSettings is a single settings object here, whereas the reconstruction and search-on-trip
   * results keep separate outbound and return ones.
   */
  public HCIConnectionScoreGroupSettings getConGrpSettings() {
    return this.conGrpSettings;
  }

  public HCIPlandataEncoding getEnc() {
    return this.enc;
  }

  public List<HCIEuSpiritRegion> getEuspRegL() {
    return this.euspRegL;
  }

  public List<HCIEventGroup> getEventGroupL() {
    return this.eventGroupL;
  }

  public String getFpB() {
    return this.fpB;
  }

  public String getFpE() {
    return this.fpE;
  }

  /**
   * Returns a single HCIGroupInfo, not a list, and it starts null because the field has no
   * initializer.
   */
  public HCIGroupInfo getGroupL() {
    return this.groupL;
  }

  public String getHciVersion() {
    return this.hciVersion;
  }

  /**
   * Returns the live list; callers that modify it change this object, since no copy is made.
   */
  public List<String> getIt() {
    return this.it;
  }

  public List<Integer> getJnyRemarkL() {
    return this.jnyRemarkL;
  }

  public List<HCIMapConfig> getMapLayerConfL() {
    return this.mapLayerConfL;
  }

  public List<HCIOperator> getOpL() {
    return this.opL;
  }

  public String getPlanrtTS() {
    return this.planrtTS;
  }

  public List<HCIPoolInfo> getPoolInfoL() {
    return this.poolInfoL;
  }

  public List<HCIPropertyPair> getPropL() {
    return this.propL;
  }

  public List<HCIRegion> getRegL() {
    return this.regL;
  }

  public List<HCIRequestParameterGroup> getReqParamGrpL() {
    return this.reqParamGrpL;
  }

  public String getSD() {
    return this.sD;
  }

  public String getST() {
    return this.sT;
  }

  public String getServerVersion() {
    return this.serverVersion;
  }

  public void setClientVersion(String clientVersion) {
    this.clientVersion = clientVersion;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

  public void setConGrpSettings(
      HCIConnectionScoreGroupSettings conGrpSettings) {
    this.conGrpSettings = conGrpSettings;
  }

  public void setEnc(HCIPlandataEncoding enc) {
    this.enc = enc;
  }

  public void setEuspRegL(List<HCIEuSpiritRegion> euspRegL) {
    this.euspRegL = euspRegL;
  }

  public void setEventGroupL(List<HCIEventGroup> eventGroupL) {
    this.eventGroupL = eventGroupL;
  }

  public void setFpB(String fpB) {
    this.fpB = fpB;
  }

  public void setFpE(String fpE) {
    this.fpE = fpE;
  }

  public void setGroupL(HCIGroupInfo groupL) {
    this.groupL = groupL;
  }

  public void setHciVersion(String hciVersion) {
    this.hciVersion = hciVersion;
  }

  /**
   * Replaces the list reference outright; passing null drops the empty default.
   */
  public void setIt(List<String> it) {
    this.it = it;
  }

  public void setJnyRemarkL(List<Integer> jnyRemarkL) {
    this.jnyRemarkL = jnyRemarkL;
  }

  public void setMapLayerConfL(
      List<HCIMapConfig> mapLayerConfL) {
    this.mapLayerConfL = mapLayerConfL;
  }

  public void setOpL(List<HCIOperator> opL) {
    this.opL = opL;
  }

  public void setPlanrtTS(String planrtTS) {
    this.planrtTS = planrtTS;
  }

  public void setPoolInfoL(List<HCIPoolInfo> poolInfoL) {
    this.poolInfoL = poolInfoL;
  }

  public void setPropL(List<HCIPropertyPair> propL) {
    this.propL = propL;
  }

  public void setRegL(List<HCIRegion> regL) {
    this.regL = regL;
  }

  public void setReqParamGrpL(
      List<HCIRequestParameterGroup> reqParamGrpL) {
    this.reqParamGrpL = reqParamGrpL;
  }

  public void setSD(String sD) {
    this.sD = sD;
  }

  public void setST(String sT) {
    this.sT = sT;
  }

  public void setServerVersion(String serverVersion) {
    this.serverVersion = serverVersion;
  }

  @JsonField
  public HCICommon common;

  /**
   * The three version strings have no default and read null until set.
   */
  @JsonField
  public String hciVersion;

  @JsonField
  public String serverVersion;

  @JsonField
  public String clientVersion;

  @JsonField
  public String fpB;

  @JsonField
  public String fpE;

  @JsonField
  public HCIGroupInfo groupL;

  @JsonField
  public List<HCIOperator> opL = new ArrayList<HCIOperator>();

  @JsonField
  public String planrtTS;

  @JsonField
  public List<HCIPoolInfo> poolInfoL = new ArrayList<HCIPoolInfo>();

  @JsonField
  public List<HCIPropertyPair> propL = new ArrayList<HCIPropertyPair>();

  @JsonField
  public List<HCIEventGroup> eventGroupL = new ArrayList<HCIEventGroup>();

  @JsonField
  public List<HCIMapConfig> mapLayerConfL = new ArrayList<HCIMapConfig>();

  @DefaultValue("UNKNOWN")
  @JsonField
  public HCIPlandataEncoding enc = HCIPlandataEncoding.UNKNOWN;

  @JsonField
  public List<String> it = new ArrayList<String>();

  @JsonField
  public List<HCIEuSpiritRegion> euspRegL = new ArrayList<HCIEuSpiritRegion>();

  @JsonField
  public HCIConnectionScoreGroupSettings conGrpSettings;

  @JsonField
  public List<HCIRegion> regL = new ArrayList<HCIRegion>();

  /**
   * Holds bare Integer values rather than objects, unlike most lists here, and it starts empty.
   */
  @JsonField
  public List<Integer> jnyRemarkL = new ArrayList<Integer>();

  /**
   * This is the last of the ten list fields that start as empty ArrayLists; groupL and
   * conGrpSettings are single objects and start null.
   */
  @JsonField
  public List<HCIRequestParameterGroup> reqParamGrpL = new ArrayList<HCIRequestParameterGroup>();

  /**
   * sD and sT are plain strings with no initializer or default, so both read null until set.
   */
  @JsonField
  public String sD;

  @JsonField
  public String sT;

}
