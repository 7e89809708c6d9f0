/*
 * Holds the parameters of one geographic journey-position request as a flat bean. Every field is
 * public and carries @JsonField, and each has a plain getter and setter that read or assign it
 * with no checks and no copying, so field access and accessor access always see the same state.
 * Boolean, Integer and enum options start at the value their @DefaultValue text names. The two
 * lists start as empty ArrayLists, and date, time, rect and ring start as null. Nothing declared
 * here touches the members of HCIServiceRequest.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.Variant;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyGeoPos
  extends HCIServiceRequest
{
  @JsonField
  public String date;
  @JsonField
  public List<HCIJourneyFilter> jnyFltrL = new ArrayList();
  @JsonField
  public List<HCILocation> locL = new ArrayList();
  /**
   * rect and ring both start null, and nothing in this class checks whether either one, both or
   * neither is set.
   */
  @JsonField
  public HCIGeoRect rect;
  @JsonField
  public HCIGeoRing ring;
  @JsonField
  public String time;
  @DefaultValue("false")
  @JsonField
  public Boolean ageOfReport = Boolean.valueOf(false);
  @DefaultValue("false")
  @JsonField
  public Boolean getSimpleTrainComposition = Boolean.valueOf(false);
  @DefaultValue("false")
  @JsonField
  @Variant("SNCF.1")
  public Boolean getSummary = Boolean.valueOf(false);
  @DefaultValue("false")
  @JsonField
  public Boolean getUnmatched = Boolean.valueOf(false);
  /**
   * The annotation text "B" is the enum constant's name, so the two stay equal only while that
   * constant keeps its name.
   */
  @DefaultValue("B")
  @JsonField
  public HCIInOutMode inOut = HCIInOutMode.B;
  @DefaultValue("1000")
  @JsonField
  public Integer maxJny = Integer.valueOf(1000);
  @DefaultValue("false")
  @JsonField
  public Boolean onlyRT = Boolean.valueOf(false);
  /**
   * The paired defaults are 0/10000 for perExtSize/perExtStep and 0/5000 for perSize/perStep. No
   * relation between them is checked here.
   */
  @DefaultValue("0")
  @JsonField
  @Variant("DBNETZZUGRADAR.2")
  public Integer perExtSize = Integer.valueOf(0);
  @DefaultValue("10000")
  @JsonField
  @Variant("DBNETZZUGRADAR.2")
  public Integer perExtStep = Integer.valueOf(10000);
  @DefaultValue("0")
  @JsonField
  public Integer perSize = Integer.valueOf(0);
  @DefaultValue("5000")
  @JsonField
  public Integer perStep = Integer.valueOf(5000);
  @DefaultValue("true")
  @JsonField
  public Boolean rtMsgStatus = Boolean.valueOf(true);
  @DefaultValue("CALC")
  @JsonField
  public HCIJourneyTrainPosMode trainPosMode = HCIJourneyTrainPosMode.CALC;
  @DefaultValue("-1")
  @JsonField
  public Integer zoom = Integer.valueOf(-1);
  
  /**
   * Getters return the stored reference itself. For the list getters this is the live list, so
   * adding to it changes the request.
   */
  public Boolean getAgeOfReport()
  {
    return this.ageOfReport;
  }
  
  public String getDate()
  {
    return this.date;
  }
  
  public Boolean getGetSimpleTrainComposition()
  {
    return this.getSimpleTrainComposition;
  }
  
  public Boolean getGetSummary()
  {
    return this.getSummary;
  }
  
  public Boolean getGetUnmatched()
  {
    return this.getUnmatched;
  }
  
  public HCIInOutMode getInOut()
  {
    return this.inOut;
  }
  
  public List<HCIJourneyFilter> getJnyFltrL()
  {
    return this.jnyFltrL;
  }
  
  public List<HCILocation> getLocL()
  {
    return this.locL;
  }
  
  public Integer getMaxJny()
  {
    return this.maxJny;
  }
  
  public Boolean getOnlyRT()
  {
    return this.onlyRT;
  }
  
  public Integer getPerExtSize()
  {
    return this.perExtSize;
  }
  
  public Integer getPerExtStep()
  {
    return this.perExtStep;
  }
  
  public Integer getPerSize()
  {
    return this.perSize;
  }
  
  public Integer getPerStep()
  {
    return this.perStep;
  }
  
  public HCIGeoRect getRect()
  {
    return this.rect;
  }
  
  public HCIGeoRing getRing()
  {
    return this.ring;
  }
  
  public Boolean getRtMsgStatus()
  {
    return this.rtMsgStatus;
  }
  
  public String getTime()
  {
    return this.time;
  }
  
  public HCIJourneyTrainPosMode getTrainPosMode()
  {
    return this.trainPosMode;
  }
  
  public Integer getZoom()
  {
    return this.zoom;
  }
  
  /**
   * Setters accept null for any boxed option and replace the default with it. Code that then
   * unboxes the getter's result, for example in an if condition, throws NullPointerException.
   */
  public void setAgeOfReport(Boolean ageOfReport)
  {
    this.ageOfReport = ageOfReport;
  }
  
  public void setDate(String date)
  {
    this.date = date;
  }
  
  public void setGetSimpleTrainComposition(Boolean getSimpleTrainComposition)
  {
    this.getSimpleTrainComposition = getSimpleTrainComposition;
  }
  
  public void setGetSummary(Boolean getSummary)
  {
    this.getSummary = getSummary;
  }
  
  public void setGetUnmatched(Boolean getUnmatched)
  {
    this.getUnmatched = getUnmatched;
  }
  
  public void setInOut(HCIInOutMode inOut)
  {
    this.inOut = inOut;
  }
  
  public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
  {
    this.jnyFltrL = jnyFltrL;
  }
  
  public void setLocL(List<HCILocation> locL)
  {
    this.locL = locL;
  }
  
  public void setMaxJny(Integer maxJny)
  {
    this.maxJny = maxJny;
  }
  
  public void setOnlyRT(Boolean onlyRT)
  {
    this.onlyRT = onlyRT;
  }
  
  public void setPerExtSize(Integer perExtSize)
  {
    this.perExtSize = perExtSize;
  }
  
  public void setPerExtStep(Integer perExtStep)
  {
    this.perExtStep = perExtStep;
  }
  
  public void setPerSize(Integer perSize)
  {
    this.perSize = perSize;
  }
  
  public void setPerStep(Integer perStep)
  {
    this.perStep = perStep;
  }
  
  public void setRect(HCIGeoRect rect)
  {
    this.rect = rect;
  }
  
  public void setRing(HCIGeoRing ring)
  {
    this.ring = ring;
  }
  
  public void setRtMsgStatus(Boolean rtMsgStatus)
  {
    this.rtMsgStatus = rtMsgStatus;
  }
  
  public void setTime(String time)
  {
    this.time = time;
  }
  
  public void setTrainPosMode(HCIJourneyTrainPosMode trainPosMode)
  {
    this.trainPosMode = trainPosMode;
  }
  
  public void setZoom(Integer zoom)
  {
    this.zoom = zoom;
  }
}
