/*
 * Holds an HCICommon, the Integer lists edgeRefL, msgRefL and regionRefL, and the String lastUpd,
 * each marked @JsonField. Every list starts empty while common and lastUpd start null. Getters and
 * setters pass references straight through.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.JsonVersion;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_HimGeoPos extends HCIServiceResult {

   @JsonField
   public HCICommon common;
   @JsonField
   public List<Integer> edgeRefL = new ArrayList<Integer>();
   @JsonVersion("DBNETZZUGRADAR.2")
   @JsonField
   public String lastUpd;
   @JsonField
   public List<Integer> msgRefL = new ArrayList<Integer>();
   @JsonField
   public List<Integer> regionRefL = new ArrayList<Integer>();

   public HCICommon getCommon() {
      return this.common;
   }

   public List<Integer> getEdgeRefL() {
      return this.edgeRefL;
   }

   public String getLastUpd() {
      return this.lastUpd;
   }

   public List<Integer> getMsgRefL() {
      return this.msgRefL;
   }

   public List<Integer> getRegionRefL() {
      return this.regionRefL;
   }

   public void setCommon(HCICommon common) {
      this.common = common;
   }

   /**
    * Keeps the caller's list, not a copy, so later changes by the caller show here.
    */
   public void setEdgeRefL(List<Integer> edgeRefL) {
      this.edgeRefL = edgeRefL;
   }

   public void setLastUpd(String lastUpd) {
      this.lastUpd = lastUpd;
   }

   public void setMsgRefL(List<Integer> msgRefL) {
      this.msgRefL = msgRefL;
   }

   public void setRegionRefL(List<Integer> regionRefL) {
      this.regionRefL = regionRefL;
   }
}
