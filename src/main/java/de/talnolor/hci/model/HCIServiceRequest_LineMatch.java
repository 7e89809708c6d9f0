/*
 * Holds one line-match request as a public @JsonField input string that starts null and a journey
 * filter list that starts empty, each with pass-through accessors.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LineMatch
  extends HCIServiceRequest
{
  @JsonField
  public String input;
  /**
   * Starts as an empty list, and setJnyFltrL replaces it by reference.
   */
  @JsonField
  public List<HCIJourneyFilter> jnyFltrL = new ArrayList();
  
  public String getInput()
  {
    return this.input;
  }
  
  public List<HCIJourneyFilter> getJnyFltrL()
  {
    return this.jnyFltrL;
  }
  
  public void setInput(String input)
  {
    this.input = input;
  }
  
  public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
  {
    this.jnyFltrL = jnyFltrL;
  }
}
