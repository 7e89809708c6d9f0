/*
 * Holds the parameters of one HimMatch service request as public annotated fields, with a getter
 * and setter pair for each. The constructor gives every field that carries @JsonDefault the value
 * named by that annotation's string, so a newly built request matches the declared defaults.
 * msgSourceFilter and testMode start null, and both filter lists start empty. No method reads one
 * field to compute another: callers set what they need in any order, and the getters return the
 * stored values unchanged.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_HimMatch extends HCIServiceRequest
{
  /**
   * Starts as an empty ArrayList, so callers can add groups at once without a null check; only
   * setFltrGrpL can make it null.
   */
  @JsonField
  public List<HCIHimMatchFilterGroup> fltrGrpL = new ArrayList<HCIHimMatchFilterGroup>();
  
  @JsonField
  public List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
  
  @JsonField
  public String msgSourceFilter;
  
  @JsonDefault("false")
  @JsonField
  public Boolean advanced;
  
  @JsonDefault("INOUT")
  @JsonField
  public HCIHimMatchEntryExitMode entryExitMode;
  
  @JsonDefault("NONE")
  @JsonField
  public HCIHimMatchImpactType impact;
  
  @JsonDefault("false")
  @JsonField
  public Boolean lineList;
  
  @JsonDefault("ALL")
  @JsonField
  public HCIHimMatchLineListMode lineListMode;
  
  @JsonDefault("CONFIG")
  @JsonField
  public HCIHimMatchMatchSegmentsType matchSegments;
  
  /**
   * Caps the result count at 10000 by default; setMaxRes stores any Integer it is given, including
   * zero, negatives or null, without checking it.
   */
  @JsonDefault("10000")
  @JsonField
  public Integer maxRes;
  
  @JsonDefault("false")
  @JsonField
  public Boolean passlist;
  
  @JsonDefault("false")
  @JsonField
  public Boolean retAffRoutes;
  
  @JsonDefault("true")
  @JsonField
  public Boolean retAffSt;
  
  @JsonDefault("false")
  @JsonField
  public Boolean retHimJrnResNum;
  
  @JsonDefault("false")
  @JsonField
  public Boolean retHimMsgContent;
  
  @JsonDefault("true")
  @JsonField
  public Boolean retJourneys;
  
  @JsonDefault("false")
  @JsonField
  public Boolean retOnlyMainMast;
  
  @JsonDefault("false")
  @JsonField
  public Boolean retResNum;
  
  @JsonDefault("false")
  @JsonField
  public Boolean retWarnAll;
  
  @JsonDefault("false")
  @JsonField
  public Boolean serviceBits;
  
  @JsonField
  public Integer testMode;
  
  @JsonDefault("false")
  @JsonField
  public Boolean trainFromMatch;
  
  @JsonDefault("INTERVAL")
  @JsonField
  public HCIHimMatchTrainMatchMode trainMatchMode;
  
  @JsonDefault("false")
  @JsonField
  public Boolean trainNameList;
  
  /**
   * Defaults to -1, while trainNumberMatchType below defaults to 1; both are plain Integers, so
   * this class enforces no set of allowed values.
   */
  @JsonDefault("-1")
  @JsonField
  public Integer trainNameMatchFormat;
  
  @JsonDefault("1")
  @JsonField
  public Integer trainNumberMatchType;
  
  @JsonDefault("false")
  @JsonField
  public Boolean withKw;
  
  public HCIServiceRequest_HimMatch()
  {
    this.advanced = Boolean.valueOf(false);
    this.entryExitMode = HCIHimMatchEntryExitMode.INOUT;
    this.impact = HCIHimMatchImpactType.NONE;
    this.lineList = Boolean.valueOf(false);
    this.lineListMode = HCIHimMatchLineListMode.ALL;
    this.matchSegments = HCIHimMatchMatchSegmentsType.CONFIG;
    this.maxRes = Integer.valueOf(10000);
    this.passlist = Boolean.valueOf(false);
    this.retAffRoutes = Boolean.valueOf(false);
    this.retAffSt = Boolean.valueOf(true);
    this.retHimJrnResNum = Boolean.valueOf(false);
    this.retHimMsgContent = Boolean.valueOf(false);
    this.retJourneys = Boolean.valueOf(true);
    this.retOnlyMainMast = Boolean.valueOf(false);
    this.retResNum = Boolean.valueOf(false);
    this.retWarnAll = Boolean.valueOf(false);
    this.serviceBits = Boolean.valueOf(false);
    this.trainFromMatch = Boolean.valueOf(false);
    this.trainMatchMode = HCIHimMatchTrainMatchMode.INTERVAL;
    this.trainNameList = Boolean.valueOf(false);
    this.trainNameMatchFormat = Integer.valueOf(-1);
    this.trainNumberMatchType = Integer.valueOf(1);
    this.withKw = Boolean.valueOf(false);
  }
  
  /**
   * The Boolean getters return the boxed field; if a setter stored null, unboxing the result into
   * a boolean throws NullPointerException.
   */
  public Boolean getAdvanced()
  {
    return this.advanced;
  }
  
  public HCIHimMatchEntryExitMode getEntryExitMode()
  {
    return this.entryExitMode;
  }
  
  /**
   * Returns the live list, not a copy, so elements added through the returned reference change
   * this request.
   */
  public List<HCIHimMatchFilterGroup> getFltrGrpL()
  {
    return this.fltrGrpL;
  }
  
  public HCIHimMatchImpactType getImpact()
  {
    return this.impact;
  }
  
  public List<HCIJourneyFilter> getJnyFltrL()
  {
    return this.jnyFltrL;
  }
  
  public Boolean getLineList()
  {
    return this.lineList;
  }
  
  public HCIHimMatchLineListMode getLineListMode()
  {
    return this.lineListMode;
  }
  
  public HCIHimMatchMatchSegmentsType getMatchSegments()
  {
    return this.matchSegments;
  }
  
  public Integer getMaxRes()
  {
    return this.maxRes;
  }
  
  public String getMsgSourceFilter()
  {
    return this.msgSourceFilter;
  }
  
  public Boolean getPasslist()
  {
    return this.passlist;
  }
  
  public Boolean getRetAffRoutes()
  {
    return this.retAffRoutes;
  }
  
  public Boolean getRetAffSt()
  {
    return this.retAffSt;
  }
  
  public Boolean getRetHimJrnResNum()
  {
    return this.retHimJrnResNum;
  }
  
  public Boolean getRetHimMsgContent()
  {
    return this.retHimMsgContent;
  }
  
  public Boolean getRetJourneys()
  {
    return this.retJourneys;
  }
  
  public Boolean getRetOnlyMainMast()
  {
    return this.retOnlyMainMast;
  }
  
  public Boolean getRetResNum()
  {
    return this.retResNum;
  }
  
  public Boolean getRetWarnAll()
  {
    return this.retWarnAll;
  }
  
  public Boolean getServiceBits()
  {
    return this.serviceBits;
  }
  
  public Integer getTestMode()
  {
    return this.testMode;
  }
  
  public Boolean getTrainFromMatch()
  {
    return this.trainFromMatch;
  }
  
  public HCIHimMatchTrainMatchMode getTrainMatchMode()
  {
    return this.trainMatchMode;
  }
  
  public Boolean getTrainNameList()
  {
    return this.trainNameList;
  }
  
  public Integer getTrainNameMatchFormat()
  {
    return this.trainNameMatchFormat;
  }
  
  public Integer getTrainNumberMatchType()
  {
    return this.trainNumberMatchType;
  }
  
  public Boolean getWithKw()
  {
    return this.withKw;
  }
  
  public void setAdvanced(Boolean advanced)
  {
    this.advanced = advanced;
  }
  
  public void setEntryExitMode(HCIHimMatchEntryExitMode entryExitMode)
  {
    this.entryExitMode = entryExitMode;
  }
  
  /**
   * Replaces the list reference outright; the previous list is dropped, and a null argument leaves
   * fltrGrpL null.
   */
  public void setFltrGrpL(List<HCIHimMatchFilterGroup> fltrGrpL)
  {
    this.fltrGrpL = fltrGrpL;
  }
  
  public void setImpact(HCIHimMatchImpactType impact)
  {
    this.impact = impact;
  }
  
  /**
   * Follows the same replacement rule as setFltrGrpL: the passed list is stored as it is and
   * shares any later changes with the caller.
   */
  public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
  {
    this.jnyFltrL = jnyFltrL;
  }
  
  public void setLineList(Boolean lineList)
  {
    this.lineList = lineList;
  }
  
  public void setLineListMode(HCIHimMatchLineListMode lineListMode)
  {
    this.lineListMode = lineListMode;
  }
  
  public void setMatchSegments(HCIHimMatchMatchSegmentsType matchSegments)
  {
    this.matchSegments = matchSegments;
  }
  
  public void setMaxRes(Integer maxRes)
  {
    this.maxRes = maxRes;
  }
  
  public void setMsgSourceFilter(String msgSourceFilter)
  {
    this.msgSourceFilter = msgSourceFilter;
  }
  
  public void setPasslist(Boolean passlist)
  {
    this.passlist = passlist;
  }
  
  public void setRetAffRoutes(Boolean retAffRoutes)
  {
    this.retAffRoutes = retAffRoutes;
  }
  
  public void setRetAffSt(Boolean retAffSt)
  {
    this.retAffSt = retAffSt;
  }
  
  public void setRetHimJrnResNum(Boolean retHimJrnResNum)
  {
    this.retHimJrnResNum = retHimJrnResNum;
  }
  
  public void setRetHimMsgContent(Boolean retHimMsgContent)
  {
    this.retHimMsgContent = retHimMsgContent;
  }
  
  public void setRetJourneys(Boolean retJourneys)
  {
    this.retJourneys = retJourneys;
  }
  
  public void setRetOnlyMainMast(Boolean retOnlyMainMast)
  {
    this.retOnlyMainMast = retOnlyMainMast;
  }
  
  public void setRetResNum(Boolean retResNum)
  {
    this.retResNum = retResNum;
  }
  
  public void setRetWarnAll(Boolean retWarnAll)
  {
    this.retWarnAll = retWarnAll;
  }
  
  public void setServiceBits(Boolean serviceBits)
  {
    this.serviceBits = serviceBits;
  }
  
  public void setTestMode(Integer testMode)
  {
    this.testMode = testMode;
  }
  
  public void setTrainFromMatch(Boolean trainFromMatch)
  {
    this.trainFromMatch = trainFromMatch;
  }
  
  public void setTrainMatchMode(HCIHimMatchTrainMatchMode trainMatchMode)
  {
    this.trainMatchMode = trainMatchMode;
  }
  
  public void setTrainNameList(Boolean trainNameList)
  {
    this.trainNameList = trainNameList;
  }
  
  public void setTrainNameMatchFormat(Integer trainNameMatchFormat)
  {
    this.trainNameMatchFormat = trainNameMatchFormat;
  }
  
  public void setTrainNumberMatchType(Integer trainNumberMatchType)
  {
    this.trainNumberMatchType = trainNumberMatchType;
  }
  
  /**
   * Like every other setter here, it performs a plain assignment and has no effect on any other
   * field.
   */
  public void setWithKw(Boolean withKw)
  {
    this.withKw = withKw;
  }
}
