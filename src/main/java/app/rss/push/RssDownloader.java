/*
 * Loads one channel over HTTP on a background thread, then parses and merges it into a fresh
 * RssChannel. startLoad hands the channel and callback to an RssLoadTask on a new thread, and that
 * task calls fetchChannel and reports through the callback.
 */
package app.rss.push;

import android.content.Context;

import app.http.Cancellable;
import app.http.HciUrl;
import app.http.HttpRequestTask;
import app.pushconfig.ByteConsumer;
import app.push.DateTime;

import de.talnolor.data.TalnolorDataTypes;

public class RssDownloader extends Loader {
  public final Context context;
  public final RssDatabase cache;

  public RssDownloader(Context context) {
    this.context = context;
    this.cache = new RssDatabase(context);
  }

  /**
   * Expects an RssChannel and returns true as soon as the thread starts, before any result exists.
   */
  @Override
  public boolean startLoad(Object channel, Callback callback) {
    // the download runs on a separate thread
    Thread loadThread = new Thread(new RssLoadTask(this, (RssChannel) channel, callback));
    loadThread.start();

    return true;
  }

  /**
   * The task must be an HttpRequestTask, because it is cast to perform the GET request.
   */
  public static RssChannel fetchChannel(Context context, RssChannel channel, Cancellable task) throws Exception {
    String url = HciUrl.resolveUrl(context, channel.url);
    byte[] rawBody = ((HttpRequestTask) task).requestWithMethod(url, null, TalnolorDataTypes.HttpMethod.GET);
    RssChannel newChannel = new RssChannel(channel.title, channel.url, channel.name);
    // The parser uses the current time as its reference, so items whose validity range excludes
    // now are dropped.
    ByteConsumer lc = new ByteConsumer(newChannel.new ChannelHandler(new DateTime()));
    lc.consume(rawBody);
    // A feed with no channel title counts as a failed load.
    if (newChannel.title.length() == 0) {
      throw new Exception();
    }
    int i = 0;
    // Removes items that have neither title nor description, advancing i only when an item is kept
    // so that no item is skipped after a removal.
    while (i < newChannel.items.size()) {
      RssItem aItem = newChannel.getItem(i);
      boolean headersOnly = (aItem.title.length() == 0 && aItem.description.length() == 0);
      if (headersOnly) {
        newChannel.items.removeElementAt(i);
      } else {
        if (aItem.title.length() == 0 && aItem.description.length() == 0) {
          throw new Exception();
        }
        i++;
      }
    }
    // Merges settings, images and validity from the channel object passed in into the new one.
    newChannel.mergeFrom(channel);

    return newChannel;
  }

}
