/*
 * Holds an HCICommon, the Strings date and time, a list of HCIJourney, an HCIGeoRect, and
 * HCIPolylineGroup data as one mainPoly plus the list edgePolys. Both lists start empty; every
 * other field starts null. Accessors read and write fields directly with no parsing or checks.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_JourneyCourse extends HCIServiceResult {

   @JsonField
   public HCICommon common;
   /**
    * Kept as a raw String; nothing here parses or checks its format, and time is held in a
    * separate field.
    */
   @JsonField
   public String date;
   @JsonField
   public List<HCIPolylineGroup> edgePolys = new ArrayList<HCIPolylineGroup>();
   @JsonField
   public List<HCIJourney> jnyL = new ArrayList<HCIJourney>();
   /**
    * A single group, unlike edgePolys, which holds a list of the same type.
    */
   @JsonField
   public HCIPolylineGroup mainPoly;
   @JsonField
   public HCIGeoRect rect;
   @JsonField
   public String time;

   public HCICommon getCommon() {
      return this.common;
   }

   public String getDate() {
      return this.date;
   }

   public List<HCIPolylineGroup> getEdgePolys() {
      return this.edgePolys;
   }

   public List<HCIJourney> getJnyL() {
      return this.jnyL;
   }

   public HCIPolylineGroup getMainPoly() {
      return this.mainPoly;
   }

   public HCIGeoRect getRect() {
      return this.rect;
   }

   public String getTime() {
      return this.time;
   }

   public void setCommon(HCICommon common) {
      this.common = common;
   }

   public void setDate(String date) {
      this.date = date;
   }

   public void setEdgePolys(List<HCIPolylineGroup> edgePolys) {
      this.edgePolys = edgePolys;
   }

   public void setJnyL(List<HCIJourney> jnyL) {
      this.jnyL = jnyL;
   }

   public void setMainPoly(HCIPolylineGroup mainPoly) {
      this.mainPoly = mainPoly;
   }

   public void setRect(HCIGeoRect rect) {
      this.rect = rect;
   }

   public void setTime(String time) {
      this.time = time;
   }
}
