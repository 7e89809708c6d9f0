/*
 * Pairs an HCICommon in common with a list of HCILocation in locL; locL starts as an empty
 * ArrayList and common as null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_CheckInLocationSearch extends HCIServiceResult {

   @JsonField
   public HCICommon common;
   @JsonField
   public List<HCILocation> locL = new ArrayList<HCILocation>();

   public HCICommon getCommon() {
      return this.common;
   }

   public List<HCILocation> getLocL() {
      return this.locL;
   }

   public void setCommon(HCICommon common) {
      this.common = common;
   }

   /**
    * Stores the reference as given, with no copy and no null check.
    */
   public void setLocL(List<HCILocation> locL) {
      this.locL = locL;
   }
}
