/*
 * Holds one line geo-position request: a date, a time, two filter lists, a rect or ring, a period
 * and a zoom. Every field is public and marked @JsonField, with getters and setters that pass
 * values straight through. The lists start empty, the references start null, and period and zoom
 * start at -1.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LineGeoPos
  extends HCIServiceRequest
{
  @JsonField
  public String date;
  /**
   * Both filter lists start as empty ArrayLists, so getters hand out live lists that callers may
   * append to. The setters replace the lists by reference.
   */
  @JsonField
  public List<HCIJourneyFilter> jnyFltrL = new ArrayList();
  @JsonField
  public List<HCILocationFilter> locFltrL = new ArrayList();
  /**
   * period and zoom both default to -1, matching their "-1" annotation text. No range is enforced
   * on either.
   */
  @DefaultValue("-1")
  @JsonField
  public Integer period = Integer.valueOf(-1);
  /**
   * rect and ring both start null, and this class does not check which one is set.
   */
  @JsonField
  public HCIGeoRect rect;
  @JsonField
  public HCIGeoRing ring;
  @JsonField
  public String time;
  @DefaultValue("-1")
  @JsonField
  public Integer zoom = Integer.valueOf(-1);
  
  public String getDate()
  {
    return this.date;
  }
  
  public List<HCIJourneyFilter> getJnyFltrL()
  {
    return this.jnyFltrL;
  }
  
  public List<HCILocationFilter> getLocFltrL()
  {
    return this.locFltrL;
  }
  
  public Integer getPeriod()
  {
    return this.period;
  }
  
  public HCIGeoRect getRect()
  {
    return this.rect;
  }
  
  public HCIGeoRing getRing()
  {
    return this.ring;
  }
  
  public String getTime()
  {
    return this.time;
  }
  
  public Integer getZoom()
  {
    return this.zoom;
  }
  
  public void setDate(String date)
  {
    this.date = date;
  }
  
  public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
  {
    this.jnyFltrL = jnyFltrL;
  }
  
  public void setLocFltrL(List<HCILocationFilter> locFltrL)
  {
    this.locFltrL = locFltrL;
  }
  
  public void setPeriod(Integer period)
  {
    this.period = period;
  }
  
  public void setRect(HCIGeoRect rect)
  {
    this.rect = rect;
  }
  
  public void setRing(HCIGeoRing ring)
  {
    this.ring = ring;
  }
  
  public void setTime(String time)
  {
    this.time = time;
  }
  
  public void setZoom(Integer zoom)
  {
    this.zoom = zoom;
  }
}
