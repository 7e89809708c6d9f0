/*
 * Holds affLocRefL, a list of Integer values, and an HCICommon; the list starts empty and common
 * starts null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_HimAffect extends HCIServiceResult {

   /**
    * Elements are boxed Integer, so a null entry is possible and throws NullPointerException if
    * unboxed to int.
    */
   @JsonField
   public List<Integer> affLocRefL = new ArrayList<Integer>();
   @JsonField
   public HCICommon common;

   public List<Integer> getAffLocRefL() {
      return this.affLocRefL;
   }

   public HCICommon getCommon() {
      return this.common;
   }

   public void setAffLocRefL(List<Integer> affLocRefL) {
      this.affLocRefL = affLocRefL;
   }

   public void setCommon(HCICommon common) {
      this.common = common;
   }
}
