/*
 * A plain holder for a named time range with start and end instants.
 */
package app.rss.push;

import app.push.DateTime;

public class TimeSlot {
  public String name;
  public DateTime start;
  public DateTime end;

  public TimeSlot(String name, DateTime start, DateTime end) {
    this.name = name;
    this.start = start;
    this.end = end;
  }
}
