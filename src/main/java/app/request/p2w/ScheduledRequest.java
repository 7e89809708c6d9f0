/*
 * Holds request parameters, a document URL and the time at which the server says the document will
 * be ready.
 */
package app.request.p2w;

import app.push.DateTime;
import app.search.t2.RequestParams;

/** A request, that hasn't been resolved from the backend yet.
 *
 */
public class ScheduledRequest
{
  public final RequestParams connection;

  public String url;

  public DateTime time;

  public ScheduledRequest(RequestParams connection, String url, DateTime scheduledTime)
  {
    this.connection = connection;
    this.url = url;
    time = scheduledTime;
  }

  /**
   * Parses the server's delay: "30m" gives 30 minutes, "2h" gives 120, "1d" gives 1440. With no
   * unit after a leading number the default is 5 minutes, and a non-numeric prefix throws
   * NumberFormatException.
   */
  public ScheduledRequest(RequestParams connection, String url, String timeSpan)
  {
    int pos;

    DateTime time = new DateTime();

    int delay = 5;
    pos = timeSpan.indexOf("m"); //$NON-NLS-1$
    if ( pos > 0 ) {
      delay = Integer.parseInt(timeSpan.substring(0, pos));
    }
    pos = timeSpan.indexOf("h"); //$NON-NLS-1$
    if ( pos > 0 ) {
      delay = Integer.parseInt(timeSpan.substring(0, pos)) * 60;
    }
    pos = timeSpan.indexOf("d"); //$NON-NLS-1$
    if ( pos > 0 ) {
      delay = Integer.parseInt(timeSpan.substring(0, pos)) * 60 * 24;
    }

    // The delay is converted with int arithmetic, e.g. 120 minutes adds 7,200,000 ms to the
    // current time.
    time.setMillis(time.getMillis() + delay * 60 * 1000);

    this.connection = connection;
    this.url = url;
    this.time = time;
  }
}
