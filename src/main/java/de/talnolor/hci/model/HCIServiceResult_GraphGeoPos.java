/*
 * Pairs an HCICommon with graphMatchL, a list of HCIGraphMatch, both marked @JsonField; the list
 * starts empty and common null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_GraphGeoPos extends HCIServiceResult {

   @JsonField
   public HCICommon common;
   @JsonField
   public List<HCIGraphMatch> graphMatchL = new ArrayList<HCIGraphMatch>();

   public HCICommon getCommon() {
      return this.common;
   }

   /**
    * Returns the live list, so edits through it are seen by every holder of this result.
    */
   public List<HCIGraphMatch> getGraphMatchL() {
      return this.graphMatchL;
   }

   public void setCommon(HCICommon common) {
      this.common = common;
   }

   public void setGraphMatchL(List<HCIGraphMatch> graphMatchL) {
      this.graphMatchL = graphMatchL;
   }
}
