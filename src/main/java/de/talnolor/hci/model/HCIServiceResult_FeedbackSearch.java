/*
 * Holds feedbackL, a list of HCIFeedback, and userL, a list of HCIUser; both are @JsonField
 * members that start as empty ArrayLists.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_FeedbackSearch extends HCIServiceResult {

   @JsonField
   public List<HCIFeedback> feedbackL = new ArrayList<HCIFeedback>();
   @JsonField
   public List<HCIUser> userL = new ArrayList<HCIUser>();

   public List<HCIFeedback> getFeedbackL() {
      return this.feedbackL;
   }

   public List<HCIUser> getUserL() {
      return this.userL;
   }

   /**
    * Replaces the list by reference; passing null leaves getFeedbackL returning null instead of an
    * empty list.
    */
   public void setFeedbackL(List<HCIFeedback> feedbackL) {
      this.feedbackL = feedbackL;
   }

   public void setUserL(List<HCIUser> userL) {
      this.userL = userL;
   }
}
