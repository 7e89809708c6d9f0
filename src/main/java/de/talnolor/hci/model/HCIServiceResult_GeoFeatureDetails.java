/*
 * Carries an HCICommon and a single HCIGeoFeature, both marked @JsonField; neither has an
 * initializer, so both read as null until set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_GeoFeatureDetails extends HCIServiceResult {

   @JsonField
   public HCICommon common;
   @JsonField
   public HCIGeoFeature geoFeature;

   public HCICommon getCommon() {
      return this.common;
   }

   public HCIGeoFeature getGeoFeature() {
      return this.geoFeature;
   }

   public void setCommon(HCICommon common) {
      this.common = common;
   }

   public void setGeoFeature(HCIGeoFeature geoFeature) {
      this.geoFeature = geoFeature;
   }
}
