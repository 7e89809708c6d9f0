/*
 * Holds the "website_data" key-value store that the ticket shop page reads and writes through
 * TicketWebFragment's bridge.
 */
package app.ticket.web;

import app.storage.KeyValueStore;
import app.storage.StorageManager;

/**
 * Persistent storage for the ticketing website.
 */
public class WebsiteDataStore {

    public final KeyValueStore websiteData;

    public WebsiteDataStore() {
        this.websiteData = StorageManager.openStore("website_data");
    }

}
