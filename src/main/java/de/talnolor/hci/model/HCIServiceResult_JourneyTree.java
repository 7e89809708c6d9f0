/*
 * Pairs an HCICommon with jnyTreeNodeL, a list of HCIJourneyTreeNode; the list starts empty and
 * common null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_JourneyTree extends HCIServiceResult {

   @JsonField
   public HCICommon common;
   @JsonField
   public List<HCIJourneyTreeNode> jnyTreeNodeL = new ArrayList<HCIJourneyTreeNode>();

   public HCICommon getCommon() {
      return this.common;
   }

   /**
    * Returns the live list, so callers that modify it change this result.
    */
   public List<HCIJourneyTreeNode> getJnyTreeNodeL() {
      return this.jnyTreeNodeL;
   }

   public void setCommon(HCICommon common) {
      this.common = common;
   }

   public void setJnyTreeNodeL(List<HCIJourneyTreeNode> jnyTreeNodeL) {
      this.jnyTreeNodeL = jnyTreeNodeL;
   }
}
