/*
 * Holds one HCIJourney, an HCICommon, a list of HCIMessage in globMsgL and the Strings fpB, fpE
 * and planrtTS. Only globMsgL has an initializer, an empty ArrayList; every other field starts
 * null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_JourneyDetails extends HCIServiceResult {

   @JsonField
   public HCICommon common;
   /**
    * Stored as a raw String with no parsing, and nothing here checks how fpB relates to fpE.
    */
   @JsonField
   public String fpB;
   @JsonField
   public String fpE;
   @JsonField
   public List<HCIMessage> globMsgL = new ArrayList<HCIMessage>();
   /**
    * A single journey here, not a list.
    */
   @JsonField
   public HCIJourney journey;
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

   public List<HCIMessage> getGlobMsgL() {
      return this.globMsgL;
   }

   public HCIJourney getJourney() {
      return this.journey;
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

   public void setGlobMsgL(List<HCIMessage> globMsgL) {
      this.globMsgL = globMsgL;
   }

   public void setJourney(HCIJourney journey) {
      this.journey = journey;
   }

   public void setPlanrtTS(String planrtTS) {
      this.planrtTS = planrtTS;
   }
}
