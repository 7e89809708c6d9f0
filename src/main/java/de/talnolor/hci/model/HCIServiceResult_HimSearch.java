/*
 * Pairs an HCICommon with msgL, a list of HCIHimMessage; msgL starts as an empty ArrayList and
 * common as null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_HimSearch extends HCIServiceResult {

   @JsonField
   public HCICommon common;
   @JsonField
   public List<HCIHimMessage> msgL = new ArrayList<HCIHimMessage>();

   public HCICommon getCommon() {
      return this.common;
   }

   public List<HCIHimMessage> getMsgL() {
      return this.msgL;
   }

   public void setCommon(HCICommon common) {
      this.common = common;
   }

   /**
    * Stores the list reference without copying.
    */
   public void setMsgL(List<HCIHimMessage> msgL) {
      this.msgL = msgL;
   }
}
