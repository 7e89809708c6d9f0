/*
 * Holds an HCICommon, a list of HCIJourneyMatchGroup in groups, a list of HCIJourney in jnyL and
 * the Strings fpB, fpE, lineXml and planrtTS. groups and jnyL start empty; all other fields start
 * null. Accessors read and write fields directly.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.JsonVersion;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_JourneyMatch extends HCIServiceResult {

   @JsonField
   public HCICommon common;
   @JsonField
   public String fpB;
   @JsonField
   public String fpE;
   /**
    * A separate list from jnyL; nothing here ties a group to entries of jnyL.
    */
   @JsonField
   public List<HCIJourneyMatchGroup> groups = new ArrayList<HCIJourneyMatchGroup>();
   @JsonField
   public List<HCIJourney> jnyL = new ArrayList<HCIJourney>();
   @JsonVersion("DYNAMO.1")
   @JsonField
   public String lineXml;
   @JsonField
   public String planrtTS;

   public HCICommon getCommon() {
      return this.common;
   }

   public String getFpB() {
      return this.fpB;
   }

   public String getFpE() {
      return this.fpE;
   }

   public List<HCIJourneyMatchGroup> getGroups() {
      return this.groups;
   }

   public List<HCIJourney> getJnyL() {
      return this.jnyL;
   }

   public String getLineXml() {
      return this.lineXml;
   }

   public String getPlanrtTS() {
      return this.planrtTS;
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

   public void setGroups(List<HCIJourneyMatchGroup> groups) {
      this.groups = groups;
   }

   public void setJnyL(List<HCIJourney> jnyL) {
      this.jnyL = jnyL;
   }

   public void setLineXml(String lineXml) {
      this.lineXml = lineXml;
   }

   public void setPlanrtTS(String planrtTS) {
      this.planrtTS = planrtTS;
   }
}
