/*
 * Request body for storing a feedback entry: one @JsonField field wraps a single HCIFeedback,
 * which stays null until setFeedback assigns it.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * Store the given feedback information.
 */
public class HCIServiceRequest_FeedbackStore extends HCIServiceRequest {

    @JsonField
    public HCIFeedback feedback;

    public HCIFeedback getFeedback() {
        return feedback;
    }

    public void setFeedback(HCIFeedback feedback) {
        this.feedback = feedback;
    }

}
