/*
 * Holds an HCICommon, the Strings date, time, fpB, fpE and planrtTS, a list of HCIJourney in jnyL
 * and a list of HCIJourneyDelaySummary in summary. Both lists start as empty ArrayLists; common
 * and the String fields start null. Accessors pass references straight through without copying.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.JsonVersion;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_JourneyGeoPos extends HCIServiceResult {

   @JsonField
   public HCICommon common;
   @JsonField
   public String date;
   @JsonField
   public String fpB;
   @JsonField
   public String fpE;
   @JsonField
   public List<HCIJourney> jnyL = new ArrayList<HCIJourney>();
   @JsonField
   public String planrtTS;
   @JsonVersion("SNCF.1")
   @JsonField
   public List<HCIJourneyDelaySummary> summary = new ArrayList<HCIJourneyDelaySummary>();
   @JsonField
   public String time;

   public HCICommon getCommon() {
      return this.common;
   }

   public String getDate() {
      return this.date;
   }

   public String getFpB() {
      return this.fpB;
   }

   public String getFpE() {
      return this.fpE;
   }

   public List<HCIJourney> getJnyL() {
      return this.jnyL;
   }

   public String getPlanrtTS() {
      return this.planrtTS;
   }

   public List<HCIJourneyDelaySummary> getSummary() {
      return this.summary;
   }

   public String getTime() {
      return this.time;
   }

   public void setCommon(HCICommon common) {
      this.common = common;
   }

   public void setDate(String date) {
      this.date = date;
   }

   public void setFpB(String fpB) {
      this.fpB = fpB;
   }

   public void setFpE(String fpE) {
      this.fpE = fpE;
   }

   public void setJnyL(List<HCIJourney> jnyL) {
      this.jnyL = jnyL;
   }

   public void setPlanrtTS(String planrtTS) {
      this.planrtTS = planrtTS;
   }

   /**
    * A null argument replaces the empty default, so getSummary may then return null.
    */
   public void setSummary(List<HCIJourneyDelaySummary> summary) {
      this.summary = summary;
   }

   public void setTime(String time) {
      this.time = time;
   }
}
