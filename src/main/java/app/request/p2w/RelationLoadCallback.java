/*
 * Responds to p2w outcomes with toasts. Errors show their error text. A scheduled request is saved
 * to the history cache on a background executor, while a toast announces when the document becomes
 * available. Cancel, data and finish events are ignored.
 */
package app.request.p2w;

import android.content.Context;
import android.widget.Toast;

import app.format.UiHelpers;
import app.push.DateTime;
import c.a.r.cache.CacheRegistry;
import app.search.t2.ServiceResult;
import app.util.BackgroundExecutor;

/** Listener, that waits for the results of a p2w request.
 *
 */
public class RelationLoadCallback implements P2wDownloader.P2wResponseListener
{
  public final Context context;

  public RelationLoadCallback(Context context)
  {
    this.context = context;
  }

  @Override
  public void onError(ServiceResult result)
  {
    CharSequence errortext = UiHelpers.getErrorText(context, result);

    Toast.makeText(context, errortext, Toast.LENGTH_SHORT).show();
  }


  @Override
  public void onCancel()
  {
    //nothing to do
  }


  @Override
  public void onData(byte[] bs)
  {
  }

  @Override
  public void onFinish()
  {
    //nothing to do
  }

  public void showConnectionResult(final ScheduledRequest request)
  {
    Runnable run = new Runnable()
    {
      @Override
      public void run()
      {
        // The history write runs off the calling thread; the toast below does not wait for it.
        CacheRegistry.getHistoryCache().putScheduledRequest(request);
      }
    };
    BackgroundExecutor.executor.execute(run);

    // The availability text compares the current time with the request's scheduled time.
    CharSequence message = UiHelpers.formatAvailabilityText(context, new DateTime(), request.time, false);
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  }
}
