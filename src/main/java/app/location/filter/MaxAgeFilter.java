/*
 * Accepts a location fix only when its timestamp is no older than maxAge milliseconds before now,
 * with both times compared as local milliseconds. DEFAULT allows ten seconds.
 */
package app.location.filter;

import app.push.DateTime;
import app.location.tracking.LocationFix;
import app.location.tracking.PlatformLocationFix;

import java.util.Date;

public class MaxAgeFilter implements FilterBuilder.Filter {
  public static final MaxAgeFilter DEFAULT = new MaxAgeFilter(10000L);
  public long maxAge;

  public MaxAgeFilter(long age) {
    this.maxAge = age;
  }

  @Override
  public boolean accept(LocationFix fix) {
    // The cast requires a PlatformLocationFix; any other fix type throws ClassCastException.
    PlatformLocationFix platformLocationFix = (PlatformLocationFix) fix;

    DateTime locationTime = new DateTime(new Date(platformLocationFix.location.getTime()));
    long locationMillis = locationTime.getLocalMillis();
    long system = new DateTime().getLocalMillis();
    long limit;
    if (maxAge >= 0) {
      // Example: maxAge 10000 and now 1,000,000 give limit 990,000, so a fix at 995,000 passes and
      // one at 985,000 is rejected.
      limit = system - maxAge;
    } else {
      //a negative maxAge means never discard
      limit = 0;
    }
    return limit <= locationMillis;
  }
}
