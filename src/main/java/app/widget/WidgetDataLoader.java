package app.widget;

import app.push.Connection;
import app.push.ConnectionList;
import app.push.Walk;
import app.search.t2.ServiceResult;
import app.connection.request.SearchListener;
import app.stationtable4.StationTableListener;
import app.storage.KeyValueStore;
import app.storage.StorageManager;

import java.util.concurrent.CountDownLatch;

/**
 * Diese Klasse realisiert einen Loader, der anfallende Daten hält, bis sie von einem Objekt, das diese möglicherweise
 * auf parallelem Wege bekommt, entgegengenommen werden.
 */
public class WidgetDataLoader implements StationTableListener, SearchListener {

    public final int widgetId;
    public ServiceResult error;
    public ConnectionList data;
    public Walk entries;
    public byte[] bytes;

    /**
     * The latch is replaced after each await so the loader can be waited on again. onCancel,
     * onError and onFinish each release it, and the earliest of them wakes the waiter.
     */
    public CountDownLatch latch;

    public WidgetDataLoader(int widgetId) {
        this.widgetId = widgetId;
        latch = new CountDownLatch(1);
    }

    @Override
    public void onData(byte data[]) {
        // Only held here, and written to the store once results arrive.
        bytes = data;
    }

    @Override
    public void onError(ServiceResult msgService) {
        error = msgService;
        latch.countDown();
    }

    @Override
    public void onFinish() {
        latch.countDown();
    }

    public synchronized boolean awaitLatch() {
        try {
            latch.await();
            latch = new CountDownLatch(1);
            return true;
        } catch (InterruptedException e) {
            latch = new CountDownLatch(1);
        }
        return false;
    }

    /**
     * Stores the raw response under the widget ID in the same store that StationTableWidget reads
     * as its cache, then drops it so the same bytes are never written twice.
     */
    public final void saveBytes() {

        if (bytes == null) {
            return;
        }
        KeyValueStore storage = StorageManager.openStore("widgetentries");
        storage.putBytes(String.valueOf(widgetId), bytes);
        bytes = null;
    }

    @Override
    public void onCancel() {
        // Releasing on cancel means the waiter may continue before entries exist, so fetchEntries
        // can then return null.
        latch.countDown();

    }

    @Override
    public void onSearchActionWithFrame(SearchListener.SearchAction action, ConnectionList connList) {
        data = connList;
        saveBytes();
        bytes = null;
    }

    @Override
    public void onUpdated(Walk walk) {
        entries = walk;
        saveBytes();
    }

    @Override
    public void onSearchStarted(Connection con, ConnectionList connList) {
    }

    @Override
    public void onLoaded(Walk walk) {
    }

    @Override
    public void onSearchAction(SearchListener.SearchAction action) {
    }

    @Override
    public void onSearchActionDone(SearchListener.SearchAction action) {
    }

}
