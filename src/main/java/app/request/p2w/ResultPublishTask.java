/*
 * Stores a downloaded p2w result in the history cache when run; the callback passed to the
 * constructor is not kept.
 */
package app.request.p2w;

import c.a.r.cache.CacheRegistry;

/** Runnable for storing p2w-results in the history.
 *
 */
public class ResultPublishTask implements Runnable
{
  public final DownloadResult result;

  public ResultPublishTask(RelationLoadCallback relationLoadCallback, DownloadResult result)
  {
    this.result = result;
  }

  @Override
  public void run()
  {
    CacheRegistry.getHistoryCache().putRelation(this.result);
  }
}
