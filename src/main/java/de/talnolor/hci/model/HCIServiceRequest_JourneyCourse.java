/*
 * Holds the parameters of one JourneyCourse service request: a journey filter list, departure and
 * arrival locations, a jid, date and time strings, a direction, several boolean selectors, and the
 * perSize and perStep integers. The constructor sets every @JsonDefault field to its annotated
 * value, while the locations, jid, date and time start null. Each field has a getter that returns
 * it and a setter that overwrites it, with no checks and no effect on other fields.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyCourse extends HCIServiceRequest
{
  /**
   * Starts as an empty list; getJnyFltrL returns this same object, and setJnyFltrL replaces it,
   * null included.
   */
  @JsonField
  public List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
  
  @JsonField
  public HCILocation arrLoc;
  
  /**
   * date and time are kept as raw Strings, and this class checks no format.
   */
  @JsonField
  public String date;
  
  @JsonField
  public HCILocation depLoc;
  
  @JsonField
  public String jid;
  
  @JsonField
  public String time;
  
  @JsonDefault("FB")
  @JsonField
  public HCIDirectionType dir;
  
  @JsonDefault("false")
  @JsonField
  public Boolean getEdgeAni;
  
  @JsonDefault("false")
  @JsonField
  public Boolean getEdgeCourse;
  
  /**
   * One of only two flags here that default to true, the other being getMainCourse; the rest
   * default to false.
   */
  @JsonDefault("true")
  @JsonField
  public Boolean getIST;
  
  @JsonDefault("false")
  @JsonField
  public Boolean getMainAni;
  
  @JsonDefault("true")
  @JsonField
  public Boolean getMainCourse;
  
  @JsonDefault("false")
  @JsonField
  public Boolean getPassLoc;
  
  @JsonDefault("false")
  @JsonField
  public Boolean getPolyline;
  
  /**
   * Defaults to 0, while perStep defaults to 5000; the two are independent Integers, and no
   * relation between them is enforced.
   */
  @JsonDefault("0")
  @JsonField
  public Integer perSize;
  
  @JsonDefault("5000")
  @JsonField
  public Integer perStep;
  
  @JsonDefault("CALC_ONLY")
  @JsonField
  public HCIJourneyTrainPosMode trainPosMode;
  
  public HCIServiceRequest_JourneyCourse()
  {
    this.dir = HCIDirectionType.FB;
    this.getEdgeAni = Boolean.valueOf(false);
    this.getEdgeCourse = Boolean.valueOf(false);
    this.getIST = Boolean.valueOf(true);
    this.getMainAni = Boolean.valueOf(false);
    this.getMainCourse = Boolean.valueOf(true);
    this.getPassLoc = Boolean.valueOf(false);
    this.getPolyline = Boolean.valueOf(false);
    this.perSize = Integer.valueOf(0);
    this.perStep = Integer.valueOf(5000);
    this.trainPosMode = HCIJourneyTrainPosMode.CALC_ONLY;
  }
  
  public HCILocation getArrLoc()
  {
    return this.arrLoc;
  }
  
  public String getDate()
  {
    return this.date;
  }
  
  public HCILocation getDepLoc()
  {
    return this.depLoc;
  }
  
  public HCIDirectionType getDir()
  {
    return this.dir;
  }
  
  public Boolean getGetEdgeAni()
  {
    return this.getEdgeAni;
  }
  
  public Boolean getGetEdgeCourse()
  {
    return this.getEdgeCourse;
  }
  
  public Boolean getGetIST()
  {
    return this.getIST;
  }
  
  public Boolean getGetMainAni()
  {
    return this.getMainAni;
  }
  
  public Boolean getGetMainCourse()
  {
    return this.getMainCourse;
  }
  
  public Boolean getGetPassLoc()
  {
    return this.getPassLoc;
  }
  
  public Boolean getGetPolyline()
  {
    return this.getPolyline;
  }
  
  public String getJid()
  {
    return this.jid;
  }
  
  public List<HCIJourneyFilter> getJnyFltrL()
  {
    return this.jnyFltrL;
  }
  
  public Integer getPerSize()
  {
    return this.perSize;
  }
  
  public Integer getPerStep()
  {
    return this.perStep;
  }
  
  public String getTime()
  {
    return this.time;
  }
  
  public HCIJourneyTrainPosMode getTrainPosMode()
  {
    return this.trainPosMode;
  }
  
  public void setArrLoc(HCILocation arrLoc)
  {
    this.arrLoc = arrLoc;
  }
  
  public void setDate(String date)
  {
    this.date = date;
  }
  
  public void setDepLoc(HCILocation depLoc)
  {
    this.depLoc = depLoc;
  }
  
  public void setDir(HCIDirectionType dir)
  {
    this.dir = dir;
  }
  
  public void setGetEdgeAni(Boolean getEdgeAni)
  {
    this.getEdgeAni = getEdgeAni;
  }
  
  public void setGetEdgeCourse(Boolean getEdgeCourse)
  {
    this.getEdgeCourse = getEdgeCourse;
  }
  
  public void setGetIST(Boolean getIST)
  {
    this.getIST = getIST;
  }
  
  public void setGetMainAni(Boolean getMainAni)
  {
    this.getMainAni = getMainAni;
  }
  
  public void setGetMainCourse(Boolean getMainCourse)
  {
    this.getMainCourse = getMainCourse;
  }
  
  public void setGetPassLoc(Boolean getPassLoc)
  {
    this.getPassLoc = getPassLoc;
  }
  
  public void setGetPolyline(Boolean getPolyline)
  {
    this.getPolyline = getPolyline;
  }
  
  public void setJid(String jid)
  {
    this.jid = jid;
  }
  
  public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
  {
    this.jnyFltrL = jnyFltrL;
  }
  
  public void setPerSize(Integer perSize)
  {
    this.perSize = perSize;
  }
  
  public void setPerStep(Integer perStep)
  {
    this.perStep = perStep;
  }
  
  public void setTime(String time)
  {
    this.time = time;
  }
  
  public void setTrainPosMode(HCIJourneyTrainPosMode trainPosMode)
  {
    this.trainPosMode = trainPosMode;
  }
}
