/*
 * Runs a two-stage p2w download on its own thread. downloadBytes fetches a resolved URL through an
 * HttpRequestTask and gives the raw bytes to the listener. startDownload parses the first page as
 * properties: a time entry schedules a later request, an error entry fails, and a url entry leads
 * to a second download of the final payload. onSuccess either stores that payload in the history
 * and shows a toast, or hands the scheduled request to RelationLoadCallback. buildErrorResult
 * turns server error properties into a message, and encodeLocation writes a location in
 * A=/O=/L=/X=/Y= parameter form.
 */
package app.request.p2w;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import app.base.ServerException;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.http.Cancellable;
import app.http.HciUrl;
import app.http.HttpRequestTask;
import app.search.t2.ContextualStore;
import app.search.t2.RequestParams;
import app.search.t2.ResponseListener;
import app.search.t2.ServiceException;
import app.search.t2.ServiceResult;
import app.util.BackgroundExecutor;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import java.util.Map;

public class P2wDownloader
{
  public final Context context;

  public interface P2wResponseListener extends ResponseListener
  {
    //no own methods
  }

  public P2wDownloader(Context context)
  {
    this.context = context;
  }

  public static byte[] downloadBytes(P2wDownloader module, Cancellable cancellable, String documentUrl, P2wResponseListener callback) throws ServerException
  {
    byte[] result = null;
    // Callers must pass an HttpRequestTask; any other Cancellable fails this cast.
    final HttpRequestTask task = (HttpRequestTask) cancellable;
    if ( !task.isCancelled() ) {
      String assembledUrl = HciUrl.resolveUrl(module.context, documentUrl);
      result = task.request(assembledUrl);
      // onData gets the bytes even when a cancel comes in during the request; only the return
      // value is cleared below.
      callback.onData(result);
      if ( task.isCancelled() ) {
        result = null;
      }
    }
    return result;
  }

  public static ServiceResult buildErrorResult(P2wDownloader module, Map<String, String> parsedProperties)
  {
    ServiceResult result;
    // Null properties mean nothing parsable came back (RESPONSE_EMPTY); in every other case the
    // result is P2W_FAILED with the best message found.
    if ( parsedProperties == null ) {
      result = new ServiceResult(ServiceResult.Status.RESPONSE_EMPTY, null);
    }
    else {
      String errorId = parsedProperties.get("error");
      String errorText = parsedProperties.get("errortext");
      String msg = null;
      Resources res = module.context.getResources();

      if ( errorId != null ) {
        try {
          // Looks up a localized string named after the server error code, e.g. error 42 looks for
          // haf_error_server_42; an id of 0 means no such resource exists.
          int resourceId = res.getIdentifier("haf_error_server_" + errorId, "string", module.context.getPackageName());
          if ( resourceId != 0 ) {
            msg = res.getString(resourceId);
          }
        }
        catch ( Exception e ) {
          // ignore
        }
      }

      // Message order: localized resource text first, then the server's errortext, then the
      // generic unknown-error string.
      if ( msg == null ) {
        if ( errorText != null ) {
          msg = errorText;
        }
        else {
          msg = res.getString(R.string.haf_error_unknown);
        }
      }

      result = new ServiceResult(ServiceResult.Status.P2W_FAILED, null, msg);
    }

    return result;
  }

  public void startDownload(ScheduledRequest request, P2wResponseListener listener)
  {
    new Thread(new ContextualStore(context) {
      // Set in doInBackground when the server reports a time, and read in onSuccess when no
      // payload was downloaded.
      public ScheduledRequest scheduledRequest;

      @SuppressWarnings("unchecked")
      @Override
      public Object doInBackground() throws ServiceException, ServerException
      {
        Map<String, String> params;
        String url;
        byte[] bs;
        DownloadResult result = null;

        url = request.url;
        // httpRequest is the Cancellable that ContextualStore supplies, so a cancelled store makes
        // downloadBytes return null.
        bs = P2wDownloader.downloadBytes(P2wDownloader.this, httpRequest, url, listener);
        if ( bs != null ) {
          String page = UiHelpers.decodeUtf8WithBom(bs);
          params = UiHelpers.parseProperties(page);
          // A time property means the document will be ready later: a ScheduledRequest is kept and
          // the method returns null.
          if ( params != null && params.containsKey("time") ) {
            scheduledRequest = new ScheduledRequest(request.connection, url, params.get("time"));
          }
          else {
            // Any error value other than "0" fails; an error of "0" together with a url goes on to
            // the second download.
            if ( params == null || (params.containsKey("error") && !params.get("error").equals("0")) ) {
              throw new ServiceException(P2wDownloader.buildErrorResult(P2wDownloader.this, params));
            }
            else if ( !params.containsKey("url") ) {
              throw new ServiceException(new ServiceResult(ServiceResult.Status.RESULT_INVALID, null));
            }
            else {
              // Second stage: the page names the final document URL, whose bytes become the
              // payload.
              url = params.get("url"); //$NON-NLS-1$
              bs = P2wDownloader.downloadBytes(P2wDownloader.this, httpRequest, url, listener);
              if ( bs != null ) {
                result = new DownloadResult(request.connection);

                result.payload = bs;
              }
            }
          }
        }

        return result;
      }

      @Override
      public void onSuccess(Object result)
      {
        DownloadResult downloadResult = (DownloadResult) result;

        if ( downloadResult != null ) {
          // The listener must be a RelationLoadCallback; its context supplies the strings and the
          // toast.
          RelationLoadCallback handler = (RelationLoadCallback) listener;
          RequestParams connection = downloadResult.connection;
          // The history write runs on the background executor, while the toast naming the start
          // (and the target, for journeys) is shown at once.
          BackgroundExecutor.executor.execute(new ResultPublishTask(handler, downloadResult));
          String startName = connection.startLocation.getName();
          String message;
          if ( connection instanceof JourneyRequest ) {
            String targetName = ((JourneyRequest) connection).target.getName();
            message = handler.context.getString(R.string.haf_p2w_connections_downloaded, startName, targetName);
          }
          else {
            message = handler.context.getString(R.string.haf_p2w_stationtable_downloaded, startName);
          }
          Toast.makeText(handler.context, message, Toast.LENGTH_SHORT).show();
        }
        else {
          RelationLoadCallback handler = (RelationLoadCallback) listener;
          handler.showConnectionResult(scheduledRequest);
        }
        // onFinish follows both branches.
        listener.onFinish();
      }

      @Override
      public void onError(Exception e)
      {
        // Failures are passed on with the SYNC_INVALID string as their title.
        String message = P2wDownloader.this.context.getString(R.string.haf_error_code_SYNC_INVALID);
        listener.onError(UiHelpers.getErrorMessageWithTitle(e, message));
      }

      @Override
      public void onCancelled()
      {
        listener.onCancel();
      }
    }).start();
  }

  public static String encodeLocation(Location loc)
  {
    StringBuilder locationString = new StringBuilder("A=")
            .append(loc.getType())
            .append("@O=")
            .append(loc.getName());
    if ( loc.getStationNumber() != 0 ) {
      locationString.append("@L=");
      locationString.append(loc.getStationNumber());
    }
    if ( loc.getX() != 0 || loc.getY() != 0 )
    {
      locationString.append("@X=");
      locationString.append(loc.getX());
      locationString.append("@Y=");
      locationString.append(loc.getY());
    }
    return locationString.toString();
  }
}
