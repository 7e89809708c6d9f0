/*
 * Pairs an HCICommon in common with a list of HCIConnection in conL, both marked @JsonField; conL
 * starts empty and common null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_CheckInTripSearch extends HCIServiceResult {

   @JsonField
   public HCICommon common;
   @JsonField
   public List<HCIConnection> conL = new ArrayList<HCIConnection>();

   public HCICommon getCommon() {
      return this.common;
   }

   /**
    * Hands out the live list, so callers that add to it change this object.
    */
   public List<HCIConnection> getConL() {
      return this.conL;
   }

   public void setCommon(HCICommon common) {
      this.common = common;
   }

   public void setConL(List<HCIConnection> conL) {
      this.conL = conL;
   }
}
