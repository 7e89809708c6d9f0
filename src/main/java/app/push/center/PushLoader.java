/*
 * Runs a push channel sync through an HciHelper request handler and reports start, success and
 * error to a PushCenterScreen by posting to that screen's handler.
 */
package app.push.center;

import android.content.Context;

import app.talnolor.hcihelper.HciHelper;
import app.http.Cancellable;
import app.http.HttpRequestTask;
import app.journey.push.SyncCallback;
import app.push.abo.PushCenterScreen;

/**
 * Class that loads push channel info and stores it to local database.
 */
public class PushLoader
{
  public Context context;
  public PushLoaderHost host;
  public Cancellable loader;

  public PushLoader(Context context, PushLoaderHost host)
  {
    this.context = context;
    this.host = host;
  }

  public void load(boolean withErrors)
  {
    // Only one request runs at a time: the previous task is canceled before a new one replaces it.
    if (loader != null)
    {
      loader.cancel();
    }
    loader = new HttpRequestTask(context);
    // withErrors is passed unchanged to the sync call.
    HciHelper.createRequestHandler(context, loader).syncAsync(new PushLoaderCallback(), withErrors);
  }

  /**
   * The host is cast to PushCenterScreen, so it must be one; each event is posted to that screen's
   * handler.
   */
  public class PushLoaderCallback implements SyncCallback
  {
    @Override
    public void onStart()
    {
      PushCenterScreen screen = (PushCenterScreen) host;
      screen.handler.post(() -> screen.startRefresh());
    }

    @Override
    public void onSuccess()
    {
      PushCenterScreen screen = (PushCenterScreen) host;
      screen.handler.post(() -> screen.hideActiveTab());
    }

    @Override
    public void onError(CharSequence msg)
    {
      PushCenterScreen screen = (PushCenterScreen) host;
      screen.handler.post(() -> screen.showToast(msg));
    }
  }

  public interface PushLoaderHost
  {
    void showToast(CharSequence message);
  }
}
