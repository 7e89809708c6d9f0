/*
 * Declares ticket data: id, code, names, description, price, validity route, a validity flag, and
 * extras mapped from a key to a list of strings.
 */
package app.push;

import java.util.List;
import java.util.Map;

public interface Ticket {
    String getDescription();

    Map<String, List<String>> getExtras();

    String getTicketName();

    String getName();

    boolean isValid();

    Price getPrice();

    String getTicketId();

    String getTicketCode();

    Route getValidity();
}
