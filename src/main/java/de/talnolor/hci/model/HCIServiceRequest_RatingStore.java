/*
 * Wraps a single HCIRating for a service request; the field starts null and both accessors use it
 * directly.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceRequest_RatingStore extends HCIServiceRequest {

    @JsonField
    public HCIRating rating;

    public HCIRating getRating() {
        return rating;
    }

    public void setRating(HCIRating rating) {
        this.rating = rating;
    }
}
