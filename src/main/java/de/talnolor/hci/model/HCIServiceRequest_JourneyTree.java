/*
 * Holds one journey-tree request: two filter lists, an optional pid, an optional rect or ring, and
 * four options. The lists start empty, the references start null, and the options start at the
 * values their @DefaultValue texts name. Every field is public and marked @JsonField, and the
 * getters and setters read and assign those fields directly.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyTree
  extends HCIServiceRequest
{
  /**
   * Both filter lists start as empty ArrayLists, so callers can append to them through the
   * getters. A setter swaps the list by reference.
   */
  @JsonField
  public List<HCIHimFilter> himFltrL = new ArrayList();
  @JsonField
  public List<HCIJourneyFilter> jnyFltrL = new ArrayList();
  @JsonField
  public String pid;
  /**
   * rect and ring both start null, and nothing here checks which one, if either, is set.
   */
  @JsonField
  public HCIGeoRect rect;
  @JsonField
  public HCIGeoRing ring;
  /**
   * getChilds is an Integer, not a Boolean, and defaults to -1, matching "-1". Its getter is
   * therefore named getGetChilds.
   */
  @DefaultValue("-1")
  @JsonField
  public Integer getChilds = Integer.valueOf(-1);
  /**
   * getHIM and getStatus default to true, while getParent defaults to false.
   */
  @DefaultValue("true")
  @JsonField
  public Boolean getHIM = Boolean.valueOf(true);
  @DefaultValue("false")
  @JsonField
  public Boolean getParent = Boolean.valueOf(false);
  @DefaultValue("true")
  @JsonField
  public Boolean getStatus = Boolean.valueOf(true);
  
  public Integer getGetChilds()
  {
    return this.getChilds;
  }
  
  public Boolean getGetHIM()
  {
    return this.getHIM;
  }
  
  public Boolean getGetParent()
  {
    return this.getParent;
  }
  
  public Boolean getGetStatus()
  {
    return this.getStatus;
  }
  
  public List<HCIHimFilter> getHimFltrL()
  {
    return this.himFltrL;
  }
  
  public List<HCIJourneyFilter> getJnyFltrL()
  {
    return this.jnyFltrL;
  }
  
  public String getPid()
  {
    return this.pid;
  }
  
  public HCIGeoRect getRect()
  {
    return this.rect;
  }
  
  public HCIGeoRing getRing()
  {
    return this.ring;
  }
  
  /**
   * Setters store whatever they receive, including null, with no range or consistency check.
   */
  public void setGetChilds(Integer getChilds)
  {
    this.getChilds = getChilds;
  }
  
  public void setGetHIM(Boolean getHIM)
  {
    this.getHIM = getHIM;
  }
  
  public void setGetParent(Boolean getParent)
  {
    this.getParent = getParent;
  }
  
  public void setGetStatus(Boolean getStatus)
  {
    this.getStatus = getStatus;
  }
  
  public void setHimFltrL(List<HCIHimFilter> himFltrL)
  {
    this.himFltrL = himFltrL;
  }
  
  public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
  {
    this.jnyFltrL = jnyFltrL;
  }
  
  public void setPid(String pid)
  {
    this.pid = pid;
  }
  
  public void setRect(HCIGeoRect rect)
  {
    this.rect = rect;
  }
  
  public void setRing(HCIGeoRing ring)
  {
    this.ring = ring;
  }
}
