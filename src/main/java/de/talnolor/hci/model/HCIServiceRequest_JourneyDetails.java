/*
 * Holds the parameters of one JourneyDetails service request: a jid, name and date, the a-prefixed
 * and d-prefixed date, time, location and index fields, and a set of boolean selectors. Every
 * field that carries @JsonDefault gets the same value in the constructor, with the two index
 * fields becoming -1, while the strings and locations start null. Unlike the other three request
 * classes in this package, it has no list fields, so a new instance holds no mutable collections.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

public class HCIServiceRequest_JourneyDetails
  extends HCIServiceRequest
{
  @JsonField
  public String aDate;
  
  /**
   * Defaults to -1, as does dIdx; the setters accept any Integer, so -1 and other negative values
   * are stored without checks.
   */
  @JsonDefault("-1")
  @JsonField
  public Integer aIdx;
  
  @JsonField
  public HCILocation aLoc;
  
  @JsonField
  public String aTime;
  
  @JsonField
  public String dDate;
  
  @JsonDefault("-1")
  @JsonField
  public Integer dIdx;
  
  @JsonField
  public HCILocation dLoc;
  
  @JsonField
  public String dTime;
  
  @JsonField
  public String date;
  
  @JsonField
  public String jid;
  
  @JsonField
  public String name;
  
  @JsonDefault("false")
  @JsonField
  public Boolean getAltCoordinates;
  
  @JsonDefault("false")
  @JsonField
  public Boolean getAnnotations;
  
  /**
   * getPasslist and getPolyline default to true here, whereas the JourneyCourse request defaults
   * its getPolyline to false.
   */
  @JsonDefault("true")
  @JsonField
  public Boolean getPasslist;
  
  @JsonDefault("true")
  @JsonField
  public Boolean getPolyline;
  
  /**
   * getSimpleTrainComposition and getTrainComposition are separate flags, both false by default,
   * and nothing here stops both from being set.
   */
  @JsonDefault("false")
  @JsonField
  public Boolean getSimpleTrainComposition;
  
  @JsonDefault("false")
  @JsonField
  public Boolean getTrainComposition;
  
  @JsonDefault("false")
  @JsonField
  public Boolean polySplitting;
  
  /**
   * Runs after the implicit super() call and assigns the nine defaulted fields; the string,
   * location, jid and name fields are left null.
   */
  public HCIServiceRequest_JourneyDetails()
  {
    this.aIdx = Integer.valueOf(-1);
    this.dIdx = Integer.valueOf(-1);
    this.getAltCoordinates = Boolean.valueOf(false);
    this.getAnnotations = Boolean.valueOf(false);
    this.getPasslist = Boolean.valueOf(true);
    this.getPolyline = Boolean.valueOf(true);
    this.getSimpleTrainComposition = Boolean.valueOf(false);
    this.getTrainComposition = Boolean.valueOf(false);
    this.polySplitting = Boolean.valueOf(false);
  }
  
  /**
   * Getter names keep the single-letter prefixes of the fields, which gives getADate, getAIdx,
   * getDLoc and so on.
   */
  public String getADate()
  {
    return this.aDate;
  }
  
  public Integer getAIdx()
  {
    return this.aIdx;
  }
  
  public HCILocation getALoc()
  {
    return this.aLoc;
  }
  
  public String getATime()
  {
    return this.aTime;
  }
  
  public String getDDate()
  {
    return this.dDate;
  }
  
  public Integer getDIdx()
  {
    return this.dIdx;
  }
  
  public HCILocation getDLoc()
  {
    return this.dLoc;
  }
  
  public String getDTime()
  {
    return this.dTime;
  }
  
  public String getDate()
  {
    return this.date;
  }
  
  public Boolean getGetAltCoordinates()
  {
    return this.getAltCoordinates;
  }
  
  public Boolean getGetAnnotations()
  {
    return this.getAnnotations;
  }
  
  public Boolean getGetPasslist()
  {
    return this.getPasslist;
  }
  
  public Boolean getGetPolyline()
  {
    return this.getPolyline;
  }
  
  public Boolean getGetSimpleTrainComposition()
  {
    return this.getSimpleTrainComposition;
  }
  
  public Boolean getGetTrainComposition()
  {
    return this.getTrainComposition;
  }
  
  public String getJid()
  {
    return this.jid;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public Boolean getPolySplitting()
  {
    return this.polySplitting;
  }
  
  public void setADate(String aDate)
  {
    this.aDate = aDate;
  }
  
  public void setAIdx(Integer aIdx)
  {
    this.aIdx = aIdx;
  }
  
  public void setALoc(HCILocation aLoc)
  {
    this.aLoc = aLoc;
  }
  
  public void setATime(String aTime)
  {
    this.aTime = aTime;
  }
  
  public void setDDate(String dDate)
  {
    this.dDate = dDate;
  }
  
  public void setDIdx(Integer dIdx)
  {
    this.dIdx = dIdx;
  }
  
  public void setDLoc(HCILocation dLoc)
  {
    this.dLoc = dLoc;
  }
  
  public void setDTime(String dTime)
  {
    this.dTime = dTime;
  }
  
  public void setDate(String date)
  {
    this.date = date;
  }
  
  public void setGetAltCoordinates(Boolean getAltCoordinates)
  {
    this.getAltCoordinates = getAltCoordinates;
  }
  
  public void setGetAnnotations(Boolean getAnnotations)
  {
    this.getAnnotations = getAnnotations;
  }
  
  public void setGetPasslist(Boolean getPasslist)
  {
    this.getPasslist = getPasslist;
  }
  
  public void setGetPolyline(Boolean getPolyline)
  {
    this.getPolyline = getPolyline;
  }
  
  public void setGetSimpleTrainComposition(Boolean getSimpleTrainComposition)
  {
    this.getSimpleTrainComposition = getSimpleTrainComposition;
  }
  
  public void setGetTrainComposition(Boolean getTrainComposition)
  {
    this.getTrainComposition = getTrainComposition;
  }
  
  public void setJid(String jid)
  {
    this.jid = jid;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public void setPolySplitting(Boolean polySplitting)
  {
    this.polySplitting = polySplitting;
  }
}
