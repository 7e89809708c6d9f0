/*
 * Holds a share-trip result made of a common part, a subject, a text and a list of Integer values,
 * each a public field read and written directly through its getter and setter.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_ShareTrip extends
    HCIServiceResult {

  public HCICommon getCommon() {
    return this.common;
  }

  public String getSubject() {
    return this.subject;
  }

  public String getText() {
    return this.text;
  }

  public List<Integer> getUrlL() {
    return this.urlL;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setUrlL(List<Integer> urlL) {
    this.urlL = urlL;
  }

  @JsonField
  public HCICommon common;

  @JsonField
  public String subject;

  @JsonField
  public String text;

  /**
   * Starts empty, so getUrlL never returns null unless setUrlL stores null.
   */
  @JsonField
  public List<Integer> urlL = new ArrayList<Integer>();

}
