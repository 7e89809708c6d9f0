/*
 * Process-wide ticket cache backed by the "tickets" key-value store, where the whole list is kept
 * as one JSON string under "ticketData". The list is read lazily on the first call of any accessor
 * and then kept in memory, so later changes to the stored string are not seen. Every mutator loads
 * first, edits the in-memory list and then rewrites the whole JSON.
 */
package app.ticket.web;

import app.storage.KeyValueStore;
import app.storage.StorageManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.talnolor.ticketing.web.Ticket;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TicketStore {
    /**
     * Gson needs this captured generic type to rebuild a List<Ticket> rather than a list of plain
     * maps.
     */
    public static final Type ticketListType = new TypeToken<List<Ticket>>() {
    }.getType();

    public static TicketStore instance;

    public List<Ticket> tickets;
    public final KeyValueStore ticketPrefs = StorageManager.openStore("tickets");
    public final Gson gson = new GsonBuilder().create();

    public TicketStore() {
    }

    public static TicketStore getInstance() {
        if (instance == null) {
            instance = new TicketStore();
        }
        return instance;
    }

    /**
     * Returns a list of all loaded Tickets from the local TicketStore
     * @return a copy of the internal Ticket list
     */
    public synchronized List<Ticket> getTickets() {
        loadTickets();
        // A new list is returned so callers can change it freely, but the Ticket objects inside
        // are the same instances the store holds.
        return new ArrayList<>(tickets);
    }

    /**
     * Load stored Tickets from the storage
     */
    public final synchronized void loadTickets() {
        if (tickets == null) {
            if(ticketPrefs.contains("ticketData")) {
                tickets= gson.fromJson(ticketPrefs.getString("ticketData"), ticketListType);
            } else {
                tickets= new ArrayList<>();
            }
        }
    }

    /**
     * Save the state of the internal Ticket list to the storage
     */
    public final synchronized void saveTickets() {
        if (tickets != null) {
            ticketPrefs.put("ticketData", gson.toJson(tickets));
        }
    }

    public synchronized Ticket findTicket(String id) {
        loadTickets();
        for (Ticket ticket : tickets) {
            if(id.equals(ticket.id)) {
                return ticket;
            }
        }
        return null;
    }

    public synchronized void removeTicket(String id) {
        loadTickets();

        // Removes every ticket with this id, and saves even when none matched.
        Iterator<Ticket> it = tickets.iterator();
        while (it.hasNext()) {
            if (id.equals(it.next().id)) {
                it.remove();
            }
        }
        saveTickets();
    }

    public synchronized void addTicket(Ticket ticket) {
        loadTickets();

        // Ids are unique keys: a second add with the same id throws rather than replacing the
        // first.
        if (findTicket(ticket.id) != null) {
            throw new IllegalArgumentException("Duplicate id " + ticket.id);
        }

        tickets.add(ticket);
        saveTickets();
    }

    public synchronized void updateTicket(Ticket ticket) {
        loadTickets();

        // Replaces the first ticket with the same id. An unknown id changes nothing and saves
        // nothing.
        for (int i = 0, n = tickets.size(); i < n; i++) {
            if (ticket.id.equals(tickets.get(i).id)) {
                tickets.set(i, ticket);
                saveTickets();
                return;
            }
        }
    }

}
