/*
 * Collects an HCICommon, two Integer counters and seven lists: HCIHimMatchAffectedRoute,
 * HCILocation, HCIHimMatchLine, HCIHimMatchError, HCIHimMatchJourney, HCIHimMatchWarning and
 * String entries. Every list starts as an empty ArrayList and both counters start at 0, so on a
 * fresh object only common reads null. Accessors read and write the fields directly, with no
 * copying or validation.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_HimMatch extends HCIServiceResult {

   @JsonField
   public List<HCIHimMatchAffectedRoute> affRouteL = new ArrayList<HCIHimMatchAffectedRoute>();
   @JsonField
   public List<HCILocation> affStL = new ArrayList<HCILocation>();
   @JsonField
   public HCICommon common;
   @JsonField
   public List<HCIHimMatchLine> lineL = new ArrayList<HCIHimMatchLine>();
   @JsonField
   public List<HCIHimMatchError> matchErrL = new ArrayList<HCIHimMatchError>();
   @JsonField
   public List<HCIHimMatchJourney> matchJnyL = new ArrayList<HCIHimMatchJourney>();
   @JsonField
   public List<HCIHimMatchWarning> matchWarnL = new ArrayList<HCIHimMatchWarning>();
   @JsonDefault("0")
   @JsonField
   public Integer numOfHimJrnRes = 0;
   /**
    * Same zero start as numOfHimJrnRes; the two counters are independent fields, and nothing here
    * keeps them in step with each other or with any list size.
    */
   @JsonDefault("0")
   @JsonField
   public Integer numOfRes = 0;
   /**
    * Holds plain String entries rather than a model type.
    */
   @JsonField
   public List<String> trainNameL = new ArrayList<String>();

   public List<HCIHimMatchAffectedRoute> getAffRouteL() {
      return this.affRouteL;
   }

   public List<HCILocation> getAffStL() {
      return this.affStL;
   }

   public HCICommon getCommon() {
      return this.common;
   }

   public List<HCIHimMatchLine> getLineL() {
      return this.lineL;
   }

   public List<HCIHimMatchError> getMatchErrL() {
      return this.matchErrL;
   }

   public List<HCIHimMatchJourney> getMatchJnyL() {
      return this.matchJnyL;
   }

   public List<HCIHimMatchWarning> getMatchWarnL() {
      return this.matchWarnL;
   }

   public Integer getNumOfHimJrnRes() {
      return this.numOfHimJrnRes;
   }

   public Integer getNumOfRes() {
      return this.numOfRes;
   }

   public List<String> getTrainNameL() {
      return this.trainNameL;
   }

   public void setAffRouteL(List<HCIHimMatchAffectedRoute> affRouteL) {
      this.affRouteL = affRouteL;
   }

   public void setAffStL(List<HCILocation> affStL) {
      this.affStL = affStL;
   }

   public void setCommon(HCICommon common) {
      this.common = common;
   }

   public void setLineL(List<HCIHimMatchLine> lineL) {
      this.lineL = lineL;
   }

   public void setMatchErrL(List<HCIHimMatchError> matchErrL) {
      this.matchErrL = matchErrL;
   }

   public void setMatchJnyL(List<HCIHimMatchJourney> matchJnyL) {
      this.matchJnyL = matchJnyL;
   }

   public void setMatchWarnL(List<HCIHimMatchWarning> matchWarnL) {
      this.matchWarnL = matchWarnL;
   }

   /**
    * Accepts null, which replaces the 0 default.
    */
   public void setNumOfHimJrnRes(Integer numOfHimJrnRes) {
      this.numOfHimJrnRes = numOfHimJrnRes;
   }

   public void setNumOfRes(Integer numOfRes) {
      this.numOfRes = numOfRes;
   }

   public void setTrainNameL(List<String> trainNameL) {
      this.trainNameL = trainNameL;
   }
}
