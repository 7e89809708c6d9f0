/*
 * Holds the options of one journey-graph request: a date string that starts null, two Boolean
 * flags, and a journey filter list. Each field is public, marked @JsonField, and mirrored by a
 * getter and setter that pass values straight through.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyGraph
  extends HCIServiceRequest
{
  @JsonField
  public String date;
  @DefaultValue("false")
  @JsonField
  public Boolean getPasslist = Boolean.valueOf(false);
  /**
   * This is the only flag in this class that defaults to true; getPasslist starts false.
   */
  @DefaultValue("true")
  @JsonField
  public Boolean getProductStartEndInfo = Boolean.valueOf(true);
  /**
   * Starts empty, not null, so callers can append filters directly; the setter replaces the list
   * by reference.
   */
  @JsonField
  public List<HCIJourneyFilter> jnyFltrL = new ArrayList();
  
  public String getDate()
  {
    return this.date;
  }
  
  public Boolean getGetPasslist()
  {
    return this.getPasslist;
  }
  
  public Boolean getGetProductStartEndInfo()
  {
    return this.getProductStartEndInfo;
  }
  
  public List<HCIJourneyFilter> getJnyFltrL()
  {
    return this.jnyFltrL;
  }
  
  public void setDate(String date)
  {
    this.date = date;
  }
  
  public void setGetPasslist(Boolean getPasslist)
  {
    this.getPasslist = getPasslist;
  }
  
  public void setGetProductStartEndInfo(Boolean getProductStartEndInfo)
  {
    this.getProductStartEndInfo = getProductStartEndInfo;
  }
  
  public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
  {
    this.jnyFltrL = jnyFltrL;
  }
}
