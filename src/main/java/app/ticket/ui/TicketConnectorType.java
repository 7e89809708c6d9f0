/*
 * Lists three ticket connector types as plain constants: NO, LIB and EOS.
 */
package app.ticket.ui;

public enum TicketConnectorType {
    NO, LIB, EOS
}
