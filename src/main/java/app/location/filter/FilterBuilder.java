/*
 * Holds a listener, a list of location filters, a count and a maximum fix age for a filter setup.
 * setMaxAge returns the builder itself, so calls can be chained.
 */
package app.location.filter;

import app.location.tracking.LocationFix;
import app.location.tracking.LocationListener;

import java.util.ArrayList;
import java.util.List;

public class FilterBuilder {
  public int count;
  public LocationListener callback;
  public List<Filter> filters;
  public long maxAge;

  public FilterBuilder(LocationListener callback) {
    this.maxAge = 0;
    this.count = 0;
    this.filters = new ArrayList<Filter>();
    this.callback = callback;
  }

  public FilterBuilder setMaxAge(long maxAgeMillis) {
    this.maxAge = maxAgeMillis;
    return this;
  }

  /**
   * A true result means the fix passes; MaxAgeFilter, for example, returns true for fixes that are
   * fresh enough.
   */
  public interface Filter {
    boolean accept(LocationFix location);
  }

}
