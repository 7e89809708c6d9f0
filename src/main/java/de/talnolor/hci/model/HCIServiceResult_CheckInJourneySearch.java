/*
 * Pairs an HCICommon in common with a list of HCIJourney in jnyL; jnyL starts empty while common
 * stays null until set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_CheckInJourneySearch extends HCIServiceResult {

   @JsonField
   public HCICommon common;
   @JsonField
   public List<HCIJourney> jnyL = new ArrayList<HCIJourney>();

   public HCICommon getCommon() {
      return this.common;
   }

   /**
    * Returns the stored list itself, so changes made through it alter this result.
    */
   public List<HCIJourney> getJnyL() {
      return this.jnyL;
   }

   public void setCommon(HCICommon common) {
      this.common = common;
   }

   public void setJnyL(List<HCIJourney> jnyL) {
      this.jnyL = jnyL;
   }
}
