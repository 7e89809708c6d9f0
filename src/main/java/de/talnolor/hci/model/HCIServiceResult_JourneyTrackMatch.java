/*
 * Pairs an HCICommon with matchResults, a list of HCIJourneyTrackMatchResult; the list starts
 * empty and common null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_JourneyTrackMatch extends HCIServiceResult {

   @JsonField
   public HCICommon common;
   @JsonField
   public List<HCIJourneyTrackMatchResult> matchResults = new ArrayList<HCIJourneyTrackMatchResult>();

   public HCICommon getCommon() {
      return this.common;
   }

   public List<HCIJourneyTrackMatchResult> getMatchResults() {
      return this.matchResults;
   }

   public void setCommon(HCICommon common) {
      this.common = common;
   }

   /**
    * Replacing the list drops the initial empty ArrayList; passing null makes getMatchResults
    * return null.
    */
   public void setMatchResults(List<HCIJourneyTrackMatchResult> matchResults) {
      this.matchResults = matchResults;
   }
}
