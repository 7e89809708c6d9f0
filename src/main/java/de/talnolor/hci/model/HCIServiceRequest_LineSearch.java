/*
 * Holds one line-search request: two filter lists, a pair of publication-date strings and four
 * Boolean options. Every field is public and marked @JsonField, and each has a getter and setter
 * that read or assign it directly. The lists start empty, the strings start null, and each Boolean
 * starts false.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LineSearch
  extends HCIServiceRequest
{
  /**
   * Both lists start as empty ArrayLists, so callers can add filters through the getters. The
   * setters replace the list reference.
   */
  @JsonField
  public List<HCIHimFilter> himFltrL = new ArrayList();
  @JsonField
  public List<HCIJourneyFilter> jnyFltrL = new ArrayList();
  /**
   * himPubDateB and himPubDateE are stored as raw strings that start null. Nothing here checks
   * their format, requires both to be set, or checks their order.
   */
  @JsonField
  public String himPubDateB;
  @JsonField
  public String himPubDateE;
  /**
   * Defaults to false here, while the getStatus field of HCIServiceRequest_JourneyTree defaults to
   * true.
   */
  @DefaultValue("false")
  @JsonField
  public Boolean getStatus = Boolean.valueOf(false);
  /**
   * himValidToday, reqHimMsgs and reslvHimMsgs all default to false, matching their annotation
   * text.
   */
  @DefaultValue("false")
  @JsonField
  public Boolean himValidToday = Boolean.valueOf(false);
  @DefaultValue("false")
  @JsonField
  public Boolean reqHimMsgs = Boolean.valueOf(false);
  @DefaultValue("false")
  @JsonField
  public Boolean reslvHimMsgs = Boolean.valueOf(false);
  
  public Boolean getGetStatus()
  {
    return this.getStatus;
  }
  
  public List<HCIHimFilter> getHimFltrL()
  {
    return this.himFltrL;
  }
  
  public String getHimPubDateB()
  {
    return this.himPubDateB;
  }
  
  public String getHimPubDateE()
  {
    return this.himPubDateE;
  }
  
  public Boolean getHimValidToday()
  {
    return this.himValidToday;
  }
  
  public List<HCIJourneyFilter> getJnyFltrL()
  {
    return this.jnyFltrL;
  }
  
  public Boolean getReqHimMsgs()
  {
    return this.reqHimMsgs;
  }
  
  public Boolean getReslvHimMsgs()
  {
    return this.reslvHimMsgs;
  }
  
  /**
   * Setters take null as well as true or false, and a null later unboxed from the getter throws
   * NullPointerException.
   */
  public void setGetStatus(Boolean getStatus)
  {
    this.getStatus = getStatus;
  }
  
  public void setHimFltrL(List<HCIHimFilter> himFltrL)
  {
    this.himFltrL = himFltrL;
  }
  
  public void setHimPubDateB(String himPubDateB)
  {
    this.himPubDateB = himPubDateB;
  }
  
  public void setHimPubDateE(String himPubDateE)
  {
    this.himPubDateE = himPubDateE;
  }
  
  public void setHimValidToday(Boolean himValidToday)
  {
    this.himValidToday = himValidToday;
  }
  
  public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
  {
    this.jnyFltrL = jnyFltrL;
  }
  
  public void setReqHimMsgs(Boolean reqHimMsgs)
  {
    this.reqHimMsgs = reqHimMsgs;
  }
  
  public void setReslvHimMsgs(Boolean reslvHimMsgs)
  {
    this.reslvHimMsgs = reslvHimMsgs;
  }
}
