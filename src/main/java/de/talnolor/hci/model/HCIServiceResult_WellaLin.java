/*
 * Holds the fields of a result typed by HCIWellaLinType, made of journeys, journey groups, global
 * messages, Integer references and several strings. Each public @JsonField field has a getter and
 * setter that return or assign it directly, with no copying. The four lists start empty and type
 * starts as DEP, while the strings and common start null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_WellaLin extends
    HCIServiceResult {

  public HCICommon getCommon() {
    return this.common;
  }

  public String getFpB() {
    return this.fpB;
  }

  public String getFpE() {
    return this.fpE;
  }

  public List<HCIMessage> getGlobMsgL() {
    return this.globMsgL;
  }

  public List<HCIJourneyGroup> getJnyGrpL() {
    return this.jnyGrpL;
  }

  /**
   * Returns the stored journey list itself, so changes made through it show up in this object.
   */
  public List<HCIJourney> getJnyL() {
    return this.jnyL;
  }

  public List<Integer> getLocRefL() {
    return this.locRefL;
  }

  public String getPlanrtTS() {
    return this.planrtTS;
  }

  public String getSD() {
    return this.sD;
  }

  public String getST() {
    return this.sT;
  }

  public HCIWellaLinType getType() {
    return this.type;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

  public void setFpB(String fpB) {
    this.fpB = fpB;
  }

  public void setFpE(String fpE) {
    this.fpE = fpE;
  }

  public void setGlobMsgL(List<HCIMessage> globMsgL) {
    this.globMsgL = globMsgL;
  }

  public void setJnyGrpL(List<HCIJourneyGroup> jnyGrpL) {
    this.jnyGrpL = jnyGrpL;
  }

  public void setJnyL(List<HCIJourney> jnyL) {
    this.jnyL = jnyL;
  }

  public void setLocRefL(List<Integer> locRefL) {
    this.locRefL = locRefL;
  }

  public void setPlanrtTS(String planrtTS) {
    this.planrtTS = planrtTS;
  }

  public void setSD(String sD) {
    this.sD = sD;
  }

  public void setST(String sT) {
    this.sT = sT;
  }

  public void setType(HCIWellaLinType type) {
    this.type = type;
  }

  @JsonField
  public String fpB;

  @JsonField
  public String fpE;

  @JsonField
  public HCICommon common;

  @JsonField
  public String planrtTS;

  @JsonField
  public List<HCIMessage> globMsgL = new ArrayList<HCIMessage>();

  @JsonField
  public List<HCIJourney> jnyL = new ArrayList<HCIJourney>();

  @DefaultValue("DEP")
  @JsonField
  public HCIWellaLinType type = HCIWellaLinType.DEP;

  @JsonField
  public List<HCIJourneyGroup> jnyGrpL = new ArrayList<HCIJourneyGroup>();

  /**
   * Holds bare Integer values, not objects, and starts empty like the other lists.
   */
  @JsonField
  public List<Integer> locRefL = new ArrayList<Integer>();

  @JsonField
  public String sD;

  @JsonField
  public String sT;

}
