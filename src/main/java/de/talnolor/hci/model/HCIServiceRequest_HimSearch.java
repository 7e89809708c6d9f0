/*
 * Holds the parameters of one HimSearch service request: two locations, filter and sort lists,
 * several date, time and day strings, priority bounds, and a set of flags and modes, each with a
 * getter and setter. Defaults come from two places. affJnyMode and affJnyStopMode are set in their
 * field initializers, and the remaining @JsonDefault fields are set in the constructor, both using
 * the value the annotation names. Fields without @JsonDefault, such as the locations, strings and
 * priorities, stay null until set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_HimSearch extends HCIServiceRequest
{
  @JsonField
  public HCILocation dirLoc;
  
  @JsonField
  public HCILocation stLoc;
  
  /**
   * Starts empty rather than null, as does sortL below; the getters return these same list
   * objects.
   */
  @JsonField
  public List<HCIHimFilter> himFltrL = new ArrayList<HCIHimFilter>();
  
  @JsonField
  public List<HCIHimMessageSortType> sortL = new ArrayList<HCIHimMessageSortType>();
  
  @JsonField
  public String comp;
  
  /**
   * dailyB, dailyE, dateB, dateE, timeB, timeE, srvDays and wDays are plain Strings, and nothing
   * in this class parses or checks their format.
   */
  @JsonField
  public String dailyB;
  
  @JsonField
  public String dailyE;
  
  @JsonField
  public String dateB;
  
  @JsonField
  public String dateE;
  
  @JsonField
  public String dept;
  
  /**
   * maxPrio and minPrio have no default and are never compared with each other, so a minPrio above
   * maxPrio is stored as given.
   */
  @JsonField
  public Integer maxPrio;
  
  @JsonField
  public Integer minPrio;
  
  @JsonField
  public String srvDays;
  
  @JsonField
  public String timeB;
  
  @JsonField
  public String timeE;
  
  @JsonField
  public String wDays;
  
  /**
   * Initialized at its declaration instead of in the constructor; Java runs field initializers
   * before the constructor body, so the value is already OFF when the constructor starts.
   */
  @JsonDefault("OFF")
  @JsonField
  public HCIAffJnyMode affJnyMode = HCIAffJnyMode.OFF;
  
  @JsonDefault("IMP")
  @JsonField
  public HCIAffJnyStopMode affJnyStopMode = HCIAffJnyStopMode.IMP;
  
  @JsonDefault("false")
  @JsonField
  public Boolean bothDir;
  
  @JsonDefault("false")
  @JsonField
  public Boolean getChildren;
  
  @JsonDefault("false")
  @JsonField
  public Boolean getParent;
  
  @JsonDefault("false")
  @JsonField
  public Boolean getPolyline;
  
  /**
   * Defaults to 100 through the constructor; setMaxNum does not reject zero, negative or null
   * values.
   */
  @JsonDefault("100")
  @JsonField
  public Integer maxNum;
  
  @JsonDefault("NOMATCH")
  @JsonField
  public HCIHimSearchMode mode;
  
  @JsonDefault("false")
  @JsonField
  public Boolean onlyHimId;
  
  @JsonDefault("false")
  @JsonField
  public Boolean onlyToday;
  
  /**
   * Sets the eight defaulted fields that lack a field initializer; by this point affJnyMode and
   * affJnyStopMode already hold OFF and IMP.
   */
  public HCIServiceRequest_HimSearch()
  {
    this.bothDir = Boolean.valueOf(false);
    this.getChildren = Boolean.valueOf(false);
    this.getParent = Boolean.valueOf(false);
    this.getPolyline = Boolean.valueOf(false);
    this.maxNum = Integer.valueOf(100);
    this.mode = HCIHimSearchMode.NOMATCH;
    this.onlyHimId = Boolean.valueOf(false);
    this.onlyToday = Boolean.valueOf(false);
  }
  
  public HCIAffJnyMode getAffJnyMode()
  {
    return this.affJnyMode;
  }
  
  public HCIAffJnyStopMode getAffJnyStopMode()
  {
    return this.affJnyStopMode;
  }
  
  public Boolean getBothDir()
  {
    return this.bothDir;
  }
  
  public String getComp()
  {
    return this.comp;
  }
  
  public String getDailyB()
  {
    return this.dailyB;
  }
  
  public String getDailyE()
  {
    return this.dailyE;
  }
  
  public String getDateB()
  {
    return this.dateB;
  }
  
  public String getDateE()
  {
    return this.dateE;
  }
  
  public String getDept()
  {
    return this.dept;
  }
  
  public HCILocation getDirLoc()
  {
    return this.dirLoc;
  }
  
  /**
   * Named getGetChildren because the field itself is called getChildren; the same doubled prefix
   * applies to getGetParent and getGetPolyline.
   */
  public Boolean getGetChildren()
  {
    return this.getChildren;
  }
  
  public Boolean getGetParent()
  {
    return this.getParent;
  }
  
  public Boolean getGetPolyline()
  {
    return this.getPolyline;
  }
  
  public List<HCIHimFilter> getHimFltrL()
  {
    return this.himFltrL;
  }
  
  public Integer getMaxNum()
  {
    return this.maxNum;
  }
  
  public Integer getMaxPrio()
  {
    return this.maxPrio;
  }
  
  public Integer getMinPrio()
  {
    return this.minPrio;
  }
  
  public HCIHimSearchMode getMode()
  {
    return this.mode;
  }
  
  public Boolean getOnlyHimId()
  {
    return this.onlyHimId;
  }
  
  public Boolean getOnlyToday()
  {
    return this.onlyToday;
  }
  
  public List<HCIHimMessageSortType> getSortL()
  {
    return this.sortL;
  }
  
  public String getSrvDays()
  {
    return this.srvDays;
  }
  
  public HCILocation getStLoc()
  {
    return this.stLoc;
  }
  
  public String getTimeB()
  {
    return this.timeB;
  }
  
  public String getTimeE()
  {
    return this.timeE;
  }
  
  /**
   * Accessor for wDays; the capital W follows from the field name.
   */
  public String getWDays()
  {
    return this.wDays;
  }
  
  public void setAffJnyMode(HCIAffJnyMode affJnyMode)
  {
    this.affJnyMode = affJnyMode;
  }
  
  public void setAffJnyStopMode(HCIAffJnyStopMode affJnyStopMode)
  {
    this.affJnyStopMode = affJnyStopMode;
  }
  
  public void setBothDir(Boolean bothDir)
  {
    this.bothDir = bothDir;
  }
  
  public void setComp(String comp)
  {
    this.comp = comp;
  }
  
  public void setDailyB(String dailyB)
  {
    this.dailyB = dailyB;
  }
  
  public void setDailyE(String dailyE)
  {
    this.dailyE = dailyE;
  }
  
  public void setDateB(String dateB)
  {
    this.dateB = dateB;
  }
  
  public void setDateE(String dateE)
  {
    this.dateE = dateE;
  }
  
  public void setDept(String dept)
  {
    this.dept = dept;
  }
  
  public void setDirLoc(HCILocation dirLoc)
  {
    this.dirLoc = dirLoc;
  }
  
  public void setGetChildren(Boolean getChildren)
  {
    this.getChildren = getChildren;
  }
  
  public void setGetParent(Boolean getParent)
  {
    this.getParent = getParent;
  }
  
  public void setGetPolyline(Boolean getPolyline)
  {
    this.getPolyline = getPolyline;
  }
  
  public void setHimFltrL(List<HCIHimFilter> himFltrL)
  {
    this.himFltrL = himFltrL;
  }
  
  public void setMaxNum(Integer maxNum)
  {
    this.maxNum = maxNum;
  }
  
  public void setMaxPrio(Integer maxPrio)
  {
    this.maxPrio = maxPrio;
  }
  
  public void setMinPrio(Integer minPrio)
  {
    this.minPrio = minPrio;
  }
  
  public void setMode(HCIHimSearchMode mode)
  {
    this.mode = mode;
  }
  
  public void setOnlyHimId(Boolean onlyHimId)
  {
    this.onlyHimId = onlyHimId;
  }
  
  public void setOnlyToday(Boolean onlyToday)
  {
    this.onlyToday = onlyToday;
  }
  
  public void setSortL(List<HCIHimMessageSortType> sortL)
  {
    this.sortL = sortL;
  }
  
  public void setSrvDays(String srvDays)
  {
    this.srvDays = srvDays;
  }
  
  public void setStLoc(HCILocation stLoc)
  {
    this.stLoc = stLoc;
  }
  
  public void setTimeB(String timeB)
  {
    this.timeB = timeB;
  }
  
  public void setTimeE(String timeE)
  {
    this.timeE = timeE;
  }
  
  public void setWDays(String wDays)
  {
    this.wDays = wDays;
  }
}
