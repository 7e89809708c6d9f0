/*
 * Converts an HCI tariff info box group into an Itinerary. The caption becomes the key, each box
 * becomes a TariffInfoBox built with the same common block and sections, and group-level messages
 * are collected.
 */
package app.talnolor.convert;

import app.push.Itinerary;
import app.push.Message;
import app.push.MessageSource;
import app.push.Offer;
import app.push.RouteSummary;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCITariffInfoBox;
import de.talnolor.hci.model.HCITariffInfoBoxGroup;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class TariffInfoBoxGroup implements Itinerary {
    public String caption;
    public List<Offer> infoBoxes = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();

    public TariffInfoBoxGroup(HCITariffInfoBoxGroup group, HCICommon common, List<RouteSummary> sections) {
        this.caption = group.getCaption();
        // Keeps the order of the boxes; getTariffInfoBoxL must be non-null.
        for (HCITariffInfoBox box : group.getTariffInfoBoxL()) {
            this.infoBoxes.add(new TariffInfoBox(common, sections, box));
        }
        ConverterUtils.addMessages(this.messages, group.getMsgL(), common, false, null);
    }

    @Override
    public String getKey() {
        return 	caption;
    }

    @Override
    public List<? extends MessageSource> getChildren() {
        // Returns the same list as getItems, not a copy, so both views see any change.
        return this.infoBoxes;
    }

    @Override
    public Message getMessage(int idx) {
        return messages.get(idx);
    }

    @Override
    public int getMessageCount() {
        return this.messages.size();
    }

    @Override
    public List<Offer> getItems() {
        return this.infoBoxes;
    }
}
