/*
 * Holds the fields of one search-on-trip result, with the same eighteen JSON fields, defaults and
 * version tags as HCIServiceResult_Reconstruction, but it also implements
 * HCIServiceResult_GenericTripSearch. Every getter and setter is marked @Override and simply
 * returns or assigns its public field. Code that holds the interface type therefore reads and
 * writes the same storage as code that uses the fields directly. Lists start empty and the two
 * Integer fields start at 0, and nothing is copied or validated on the way in or out.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.ApiVersions;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SearchOnTrip extends
    HCIServiceResult implements HCIServiceResult_GenericTripSearch {

  @Override
  public Integer getBfATS() {
    return this.bfATS;
  }

  @Override
  public Integer getBfIOSTS() {
    return this.bfIOSTS;
  }

  @Override
  public HCICommon getCommon() {
    return this.common;
  }

  @Override
  public String getFpB() {
    return this.fpB;
  }

  @Override
  public String getFpE() {
    return this.fpE;
  }

  @Override
  public HCIConnectionScoreGroupSettings getOutConGrpSettings() {
    return this.outConGrpSettings;
  }

  /**
   * Returns the stored list itself, so a caller working through the interface that mutates it
   * changes this result's outbound connections.
   */
  @Override
  public List<HCIConnection> getOutConL() {
    return this.outConL;
  }

  @Override
  public String getOutCtxScrB() {
    return this.outCtxScrB;
  }

  @Override
  public String getOutCtxScrF() {
    return this.outCtxScrF;
  }

  @Override
  public List<HCIMessage> getOutGlobMsgL() {
    return this.outGlobMsgL;
  }

  @Override
  public String getPlanrtTS() {
    return this.planrtTS;
  }

  @Override
  public HCIConnectionScoreGroupSettings getRetConGrpSettings() {
    return this.retConGrpSettings;
  }

  @Override
  public List<HCIConnection> getRetConL() {
    return this.retConL;
  }

  @Override
  public String getRetCtxScrB() {
    return this.retCtxScrB;
  }

  @Override
  public String getRetCtxScrF() {
    return this.retCtxScrF;
  }

  @Override
  public List<HCIMessage> getRetGlobMsgL() {
    return this.retGlobMsgL;
  }

  @Override
  public HCISOTContext getSotCtxt() {
    return this.sotCtxt;
  }

  @Override
  public HCITariffResult getTrfRes() {
    return this.trfRes;
  }

  @Override
  public void setBfATS(Integer bfATS) {
    this.bfATS = bfATS;
  }

  @Override
  public void setBfIOSTS(Integer bfIOSTS) {
    this.bfIOSTS = bfIOSTS;
  }

  @Override
  public void setCommon(HCICommon common) {
    this.common = common;
  }

  @Override
  public void setFpB(String fpB) {
    this.fpB = fpB;
  }

  @Override
  public void setFpE(String fpE) {
    this.fpE = fpE;
  }

  @Override
  public void setOutConGrpSettings(
      HCIConnectionScoreGroupSettings outConGrpSettings) {
    this.outConGrpSettings = outConGrpSettings;
  }

  /**
   * Assigns the argument reference directly with no null check or copy, so the caller and this
   * object share one list afterwards.
   */
  @Override
  public void setOutConL(List<HCIConnection> outConL) {
    this.outConL = outConL;
  }

  @Override
  public void setOutCtxScrB(String outCtxScrB) {
    this.outCtxScrB = outCtxScrB;
  }

  @Override
  public void setOutCtxScrF(String outCtxScrF) {
    this.outCtxScrF = outCtxScrF;
  }

  @Override
  public void setOutGlobMsgL(List<HCIMessage> outGlobMsgL) {
    this.outGlobMsgL = outGlobMsgL;
  }

  @Override
  public void setPlanrtTS(String planrtTS) {
    this.planrtTS = planrtTS;
  }

  @Override
  public void setRetConGrpSettings(
      HCIConnectionScoreGroupSettings retConGrpSettings) {
    this.retConGrpSettings = retConGrpSettings;
  }

  @Override
  public void setRetConL(List<HCIConnection> retConL) {
    this.retConL = retConL;
  }

  @Override
  public void setRetCtxScrB(String retCtxScrB) {
    this.retCtxScrB = retCtxScrB;
  }

  @Override
  public void setRetCtxScrF(String retCtxScrF) {
    this.retCtxScrF = retCtxScrF;
  }

  @Override
  public void setRetGlobMsgL(List<HCIMessage> retGlobMsgL) {
    this.retGlobMsgL = retGlobMsgL;
  }

  @Override
  public void setSotCtxt(HCISOTContext sotCtxt) {
    this.sotCtxt = sotCtxt;
  }

  @Override
  public void setTrfRes(HCITariffResult trfRes) {
    this.trfRes = trfRes;
  }

  @JsonField
  public HCICommon common;

  @JsonField
  public String fpB;

  @JsonField
  public String fpE;

  /**
   * Carries the same seventeen version labels as bfATS and bfIOSTS; none of the other fields has a
   * version tag.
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
   * Empty ArrayList at construction, so getOutConL yields an empty list, not null, until a setter
   * replaces it; outGlobMsgL, retConL and retGlobMsgL start the same way.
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

  /**
   * The four context strings come in outbound and return pairs with B and F suffixes; all of them
   * start null and have no default annotation.
   */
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
   * Mirrors bfATS, with a zero start, a matching default annotation and an identical version list.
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
