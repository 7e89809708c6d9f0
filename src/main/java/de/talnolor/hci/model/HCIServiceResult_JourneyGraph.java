/*
 * Holds an HCICommon, the two Integer lists locStartEndRefL and locStopRefL, and prodGraphL, a
 * list of HCIProductGraph. All three lists start as empty ArrayLists and common starts null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_JourneyGraph extends HCIServiceResult {

   @JsonField
   public HCICommon common;
   /**
    * Kept apart from locStopRefL, with no shared length or ordering rule enforced here.
    */
   @JsonField
   public List<Integer> locStartEndRefL = new ArrayList<Integer>();
   @JsonField
   public List<Integer> locStopRefL = new ArrayList<Integer>();
   @JsonField
   public List<HCIProductGraph> prodGraphL = new ArrayList<HCIProductGraph>();

   public HCICommon getCommon() {
      return this.common;
   }

   public List<Integer> getLocStartEndRefL() {
      return this.locStartEndRefL;
   }

   public List<Integer> getLocStopRefL() {
      return this.locStopRefL;
   }

   public List<HCIProductGraph> getProdGraphL() {
      return this.prodGraphL;
   }

   public void setCommon(HCICommon common) {
      this.common = common;
   }

   public void setLocStartEndRefL(List<Integer> locStartEndRefL) {
      this.locStartEndRefL = locStartEndRefL;
   }

   public void setLocStopRefL(List<Integer> locStopRefL) {
      this.locStopRefL = locStopRefL;
   }

   /**
    * Stores the reference as given, without a copy.
    */
   public void setProdGraphL(List<HCIProductGraph> prodGraphL) {
      this.prodGraphL = prodGraphL;
   }
}
