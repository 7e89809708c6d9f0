/*
 * Holds one track-match request: a list of track points, a list of section data, an algorithm
 * choice and a quality flag. Both lists start empty, and the two options start at the values their
 * @DefaultValue texts name. Every field is public and marked @JsonField, with matching
 * pass-through accessors.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyTrackMatch
  extends HCIServiceRequest
{
  /**
   * Starts as an empty mutable list. The setter stores the caller's list by reference rather than
   * copying it, so both sides see the same entries.
   */
  @JsonField
  public List<HCIJourneyTrackPoint> jnyTrkPtL = new ArrayList();
  @JsonField
  public List<HCIJourneyTrackSectionData> secDataL = new ArrayList();
  @DefaultValue("AUTO")
  @JsonField
  public HCIJourneyTrackMatchAlgorithm algorithm = HCIJourneyTrackMatchAlgorithm.AUTO;
  /**
   * Defaults to false. A null passed to setCalcMatchQuality replaces it, and unboxing the getter's
   * result then throws NullPointerException.
   */
  @DefaultValue("false")
  @JsonField
  public Boolean calcMatchQuality = Boolean.valueOf(false);
  
  public HCIJourneyTrackMatchAlgorithm getAlgorithm()
  {
    return this.algorithm;
  }
  
  public Boolean getCalcMatchQuality()
  {
    return this.calcMatchQuality;
  }
  
  public List<HCIJourneyTrackPoint> getJnyTrkPtL()
  {
    return this.jnyTrkPtL;
  }
  
  public List<HCIJourneyTrackSectionData> getSecDataL()
  {
    return this.secDataL;
  }
  
  public void setAlgorithm(HCIJourneyTrackMatchAlgorithm algorithm)
  {
    this.algorithm = algorithm;
  }
  
  public void setCalcMatchQuality(Boolean calcMatchQuality)
  {
    this.calcMatchQuality = calcMatchQuality;
  }
  
  public void setJnyTrkPtL(List<HCIJourneyTrackPoint> jnyTrkPtL)
  {
    this.jnyTrkPtL = jnyTrkPtL;
  }
  
  public void setSecDataL(List<HCIJourneyTrackSectionData> secDataL)
  {
    this.secDataL = secDataL;
  }
}
