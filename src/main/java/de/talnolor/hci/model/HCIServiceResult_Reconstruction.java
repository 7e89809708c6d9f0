/*
 * Holds the decoded fields of one reconstruction result as a plain data object. Each public field
 * is marked @JsonField and has a matching getter and setter that read or assign it directly, with
 * no checks or copies. The fields are split into outbound and return halves, and each half has a
 * connection list, a message list, group settings and a pair of context strings. The list fields
 * start as empty ArrayLists and the two Integer fields start at 0, so a freshly built instance
 * already holds non-null values for those.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.ApiVersions;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_Reconstruction extends
    HCIServiceResult {

  public Integer getBfATS() {
    return this.bfATS;
  }

  public Integer getBfIOSTS() {
    return this.bfIOSTS;
  }

  public HCICommon getCommon() {
    return this.common;
  }

  public String getFpB() {
    return this.fpB;
  }

  public String getFpE() {
    return this.fpE;
  }

  public HCIConnectionScoreGroupSettings getOutConGrpSettings() {
    return this.outConGrpSettings;
  }

  /**
   * Returns the live list, not a copy, so adding to or removing from the result changes this
   * object's outbound connections.
   */
  public List<HCIConnection> getOutConL() {
    return this.outConL;
  }

  public String getOutCtxScrB() {
    return this.outCtxScrB;
  }

  public String getOutCtxScrF() {
    return this.outCtxScrF;
  }

  public List<HCIMessage> getOutGlobMsgL() {
    return this.outGlobMsgL;
  }

  public String getPlanrtTS() {
    return this.planrtTS;
  }

  public HCIConnectionScoreGroupSettings getRetConGrpSettings() {
    return this.retConGrpSettings;
  }

  public List<HCIConnection> getRetConL() {
    return this.retConL;
  }

  public String getRetCtxScrB() {
    return this.retCtxScrB;
  }

  public String getRetCtxScrF() {
    return this.retCtxScrF;
  }

  public List<HCIMessage> getRetGlobMsgL() {
    return this.retGlobMsgL;
  }

  public HCISOTContext getSotCtxt() {
    return this.sotCtxt;
  }

  public HCITariffResult getTrfRes() {
    return this.trfRes;
  }

  public void setBfATS(Integer bfATS) {
    this.bfATS = bfATS;
  }

  public void setBfIOSTS(Integer bfIOSTS) {
    this.bfIOSTS = bfIOSTS;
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

  public void setOutConGrpSettings(
      HCIConnectionScoreGroupSettings outConGrpSettings) {
    this.outConGrpSettings = outConGrpSettings;
  }

  /**
   * Stores the given reference as is; passing null replaces the empty default list with null, and
   * later getOutConL callers then see null.
   */
  public void setOutConL(List<HCIConnection> outConL) {
    this.outConL = outConL;
  }

  public void setOutCtxScrB(String outCtxScrB) {
    this.outCtxScrB = outCtxScrB;
  }

  public void setOutCtxScrF(String outCtxScrF) {
    this.outCtxScrF = outCtxScrF;
  }

  public void setOutGlobMsgL(List<HCIMessage> outGlobMsgL) {
    this.outGlobMsgL = outGlobMsgL;
  }

  public void setPlanrtTS(String planrtTS) {
    this.planrtTS = planrtTS;
  }

  public void setRetConGrpSettings(
      HCIConnectionScoreGroupSettings retConGrpSettings) {
    this.retConGrpSettings = retConGrpSettings;
  }

  public void setRetConL(List<HCIConnection> retConL) {
    this.retConL = retConL;
  }

  public void setRetCtxScrB(String retCtxScrB) {
    this.retCtxScrB = retCtxScrB;
  }

  public void setRetCtxScrF(String retCtxScrF) {
    this.retCtxScrF = retCtxScrF;
  }

  public void setRetGlobMsgL(List<HCIMessage> retGlobMsgL) {
    this.retGlobMsgL = retGlobMsgL;
  }

  public void setSotCtxt(HCISOTContext sotCtxt) {
    this.sotCtxt = sotCtxt;
  }

  public void setTrfRes(HCITariffResult trfRes) {
    this.trfRes = trfRes;
  }

  /**
   * Every field is public, so code can bypass the accessors; the getters and setters add no
   * behaviour, and either path reaches the same storage.
   */
  @JsonField
  public HCICommon common;

  @JsonField
  public String fpB;

  @JsonField
  public String fpE;

  /**
   * Tagged with seventeen version labels; the same list appears word for word on bfATS and bfIOSTS
   * below.
   */
  @JsonField
  @ApiVersions({ "DB.R15.04.a",
      "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a",
      "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a",
      "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a",
      "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a" })
  public HCISOTContext sotCtxt;

  @JsonField
  public HCIConnectionScoreGroupSettings outConGrpSettings;

  /**
   * Starts as an empty ArrayList, so getOutConL returns an empty list rather than null until
   * setOutConL replaces it; outGlobMsgL, retConL and retGlobMsgL start the same way.
   */
  @JsonField
  public List<HCIConnection> outConL = new ArrayList<HCIConnection>();

  @JsonField
  public List<HCIMessage> outGlobMsgL = new ArrayList<HCIMessage>();

  @JsonField
  public HCIConnectionScoreGroupSettings retConGrpSettings;

  @JsonField
  public List<HCIConnection> retConL = new ArrayList<HCIConnection>();

  @JsonField
  public List<HCIMessage> retGlobMsgL = new ArrayList<HCIMessage>();

  @JsonField
  public String outCtxScrB;

  @JsonField
  public String outCtxScrF;

  @JsonField
  public String retCtxScrB;

  @JsonField
  public String retCtxScrF;

  @JsonField
  public String planrtTS;

  @JsonField
  public HCITariffResult trfRes;

  @JsonField
  @DefaultValue("0")
  @ApiVersions({ "DB.R15.04.a",
      "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a",
      "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a",
      "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a",
      "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a" })
  public Integer bfATS = 0;

  /**
   * Has the same zero start and version list as bfATS; setBfIOSTS accepts null, so a caller can
   * still make this field null after construction.
   */
  @JsonField
  @DefaultValue("0")
  @ApiVersions({ "DB.R15.04.a",
      "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a",
      "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a",
      "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a",
      "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a" })
  public Integer bfIOSTS = 0;

}
