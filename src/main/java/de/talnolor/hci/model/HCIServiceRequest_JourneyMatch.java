/*
 * Holds the criteria of one journey-match request. Every String field starts null and is stored
 * exactly as given, with no parsing or format check. The Boolean and enum options start at the
 * values their @DefaultValue texts name. Every field is public and marked @JsonField, and each has
 * a getter and setter that read or assign it directly, so code may use either route.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.Variant;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyMatch
  extends HCIServiceRequest
{
  /**
   * date and time stand alone, while dateB/dateE and timeB/timeE form suffixed pairs. Nothing here
   * checks that the pairs are both set or that they are ordered.
   */
  @JsonField
  public String date;
  @JsonField
  public String dateB;
  @JsonField
  public String dateE;
  @JsonField
  @Variant("DYNAMO.1")
  public String directions;
  /**
   * extId, input and tripId are independent nullable strings, and nothing here requires that any
   * one of them be set.
   */
  @JsonField
  public String extId;
  @JsonField
  public String input;
  /**
   * Starts as an empty ArrayList, so getJnyFltrL() returns a live list until a setter replaces it,
   * possibly with null.
   */
  @JsonField
  public List<HCIJourneyFilter> jnyFltrL = new ArrayList();
  @JsonField
  public String time;
  @JsonField
  public String timeB;
  @JsonField
  public String timeE;
  @JsonField
  public String tripId;
  @DefaultValue("false")
  @JsonField
  public Boolean clustering = Boolean.valueOf(false);
  /**
   * The annotation text "NONE" is the enum constant's name, so renaming the constant breaks the
   * match with the annotation.
   */
  @DefaultValue("NONE")
  @JsonField
  public HCIJourneyMatchCombineMode combineMode = HCIJourneyMatchCombineMode.NONE;
  @DefaultValue("false")
  @JsonField
  @Variant("DYNAMO.1")
  public Boolean getLineXml = Boolean.valueOf(false);
  /**
   * matchLine and useAeqi default to true; every other Boolean in this class defaults to false.
   */
  @DefaultValue("true")
  @JsonField
  public Boolean matchLine = Boolean.valueOf(true);
  @DefaultValue("false")
  @JsonField
  public Boolean onlyCR = Boolean.valueOf(false);
  @DefaultValue("false")
  @JsonField
  public Boolean onlyRT = Boolean.valueOf(false);
  @DefaultValue("false")
  @JsonField
  public Boolean onlyTN = Boolean.valueOf(false);
  @DefaultValue("true")
  @JsonField
  public Boolean useAeqi = Boolean.valueOf(true);
  
  /**
   * Getters return the stored object unchanged. A boxed Boolean may be null after a setter call,
   * and unboxing it then throws NullPointerException.
   */
  public Boolean getClustering()
  {
    return this.clustering;
  }
  
  public HCIJourneyMatchCombineMode getCombineMode()
  {
    return this.combineMode;
  }
  
  public String getDate()
  {
    return this.date;
  }
  
  public String getDateB()
  {
    return this.dateB;
  }
  
  public String getDateE()
  {
    return this.dateE;
  }
  
  public String getDirections()
  {
    return this.directions;
  }
  
  public String getExtId()
  {
    return this.extId;
  }
  
  public Boolean getGetLineXml()
  {
    return this.getLineXml;
  }
  
  public String getInput()
  {
    return this.input;
  }
  
  public List<HCIJourneyFilter> getJnyFltrL()
  {
    return this.jnyFltrL;
  }
  
  public Boolean getMatchLine()
  {
    return this.matchLine;
  }
  
  public Boolean getOnlyCR()
  {
    return this.onlyCR;
  }
  
  public Boolean getOnlyRT()
  {
    return this.onlyRT;
  }
  
  public Boolean getOnlyTN()
  {
    return this.onlyTN;
  }
  
  public String getTime()
  {
    return this.time;
  }
  
  public String getTimeB()
  {
    return this.timeB;
  }
  
  public String getTimeE()
  {
    return this.timeE;
  }
  
  public String getTripId()
  {
    return this.tripId;
  }
  
  public Boolean getUseAeqi()
  {
    return this.useAeqi;
  }
  
  /**
   * Setters assign without validation or copying. The list setter shares the caller's list, so
   * later changes the caller makes to that list show up in the request.
   */
  public void setClustering(Boolean clustering)
  {
    this.clustering = clustering;
  }
  
  public void setCombineMode(HCIJourneyMatchCombineMode combineMode)
  {
    this.combineMode = combineMode;
  }
  
  public void setDate(String date)
  {
    this.date = date;
  }
  
  public void setDateB(String dateB)
  {
    this.dateB = dateB;
  }
  
  public void setDateE(String dateE)
  {
    this.dateE = dateE;
  }
  
  public void setDirections(String directions)
  {
    this.directions = directions;
  }
  
  public void setExtId(String extId)
  {
    this.extId = extId;
  }
  
  public void setGetLineXml(Boolean getLineXml)
  {
    this.getLineXml = getLineXml;
  }
  
  public void setInput(String input)
  {
    this.input = input;
  }
  
  public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
  {
    this.jnyFltrL = jnyFltrL;
  }
  
  public void setMatchLine(Boolean matchLine)
  {
    this.matchLine = matchLine;
  }
  
  public void setOnlyCR(Boolean onlyCR)
  {
    this.onlyCR = onlyCR;
  }
  
  public void setOnlyRT(Boolean onlyRT)
  {
    this.onlyRT = onlyRT;
  }
  
  public void setOnlyTN(Boolean onlyTN)
  {
    this.onlyTN = onlyTN;
  }
  
  public void setTime(String time)
  {
    this.time = time;
  }
  
  public void setTimeB(String timeB)
  {
    this.timeB = timeB;
  }
  
  public void setTimeE(String timeE)
  {
    this.timeE = timeE;
  }
  
  public void setTripId(String tripId)
  {
    this.tripId = tripId;
  }
  
  public void setUseAeqi(Boolean useAeqi)
  {
    this.useAeqi = useAeqi;
  }
}
