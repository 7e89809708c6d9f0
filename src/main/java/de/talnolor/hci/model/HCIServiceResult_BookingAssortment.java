/*
 * Wraps one HCIBookingResult in data with plain accessors; data stays null until it is set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_BookingAssortment extends HCIServiceResult {

   @JsonField
   public HCIBookingResult data;

   public HCIBookingResult getData() {
      return this.data;
   }

   public void setData(HCIBookingResult data) {
      this.data = data;
   }
}
