/*
 * Pairs the downloaded bytes of a pre-request with the request parameters that produced them.
 */
package app.request.p2w;

import app.search.t2.RequestParams;

/** The result of a pre-request.
 *
 */
public class DownloadResult
{
  public byte[] payload;
  public final RequestParams connection;


  public DownloadResult(RequestParams connection)
  {
    this.connection = connection;
  }
}
