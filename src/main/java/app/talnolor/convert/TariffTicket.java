/*
 * Holds a ticket's name, description, detail, price, external content and extras, taken once from
 * either a tariff fare or a tariff ticket. Fields are final and the getters return them unchanged,
 * with detail served as the ticket id, the button text as the ticket name and the external content
 * as the validity.
 */
package app.talnolor.convert;

import app.push.Price;
import app.push.Route;
import app.push.Ticket;

import de.talnolor.hci.model.HCITariffFare;
import de.talnolor.hci.model.HCITariffTicket;

import java.util.List;
import java.util.Map;

public final class TariffTicket implements Ticket {

    public final String name;
    public final String description;
    public final String detail;
    public final Price price;
    public final Route extContent;
    public final Map<String, List<String>> extras;
    public final String buttonText ;
    public final boolean enabled;

    /**
     * The boolean argument becomes the enabled flag that isValid reports, and the extras map is
     * cast so its value lists are typed as List<String>.
     */
    public TariffTicket(HCITariffFare ticket, boolean fahrradTicket, Map<String, ? extends List<String>> extras) {
        this.name = ticket.getName();
        this.description = ticket.getDesc();
        this.detail = ticket.getDtl();
        this.price = TariffPrice.fromPrice(ticket.getPrice());
        this.extContent = ExternalContent.of(ticket.getExtCont());
        this.buttonText = ticket.getButtonText();
        this.extras = (Map<String, List<String>>) (Map) extras;
        this.enabled = fahrradTicket;
    }

    /**
     * Built this way the ticket always has a null button text, so getTicketName returns null.
     */
    public TariffTicket(HCITariffTicket tariffTicket, boolean enabled, Map extras, int defaultsMask) {
        // the mask flags arguments left at their default; 4 stands for the extras map
        if ((defaultsMask & 4) != 0) {
            extras = null;
        }
        this.name = tariffTicket.getName();
        this.description = tariffTicket.getDesc();
        this.detail = tariffTicket.getDtl();
        this.price = TariffPrice.fromPrice(tariffTicket.getPrice());
        this.extContent = ExternalContent.of(tariffTicket.getExtCont());
        this.buttonText = null;
        this.extras = extras;
        this.enabled = enabled;
    }

    @Override
    public String getTicketId() {
        return detail;
    }

    @Override
    public String getTicketName() {
        return buttonText;
    }

    @Override
    public String getTicketCode() {
        // No ticket code is kept, so this is always null.
        return null;
    }

    @Override
    public boolean isValid() {
        return enabled;
    }

    @Override
    public Map<String, List<String>> getExtras() {
        return extras;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Price getPrice() {
        return price;
    }

    @Override
    public Route getValidity() {
        return extContent;
    }
}
