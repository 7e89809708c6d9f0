/*
 * Pairs an HCICommon with geoFeatures, a list of HCIGeoFeature; the list starts empty and common
 * starts null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_GeoFeatureGeoPos extends HCIServiceResult {

   @JsonField
   public HCICommon common;
   /**
    * Starts empty, so callers can iterate without a null check unless setGeoFeatures has stored
    * null.
    */
   @JsonField
   public List<HCIGeoFeature> geoFeatures = new ArrayList<HCIGeoFeature>();

   public HCICommon getCommon() {
      return this.common;
   }

   public List<HCIGeoFeature> getGeoFeatures() {
      return this.geoFeatures;
   }

   public void setCommon(HCICommon common) {
      this.common = common;
   }

   public void setGeoFeatures(List<HCIGeoFeature> geoFeatures) {
      this.geoFeatures = geoFeatures;
   }
}
