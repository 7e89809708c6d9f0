/*
 * Holds one line-details request: a line id, a line location, a pid, a journey date, a journey
 * filter list and two options. Every field is public and marked @JsonField, and each has a getter
 * and setter that read or assign it directly. The reference fields start null and the list starts
 * empty.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LineDetails
  extends HCIServiceRequest
{
  /**
   * jnyDate is kept as an unparsed string that starts null, and nothing here checks its format.
   */
  @JsonField
  public String jnyDate;
  @JsonField
  public List<HCIJourneyFilter> jnyFltrL = new ArrayList();
  @DefaultValue("OFF")
  @JsonField
  public HCILineJourneyMode jnyMode = HCILineJourneyMode.OFF;
  /**
   * lineId, lineLoc and pid are all independent and nullable, and nothing here requires any
   * particular one to be set.
   */
  @JsonField
  public String lineId;
  @JsonField
  public HCILocation lineLoc;
  @JsonField
  public String pid;
  /**
   * Defaults to false. Passing null to the setter makes the getter return null, and unboxing that
   * throws NullPointerException.
   */
  @DefaultValue("false")
  @JsonField
  public Boolean reslvHimMsgs = Boolean.valueOf(false);
  
  public String getJnyDate()
  {
    return this.jnyDate;
  }
  
  public List<HCIJourneyFilter> getJnyFltrL()
  {
    return this.jnyFltrL;
  }
  
  public HCILineJourneyMode getJnyMode()
  {
    return this.jnyMode;
  }
  
  public String getLineId()
  {
    return this.lineId;
  }
  
  public HCILocation getLineLoc()
  {
    return this.lineLoc;
  }
  
  public String getPid()
  {
    return this.pid;
  }
  
  public Boolean getReslvHimMsgs()
  {
    return this.reslvHimMsgs;
  }
  
  public void setJnyDate(String jnyDate)
  {
    this.jnyDate = jnyDate;
  }
  
  public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
  {
    this.jnyFltrL = jnyFltrL;
  }
  
  public void setJnyMode(HCILineJourneyMode jnyMode)
  {
    this.jnyMode = jnyMode;
  }
  
  public void setLineId(String lineId)
  {
    this.lineId = lineId;
  }
  
  public void setLineLoc(HCILocation lineLoc)
  {
    this.lineLoc = lineLoc;
  }
  
  public void setPid(String pid)
  {
    this.pid = pid;
  }
  
  public void setReslvHimMsgs(Boolean reslvHimMsgs)
  {
    this.reslvHimMsgs = reslvHimMsgs;
  }
}
