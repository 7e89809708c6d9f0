/*
 * Runs one channel load on the worker thread and reports one outcome through the callback. It
 * fetches the channel and turns failures into localized messages. On success it records whether
 * any item is not valid and stores the items in the database before calling onResult.
 */
package app.rss.push;

import app.base.ServerException;
import app.format.UiHelpers;
import app.http.HttpRequestTask;

import de.talnolor.common.R;

public class RssLoadTask implements Runnable {

  public final RssDownloader loader;
  public final RssChannel channel;
  public final Loader.Callback callback;

  public RssLoadTask(RssDownloader loader, RssChannel channel, Loader.Callback callback) {
    this.loader = loader;
    this.channel = channel;
    this.callback = callback;
  }

  @Override
  public void run() {
    RssChannel result = null;
    CharSequence errorMsg = null;
    HttpRequestTask task = new HttpRequestTask(loader.context);
    boolean fromCache = false;
    try {
      result = RssDownloader.fetchChannel(loader.context, channel, task);
    } catch (ServerException se) {
      // Server errors get the channel name prefixed before they are turned into a message.
      se.message = channel.name + ": " + se.message;
      errorMsg = UiHelpers.getErrorMessage(loader.context, se);
      fromCache = true;
      result = channel;
    } catch (OutOfMemoryError e) {
      // Running out of memory gets its own message, and no fallback result is set.
      errorMsg = loader.context.getString(R.string.haf_error_rss_load_out_of_memory_error, channel.title);
    } catch (Exception e) {
      errorMsg = loader.context.getString(R.string.haf_error_rss_load_error, channel.title);
      fromCache = true;
      result = channel;
    }
    if (fromCache) {
      result = channel;
    }

    if (errorMsg == null) {
      try {
        // hasItems is true when at least one item fails isValid.
        result.hasItems = result.countExpired() > 0;
        loader.cache.saveChannelItems(result);
      } catch (Exception e) {
        // When storing fails, the loaded items are discarded and a store error is reported instead
        // of a result.
        result.items.removeAllElements();
        System.gc();
        errorMsg = loader.context.getString(R.string.haf_error_rss_store_error, result.title);
        callback.onError(errorMsg);
        return;
      }
      callback.onResult(result);
    } else {
      callback.onError(errorMsg);
    }
  }
}
