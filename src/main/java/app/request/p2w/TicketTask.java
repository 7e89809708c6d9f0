/*
 * Builds the p2w request URL from MainConfig settings, using journey parameters for a
 * JourneyRequest and station table parameters otherwise. It downloads the page and parses it into
 * properties. onSuccess treats a page with both time and url as a scheduled request: it passes the
 * request to RelationLoadCallback and then finishes. Any other page becomes an error result.
 * Download failures go to the listener's onError and cancellation goes to its onCancel.
 */
package app.request.p2w;

import android.content.Context;

import app.base.ServerException;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.http.HciUrl;
import app.search.t2.ContextualStore;
import app.search.t2.RequestParams;
import app.stationtable4.StationTableQuery;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import java.util.Map;

/** Task that requests the p2w document for a connection or station table query.
 *
 */
public class TicketTask extends ContextualStore
{
  public final P2wDownloader downloader;
  public final RequestParams connection;
  /**
   * Must be a RelationLoadCallback for the success path, which casts it.
   */
  public final P2wDownloader.P2wResponseListener listener;

  public TicketTask(P2wDownloader downloader,
          Context context,
          RequestParams connection,
          P2wDownloader.P2wResponseListener listener)
  {
    super(context);
    this.downloader = downloader;
    this.connection = connection;
    this.listener = listener;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onSuccess(Object result)
  {
    Map<String, String> map = (Map<String, String>) result;
    // Both keys are required; a page with only one of them is reported as an error, and a null map
    // gives RESPONSE_EMPTY.
    if ( map != null && map.containsKey("time") && map.containsKey("url") ) {
      RelationLoadCallback handler = (RelationLoadCallback) listener;
      ScheduledRequest request = new ScheduledRequest(connection, map.get("url"), map.get("time")); //$NON-NLS-1$ //$NON-NLS-2$
      handler.showConnectionResult(request);
      listener.onFinish();
    }
    else {
      listener.onError(P2wDownloader.buildErrorResult(downloader, map));
    }
  }

  @Override
  public Object doInBackground() throws ServerException
  {
    Map<String, String> result = null;
    byte[] bs;
    HciUrl url;
    JourneyRequest jrq;
    StationTableQuery qq;
    int i;

    // Anything that is not a JourneyRequest is treated as a StationTableQuery; any other type
    // fails the cast.
    if ( connection instanceof JourneyRequest ) {
      // connection query
      jrq = (JourneyRequest) connection;

      url = new HciUrl(MainConfig.instance.settings.getString("URL_P2W_SERVER", null),
              MainConfig.instance.settings.getString("URL_P2W_DOCUMENT", null));

      // Fixed pairs are read as URL_P2W_KEY_0, _1 and so on, up to the first index whose boolean
      // setting is false, so the numbering must have no gaps.
      for ( i = 0; MainConfig.instance.getBoolean("URL_P2W_KEY_" + i); i++ ) {
        url.addParam(MainConfig.instance.getStringOrNull("URL_P2W_KEY_" + i), MainConfig.instance.getStringOrNull("URL_P2W_VAL_" + i));
      }

      url.addParam(MainConfig.instance.settings.getString("URL_P2W_KEY_BHF_START", null), P2wDownloader.encodeLocation(jrq.startLocation));
      url.addParam(MainConfig.instance.settings.getString("URL_P2W_KEY_BHF_ZIEL", null), P2wDownloader.encodeLocation(jrq.target));

      for ( i = 0; i < jrq.viaLocations.length; i++ ) {
        if ( jrq.viaLocations[i] != null ) {
          // Via parameters are numbered from 1 by array position; null entries are skipped without
          // renumbering, e.g. vias at index 0 and 2 get suffixes 1 and 3.
          url.addParam(MainConfig.instance.settings.getString("URL_P2W_KEY_BHF_VIA", null) + (i + 1), P2wDownloader.encodeLocation(jrq.viaLocations[i]));
        }
      }

      // An empty products field adds no product parameter.
      if ( !jrq.getProductsField().equals("") ) {
        url.addParam(MainConfig.instance.settings.getString("URL_P2W_KEY_PROD", null), jrq.getProductsField());
      }
    }
    else {
      // stationtable query
      qq = (StationTableQuery) connection;
      url = new HciUrl(MainConfig.instance.settings.getString("URL_ABFAHRTSTAFEL_SERVER", null),
              MainConfig.instance.settings.getString("URL_ABFAHRTSTAFEL_DOCUMENT", null));

      // Same gap-free numbering rule as the journey parameters, using the URL_ABFAHRTSTAFEL_KEY_
      // settings.
      for ( i = 0; MainConfig.instance.getBoolean("URL_ABFAHRTSTAFEL_KEY_" + i); i++ ) { //$NON-NLS-1$
        url.addParam(
                MainConfig.instance.getStringOrNull("URL_ABFAHRTSTAFEL_KEY_" + i),
                MainConfig.instance.getStringOrNull("URL_ABFAHRTSTAFEL_VAL_" + i)); //$NON-NLS-1$
      }

      url.addParam(MainConfig.instance.settings.getString("URL_ABFAHRTSTAFEL_STATION_KEY", null), P2wDownloader.encodeLocation(qq.startLocation));

      if ( !qq.getProductsField().equals("") ) {
        // The product filter value gets the prefix "1:", e.g. products 1011 are sent as 1:1011.
        url.addParam(MainConfig.instance.settings.getString("URL_ABFAHRTSTAFEL_PRODUCTFILTER_KEY", null),
                new StringBuilder("1:")
                .append(qq.getProductsField())
                .toString());
      }

      if ( qq.possibleDestinations != null ) {
        // Only the first possible destination is sent as the direction filter.
        url.addParam(MainConfig.instance.settings.getString("URL_ABFAHRTSTAFEL_DIRECTIONFILTER_KEY", null), P2wDownloader.encodeLocation(qq.possibleDestinations[0]));
      }

      if ( qq.textFilter != null ) {
        url.addParam(MainConfig.instance.settings.getString("URL_ABFAHRTSTAFEL_TEXTFILTER_KEY", null), qq.textFilter);
      }
    }

    url.addClientParams(downloader.context);
    // Added for both query kinds, always with the value 1.
    url.addParam(MainConfig.instance.settings.getString("URL_P2W_KEY_SPMO", null), "1"); //$NON-NLS-1$

    String urladdr = url.buildUrl();

    // now request the document from server
    bs = P2wDownloader.downloadBytes(downloader, httpRequest, urladdr, listener);
    if ( bs != null ) {
      String page = UiHelpers.decodeUtf8WithBom(bs);
      result = UiHelpers.parseProperties(page);
    }
    else {
      // No bytes, because the download was cancelled, marks this task cancelled, and the method
      // returns null.
      cancel();
    }
    return result;
  }

  @Override
  public void onError(Exception e)
  {
    // The error is passed on with the haf_error_linfo_msg string as its title.
    String message = downloader.context.getString(R.string.haf_error_linfo_msg);
    listener.onError(UiHelpers.getErrorMessageWithTitle(e, message));
  }

  @Override
  public void onCancelled()
  {
    listener.onCancel();
  }
}
