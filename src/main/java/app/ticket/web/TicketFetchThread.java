/*
 * Background thread that downloads a ticket's content, stores the result and announces it. It
 * reads the URL held in ticket.validityBegin. On HTTP 200 it keeps the body as HTML content with
 * state LOADED, and any other code or exception sets FAILED. In every case the ticket is then
 * written to TicketStore by id, and a local "TICKET_FETCH_RESULT" broadcast with no extras is
 * sent, so receivers must reread the store.
 */
package app.ticket.web;

import android.content.Context;
import android.content.Intent;

import app.format.UiHelpers;

import de.talnolor.ticketing.web.Ticket;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TicketFetchThread extends Thread {

    public Ticket ticket;

    public Context context;

    public TicketFetchThread(Ticket ticket, Context context) {
        this.ticket = ticket;
        this.context = context;
    }

    @Override
    public void run() {
        // A null ticket does nothing at all. A ticket with a null or empty URL skips the download
        // but is still saved and broadcast with its state unchanged.
        if (ticket != null) {
            // fetch the ticket content
            if (ticket.validityBegin != null && !ticket.validityBegin.isEmpty()) {
                // Starting from the current state means the finally block always writes a defined
                // value, whichever branch ran.
                Ticket.State state = ticket.state;
                try {
                    URL url = new URL(ticket.validityBegin);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // read return value
                        InputStream is = connection.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        int bytesRead;
                        byte[] dataBuffer = new byte[1024];
                        while ((bytesRead = is.read(dataBuffer)) != -1) {
                            baos.write(dataBuffer, 0, bytesRead);
                        }
                        String result= UiHelpers.decodeUtf8WithBom(baos.toByteArray());
                        ticket.content = result;
                        ticket.ticketType = Ticket.TicketType.HTML;
                        state = Ticket.State.LOADED;
                    } else {
                        state = Ticket.State.FAILED;
                    }
                    ticket.statusIconRes = responseCode;
                } catch (Exception e) {
                    state = Ticket.State.FAILED;
                }
                finally {
                    ticket.state = state;
                }
            }

            // save in storage
            TicketStore.getInstance().updateTicket(ticket);

            // broadcast the new state
            Intent intent = new Intent();
            intent.setAction("TICKET_FETCH_RESULT");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }



}
