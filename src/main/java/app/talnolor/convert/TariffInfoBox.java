/*
 * Converts one HCI tariff info box into an Offer, keeping its texts, icon, price, external
 * content, section references and messages. Its sections are the caller's list as filtered by
 * FareSetFilter for this box, and the icon is resolved against common's icon list.
 */
package app.talnolor.convert;

import app.push.Message;
import app.push.Offer;
import app.push.Price;
import app.push.Route;
import app.push.RouteSummary;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCITariffInfoBox;

import app.convert.ConverterUtils;

import app.talnolor.parse.FareSetFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TariffInfoBox implements Offer {

    public Integer fromSectionRef;
    public Integer toSectionRef;

    public String title;
    public HCIIcon icon;
    public String subline;
    public String description;
    public Price price;

    public ExternalContent externalContent;
    public final Collection<RouteSummary> sections;
    public final List<Message> messages = new ArrayList<>();

    /**
     * box must be non-null. common is dereferenced whenever the box carries an icon index.
     */
    public TariffInfoBox(HCICommon common, List<RouteSummary> sections, HCITariffInfoBox box) {
        this.title = box.getTitle();
        // Null when the box has no external content or that content has no main item.
        this.externalContent = ExternalContent.of(box.getExtCont());
        this.subline = box.getSubline();
        this.description = box.getDescription();
        this.sections = FareSetFilter.filterFareSets(sections, box);

        Integer iconRef = box.getIcoX();
        // The index is checked at both ends; for example, index 5 with three icons yields null
        // instead of throwing.
        this.icon = iconRef != null && common.getIcoL().size() > iconRef &&  iconRef >= 0
            ? common.getIcoL().get(iconRef)
            : null;

        if (box.getPrice() != null) {
            // price stays null when the box carries none.
            this.price = new TariffPrice(box.getPrice());
        }
        this.fromSectionRef = box.getFSecRefX();
        this.toSectionRef = box.getTSecRefX();

        ConverterUtils.addMessages(this.messages, box.getMsgL(), common, false, null);
    }

    @Override
    public int getPriority() {
        // Returns the end section reference, or -1 when it is absent.
        return this.toSectionRef != null ? this.toSectionRef : -1;
    }

    @Override
    public int getTariffCount() {
        // Returns the start section reference, or -1 when it is absent.
        return this.fromSectionRef != null ? this.fromSectionRef : -1;
    }

    @Override
    public Collection<RouteSummary> getOptions() {
        return sections;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Route getExternalContent() {
        return externalContent;
    }

    @Override
    public String getIcon() {
        return this.icon != null ? this.icon.getRes() : null;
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
    public Price getPrice() {
        return this.price;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getReference() {
        // The box's subline serves as the reference.
        return subline;
    }
}
