/*
 * Holds one web ticket's display data and loading state. Each validity bound is kept both as a
 * long time value and as text ready to show.
 */
package de.talnolor.ticketing.web;

import de.talnolor.proguard.Keep;

@Keep
public class Ticket {

    public enum State {
        LOADING,
        LOADED,
        FAILED
    }

    public enum TicketType {
        HTML
    }

    public String id;
    public long updatedAt;
    public TicketType ticketType;
    public String title;
    public String content;
    public int statusIconRes;
    public String price;
    public long validityBeginTime;
    public String validityBegin;
    public long validityEndTime;
    public String validityEnd;
    public State state;

}
