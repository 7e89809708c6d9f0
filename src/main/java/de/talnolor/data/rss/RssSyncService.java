/*
 * Runs a background RSS sync as an Android Service and reports its outcome as a local broadcast.
 * onStartCommand starts an RssSyncTask on a new thread unless isRunning shows one is active. The
 * Loader.Callback methods each broadcast "rsssyncservice_result_available" with a status code (1
 * from onResult, 2 from onFinished, 4 with a message from onError), then clear the flag and stop
 * the service. SyncResultReceiver listens for that broadcast and dispatches on the code.
 * ChannelParser and NewChannelListener fill a caller-supplied channel list from JSON or from
 * "newschannel" URL callbacks.
 */
package de.talnolor.data.rss;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import app.base.LocaleContextFactory;
import app.format.UiHelpers;
import app.http.Cancellable;
import app.pushconfig.UrlCallback;
import app.rss.push.Loader;
import app.rss.push.RssChannel;
import app.rss.push.RssDatabase;
import app.rss.push.RssSyncTask;
import app.util.AppUtils;
import app.core.util.ChannelIds;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RssSyncService extends Service
        implements Loader.Callback
{
    public RssDatabase channelLoader;

    public Cancellable loadTask;

    /**
     * Set when a sync thread starts and cleared by finishSync or onDestroy; it keeps a second
     * thread from starting.
     */
    public AtomicBoolean isRunning;

    public RssSyncService()
    {
        isRunning = new AtomicBoolean(false);
    }

    @Override
    public void onResult(Object result)
    {
        LocalBroadcastManager.getInstance(this).sendBroadcast((new Intent("rsssyncservice_result_available")).putExtra("extra_result_status", 1));
        finishSync();
    }

    @Override
    public void attachBaseContext(Context context)
    {
        super.attachBaseContext(LocaleContextFactory.wrapWithLocale(context));
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind; the service is used only through start
        // requests.
        return null;
    }

    public final void finishSync()
    {
        // Cleared before stopSelf so a later start request launches a new sync.
        isRunning.set(false);
        stopSelf();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(loadTask != null)
            loadTask.cancel();
        isRunning.set(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Start requests made while a sync runs only return START_STICKY, which lets the system
        // restart the service if it is killed.
        if(!isRunning.get())
        {
            isRunning.set(true);
            (new Thread(new RssSyncTask(this))).start();
        }
        return START_STICKY;
    }

    @Override
    public void onFinished()
    {
        LocalBroadcastManager.getInstance(this).sendBroadcast((new Intent("rsssyncservice_result_available")).putExtra("extra_result_status", 2));
        finishSync();
    }

    @Override
    public void onError(CharSequence message)
    {
        LocalBroadcastManager.getInstance(this).sendBroadcast((new Intent("rsssyncservice_result_available")).putExtra("extra_result_status", 4).putExtra("extra_error_message", message));
        finishSync();
    }


    public static class ChannelParser
    {

        public List<RssChannel> channels;
        public boolean hasMissingUrl;

        /**
         * Parses UTF-8 JSON whose root object holds a "channels" array, replacing the list
         * contents with one RssChannel per entry. For {"channels":[{"url":"u","title":"t"}]} it
         * adds one channel with url "u", title "t", name ChannelIds.idFromUrl("u") and every flag
         * false.
         */
        public void parseChannels(byte[] bytes)
        {
            try
            {
                String json = UiHelpers.decodeUtf8WithBom(bytes);
                JSONObject object = (JSONObject)(new JSONTokener(json)).nextValue();
                // The list is cleared only after the root value is read, so text that fails to
                // tokenize leaves the old channels in place; a missing "channels" array fails
                // after clearing.
                channels.clear();
                hasMissingUrl = false;
                JSONArray array = object.getJSONArray("channels");
                for(int i = 0; i < array.length(); i++)
                {
                    RssChannel channel = new RssChannel("", "", "");
                    JSONObject channelJson = array.getJSONObject(i);
                    String url = channelJson.getString("url");
                    if(url != null)
                        channel.url = url;
                    else
                        hasMissingUrl = true;
                    channel.title = channelJson.getString("title");
                    // JSON keys map to differently named fields: isSubscribable to sticky,
                    // isAutoDisplay to hidden, isAutoSubscribed to loaded.
                    channel.sticky = channelJson.optBoolean("isSubscribable", false);
                    channel.name = channelJson.optString("id", ChannelIds.idFromUrl(url));
                    channel.hidden = channelJson.optBoolean("isAutoDisplay", false);
                    channel.image.link = channelJson.optString("customImageUrl", null);
                    channel.loaded = channelJson.optBoolean("isAutoSubscribed", false);
                    channels.add(channel);
                }
            }
            catch(Throwable thrown)
            {
                // Any failure, including the checked JSONException, leaves the method unwrapped
                // and undeclared.
                throw rethrow(thrown);
            }

        }

        // Rethrows the given throwable unchanged, checked or not.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
        {
            // The unchecked cast is erased, so the throwable passes through as is; callers write
            // throw rethrow(...) so the compiler knows control never continues.
            throw (T) thrown;
        }

        public ChannelParser(List<RssChannel> list)
        {
            hasMissingUrl = false;
            // The given list is filled in place and shared with the caller.
            channels = list;
        }
    }


    public static class NewChannelListener
        implements UrlCallback
    {

        public List<RssChannel> channels;
        public boolean hasError;

        @Override
        public boolean onUrl(String url, Hashtable params, boolean page, String share)
        {
            // Only the "newschannel" command is handled, and every call returns false.
            if(url == null)
                return false;
            if(url.equals("newschannel"))
            {
                // A missing id or link sets hasError, but the channel is still added. Display
                // counts as hidden only when it equals "true". With id "a" and link "x", the
                // channel gets name "a", url "x" and hidden false.
                RssChannel channel = new RssChannel("", "", "");
                Object value = params.get("id");
                if(value != null)
                    channel.name = (String)value;
                else
                    hasError = true;
                value = params.get("display");
                if(value != null)
                    channel.hidden = value.equals("true");
                else
                    channel.hidden = false;
                value = params.get("link");
                if(value != null)
                    channel.url = (String)value;
                else
                    hasError = true;
                value = params.get("icon");
                if(value != null)
                    channel.image.link = (String)value;
                channels.add(channel);
            }
            return false;
        }

        @Override
        public void onStop()
        {
        }

        @Override
        public void onStart()
        {
            // Each callback run starts from an empty list and a cleared error flag.
            channels.clear();
            hasError = false;
        }

        public NewChannelListener(List<RssChannel> list)
        {
            hasError = false;
            channels = list;
        }
    }

    public static class SyncResultReceiver extends BroadcastReceiver
    {

        public boolean unregisterAfterResult;

        public void register(Context context)
        {
            LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter("rsssyncservice_result_available"));
        }

        public void unregister(Context context)
        {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A missing status extra reads as -1 and falls into default, which logs only in debug
            // builds.
            int status = intent.getIntExtra("extra_result_status", -1);
            switch(status)
            {
            default:
                if(AppUtils.isDebugBuild())
                    Log.wtf("UpdateReceiver", (new StringBuilder()).append("Received unknown result status ").append(status).toString());
                break;

            // Status 2 comes from the service's onFinished and 1 from its onResult.
            case 2:
                onSyncSuccess();
                break;

            case 1:
                onSyncFinished();
                break;

            case 4:
                onSyncError(intent.getStringExtra("extra_error_message"));
                break;
            }
            // Unregistering follows any status, known or not, so a receiver built with true
            // handles just one broadcast.
            if(unregisterAfterResult)
                unregister(context);
        }

        /**
         * Empty hooks for subclasses to override.
         */
        public void onSyncSuccess()
        {
        }

        public void onSyncError(String message)
        {
        }

        public void onSyncFinished()
        {
            throw null;
        }

        public SyncResultReceiver()
        {
            unregisterAfterResult = false;
        }

        public SyncResultReceiver(boolean unregisterAfterResult)
        {
            this.unregisterAfterResult = false;
            this.unregisterAfterResult = unregisterAfterResult;
        }
    }

}
