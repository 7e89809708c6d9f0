/*
 * Refreshes the service's RSS channels on a worker thread. It downloads the channel list from the
 * configured URL, parses it with one parser and falls back to a second, fetches each feed, merges
 * stored state, saves it, purges removed feeds, and reports one result or error. Cancellation of
 * the service's loadTask is checked after the list download, after a failed parse and before each
 * feed fetch, and ends with onFinished rather than an error.
 */
package app.rss.push;

import android.content.Context;

import app.base.ServerException;
import app.format.UiHelpers;
import app.http.Cancellable;
import app.http.HciUrl;
import app.http.HttpRequestTask;
import app.pushconfig.ByteConsumer;
import app.storage.KeyValueStore;
import app.storage.StorageManager;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.rss.RssSyncService;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class RssSyncTask implements Runnable {
    public final RssSyncService service;

    public RssSyncTask(RssSyncService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The database access is kept on the service and used for the later loads and saves.
        service.channelLoader = new RssDatabase(service);
        String errMsg = null;

        // Load list of channels/rss feeds
        service.loadTask = new HttpRequestTask(service);
        String listUrl = HciUrl.resolveUrl(service,
                MainConfig.instance.settings.getString("RSS_CHANNEL_LIST_URL", null));
        // A missing setting, or a URL that cannot be resolved, ends the run with an error.
        if (listUrl == null) {
            service.onError(service.getString(R.string.haf_error_rss_no_url));
            return;
        }
        byte[] listData;
        try {
            listData = ((HttpRequestTask) service.loadTask).requestWithHeaders(listUrl, null);
        } catch (ServerException exc) {
            // A failure caused by cancelling the request is reported as finished, not as an error.
            if (((HttpRequestTask) service.loadTask).isCancelled()) {
                service.onFinished();
                return;
            }
            service.onError(UiHelpers.getErrorMessage(service, exc));
            return;
        }
        // Holds the list request so the fallback branch can check whether it was cancelled.
        Cancellable loadTask = service.loadTask;
        List<RssChannel> channels = new ArrayList<>();
        // Parse with the first list parser, fall back to the second one on failure
        try {
            RssSyncService.ChannelParser parser = new RssSyncService.ChannelParser(channels);
            parser.parseChannels(listData);
            // A channel without a URL counts as a failure of the first parser. Entries it already
            // added stay in the shared list, and the second parser appends to it.
            if (parser.hasMissingUrl) {
                throw new Exception();
            }
        } catch (Exception exc) {
            try {
                RssSyncService.NewChannelListener handler = new RssSyncService.NewChannelListener(channels);
                new ByteConsumer(handler).consume(listData);
                if (handler.hasError) {
                    throw new Exception();
                }
            } catch (Exception exc1) {
                if (((HttpRequestTask) loadTask).isCancelled()) {
                    service.onFinished();
                } else {
                    service.onError(service.getString(R.string.haf_error_rss_parse_error));
                }
                // null marks the failed parse, so the method returns just below.
                channels = null;
            }
        }
        if (channels == null) return;

        ArrayList<RssChannel> updatedChannels = new ArrayList<>();
        // Load and parse channels/rss feeds
        for (int i = 0; i < channels.size(); i++) {
            if (((HttpRequestTask) service.loadTask).isCancelled()) {
                service.onFinished();
                return;
            }

            RssChannel cn = channels.get(i);
            try {
                // On a fetch failure the list entry is kept as is, and errMsg is set, so the run
                // ends with onError although the other channels are still saved.
                cn = RssDownloader.fetchChannel(service, cn,
                        new HttpRequestTask(service));
            } catch (Exception exc) {
                errMsg = service.getString(R.string.haf_error_rss_load_failed_partial);
            }
            updatedChannels.add(cn);

            try {
                // Exceptions from loading or merging the stored copy are ignored, and the fetched
                // channel is used unchanged.
                RssChannel dbChannel = service.channelLoader.loadChannel(cn.name);
                cn.mergeFrom(dbChannel);
            } catch (Exception exc) {
            }
        }

        for (int i = 0; i < updatedChannels.size(); i++) {
            RssChannel channel = updatedChannels.get(i);

            // Positions are 1-based and follow the order of updatedChannels.
            channel.sortOrder = i + 1;
            try {
                KeyValueStore store = StorageManager.openStore("firststart");
                // Items published before the first-start timestamp get validUntil equal to their
                // pubTime, which is saved as read_date; for example, a first start of 5000 marks
                // an item with pubTime 4000. A missing timestamp gives 0, so no item is marked.
                String pushIdentStr = store.getString("TIMESTAMP_FIRSTSTART");
                long pushIdent = pushIdentStr == null ? 0 : Long.valueOf(pushIdentStr);
                for (int j = 0; j < channel.getItemCount(); j++) {
                    RssItem item = channel.getItem(j);
                    if (item.pubTime < pushIdent) {
                        item.validUntil = item.pubTime;
                    }
                }
                channel.hasItems = channel.countExpired() > 0;

                Context context = service.getApplicationContext();
                // This is set before the save so that saveChannelItems stores the new flag.
                if(channel.loaded && !channel.autoUpdate){
                    channel.autoUpdate = true;
                    ConverterUtils.subscribe(channel, context, false);
                }

                service.channelLoader.saveChannelItems(channel);
            } catch (Exception exc) {
                // A channel that fails here is dropped from the result, so the fallback loop below
                // can load its stored copy.
                updatedChannels.remove(channel);
                continue;
            }
        }

        // Purge data for feeds no longer in list
        RssDatabase.removeStaleChannels(service, channels);

        //Fall back to database content for feeds we could not contact
        for (int i = 0; i < channels.size(); i++) {
            RssChannel cn = channels.get(i);
            // Channels missing from the result are replaced by their stored copy, or left out when
            // none exists.
            if (updatedChannels.contains(cn)) continue;
            try {
                RssChannel newChannel = service.channelLoader.loadChannel(cn.name);
                if (newChannel != null) {
                    updatedChannels.add(newChannel);
                }
            } catch (Exception exc) {
            }
        }
        // Any partial fetch failure is reported as an error in place of the result.
        if (errMsg != null) service.onError(errMsg);
        else service.onResult(updatedChannels);

    }

}
