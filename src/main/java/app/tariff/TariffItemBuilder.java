/*
 * Turns tariff responses into display models. buildTariffs walks a PushContent's sections, their
 * details entries and their tickets. It turns each ticket into a TariffProduct through
 * buildProduct, then bundles the non-empty groups, the messages, the link targets and the flags
 * into a TariffResult. buildSections does the same for each offer in a connection's notes and
 * attaches a TariffResult as each TariffItem's details. buildProduct chooses a ticket's link
 * target Request from the server version and the configured ticketing system. The nested classes
 * form a tree read through ItemGroup and MessageSource: a result holds groups, which hold
 * products; a section holds items, which hold their details.
 */
package app.tariff;

import android.content.Context;

import app.base.AppConfig;
import app.base.NavigationStack;
import app.format.UiHelpers;
import app.push.Connection;
import app.push.ContentType;
import app.push.ItemGroup;
import app.push.Itinerary;
import app.push.Message;
import app.push.MessageSource;
import app.push.Offer;
import app.push.Price;
import app.push.PushContent;
import app.push.PushDetails;
import app.push.Request;
import app.push.Route;
import app.push.RouteSummary;
import app.push.Ticket;
import app.ticket.ui.TicketConnectorType;
import app.ticket.ui.TicketProvider;
import app.util.AppUtils;

import de.talnolor.common.R;
import de.talnolor.data.TariffProductData;
import de.talnolor.ticketing.TicketEosConnector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TariffItemBuilder {

    public TariffItemBuilder() {
    }

    /**
     * Returns a TariffResult even when tariffResult is null. In that case groups and messages are
     * empty, both booking flags and the quick action are false, and only the no-tariff note can
     * appear, if configured. With hideUnbookable set, invalid tickets are left out of the groups
     * but still mark the result as having unbookable tickets.
     */
    public TariffResult buildTariffs(Context context, NavigationStack navigation, PushContent tariffResult, boolean hideUnbookable, String webKey) {
        List<TariffGroup> groups = new ArrayList<>();
        List<Message> resultMessages = new ArrayList<>();
        // stays true until any product was seen, skipped ones included
        boolean noTariffs = true;
        // Becomes true once any valid ticket is seen.
        boolean hasTariff = false;
        // Set by any invalid ticket, whether it is hidden or built.
        boolean inValid = false;
        if(tariffResult != null){
            for (RouteSummary tariffSection : tariffResult.getMessages()) {
                List<TariffProduct> tariffProducts = new ArrayList<>();
                for (PushDetails pushDetails : tariffSection.getStopPoints()) {
                    for (Ticket ticket : pushDetails.getSegments()) {
                        // Invalid tickets are skipped only when hideUnbookable is set; otherwise
                        // they are built like valid ones and only flagged.
                        if(!ticket.isValid()) {
                            if (hideUnbookable) {
                                inValid = true;
                                noTariffs = false;
                                continue;
                            } else {
                                inValid = true;
                            }
                        } else {
                            hasTariff = true;
                        }
                        TariffProduct tariffProduct = buildProduct(context, navigation, tariffResult, ticket, webKey);
                        // Every ticket under one details entry is given the same message list.
                        tariffProduct.messages = pushDetails.getItems();
                        Route content = pushDetails.getContent();
                        // A link is resolved only when the details carry content with an origin.
                        // The resolved Request points back to the product through its filter, as
                        // the product's own content Request does.
                        if (content != null && content.getOrigin() != null) {
                            tariffProduct.externalContent = UiHelpers.resolveLinkTarget(context, navigation, content, tariffResult);
                            tariffProduct.externalContent.filter = tariffProduct;
                        }
                        tariffProducts.add(tariffProduct);
                        noTariffs = false;
                    }
                }
                String name = tariffSection.getName();
                String description = tariffSection.getDescription();
                // A section whose tickets were all hidden, or that had none, produces no group.
                if (!tariffProducts.isEmpty()) {
                    groups.add(new TariffGroup(name, description, tariffProducts, tariffSection.getIconName(), tariffSection.getSegments()));
                }
            }
        }
        // The note needs both that no product was seen at all and that the setting is on. Hidden
        // invalid tickets count as seen, so they suppress the note.
        boolean showNoTariffNote = noTariffs
                && AppConfig.instance.settings.getBoolean("DETAILS_TARIFF_NOTE_NO_TARIFF", false);

        if (tariffResult != null) {
            // Replaces the empty default list only when a response exists.
            resultMessages = tariffResult.getItems();
        }
        Request externalResult = null;
        Request internalResult = null;
        if(tariffResult != null){
            // One helper serves both the external link and the tariff info link; each is null when
            // the response has no such content.
            externalResult = buildExternalTariff(context, tariffResult.getExternalContent(), navigation, tariffResult, webKey);
            internalResult = buildExternalTariff(context, tariffResult.getInternalContent(), navigation, tariffResult, webKey);
        }

        // With a server version below 1.24 and TICKETING_SYSTEM set to 4, the candidate depends on
        // whether any group was built; otherwise it depends on whether any invalid ticket was
        // seen. Example: version 1.25 with one hidden invalid ticket gives a candidate of true.
        boolean quickActionCandidate = AppUtils.getHciVersionNumber() < 1.24 && AppConfig.instance.settings.getInt("TICKETING_SYSTEM", 0) == 4
                ? !groups.isEmpty() : inValid;

        // Also needs the show setting (default true) and, from version 1.24 on, the extra opt-in
        // setting (default false). Example: version 1.25, candidate true and opt-in unset give
        // false.
        boolean showQuickAction = quickActionCandidate
                && AppConfig.instance.settings.getBoolean("DETAILS_TARIFF_QUICK_ACTION_SHOW", true)
                && (AppUtils.getHciVersionNumber() < 1.24 || AppConfig.instance.settings.getBoolean("DETAILS_TARIFF_QUICK_ACTION_SHOW_FROM_HCI_1_24", false));


        return new TariffResult(groups, resultMessages, hasTariff, showQuickAction, inValid, showNoTariffNote, externalResult, internalResult);
    }



    /**
     * Returns null for null content. Otherwise the resolved Request gets a text-less TariffProduct
     * as its filter, carrying the product data looked up by the Request's label. The web key is
     * passed on only for TARIFF_WITH_WEB content.
     */
    public final Request buildExternalTariff(Context context, Route externalContent, NavigationStack navigation, PushContent tariffResult, String webKey) {
        Request result = null;
        if (externalContent != null) {
            result = UiHelpers.resolveLinkTarget(context, navigation, externalContent, tariffResult);
            String wk = null;
            TariffProductData tariffProduct = tariffResult.getTariffProduct(result.label);
            if (result.contentType.equals(ContentType.TARIFF_WITH_WEB)) {
                wk = webKey;
            }
            // The product constructor already sets result.filter to itself, so the assignment
            // stores that same object.
            result.filter = new TariffProduct(null, null, null, null, null, result, tariffProduct, wk);
        }
        return result;

    }

    /**
     * Builds one TariffSection per note of route and one TariffItem per offer. Each item's details
     * are a TariffResult of its options, built against the connection's own tariff. A null route
     * gives an empty list. Once any offer is present, contentConnection and its tariff must be
     * non-null, since both are used without checks.
     */
    public List<TariffSection> buildSections(Context context, NavigationStack navigation, PushContent route, Connection contentConnection) {
        List<TariffSection> result = new ArrayList<>();
        if (route != null) {
            for (Itinerary note : route.getNotes()) {
                TariffSection section = new TariffSection();
                section.header = note.getKey();

                // Copies the note's messages by index into a new list that belongs to the section.
                List<Message> initialisedMessages = new ArrayList<>();
                for (int i = 0; i < note.getMessageCount(); i++) {
                    initialisedMessages.add(note.getMessage(i));
                }
                section.messages = initialisedMessages;

                List<TariffItem> sectionTariffs = new ArrayList<>();
                for (Offer offer : note.getItems()) {
                    List<Message> messages = new ArrayList<>();
                    for (int i = 0; i < offer.getMessageCount(); i++) {
                        messages.add(offer.getMessage(i));
                    }
                    TariffItem tempItem = new TariffItem(context, offer.getTitle(), offer.getDescription(), offer.getReference(), offer.getPrice(), offer.getIcon(), messages);
                    // Stations are set only when both indices are valid section positions, from 0
                    // to trainCount - 1. Example: with 3 trains, a tariff count of 0 and a
                    // priority of 2 take the departure of section 0 and the arrival of section 2.
                    // A value of -1 or 3 leaves both stations null.
                    if (offer.getTariffCount() > -1 && offer.getTariffCount() < contentConnection.getTrainCount()
                            && offer.getPriority() > -1 && offer.getPriority() < contentConnection.getTrainCount()) {
                        int priorSec = offer.getTariffCount();
                        int posteriorSec = offer.getPriority();
                        String startStopName = contentConnection.getSection(priorSec).getDepartureStop().getLocation().getName().toString();
                        String endStopName = contentConnection.getSection(posteriorSec).getArrivalStop().getLocation().getName().toString();
                        tempItem.startStation = startStopName;
                        tempItem.endStation = endStopName;
                    }

                    // Resolved without a tariff response, unlike the product links below.
                    tempItem.externalContent = UiHelpers.resolveLinkTarget(context, navigation, offer.getExternalContent(), null);
                    tempItem.sections = offer.getOptions();

                    PushContent connectionTariff = contentConnection.getTariff();
                    Collection<RouteSummary> tariffSections = tempItem.sections;

                    List<TariffGroup> sectionToGroup = new ArrayList<>();
                    // Same grouping as buildTariffs, but with no validity check, no hiding and no
                    // web key.
                    for (RouteSummary tariffSection : tariffSections) {
                        List<TariffProduct> groupToProducts = new ArrayList<>();
                        for (PushDetails pushDetails : tariffSection.getStopPoints()) {
                            for (Ticket ticket : pushDetails.getSegments()) {
                                TariffProduct tariffProduct = buildProduct(context, navigation, connectionTariff, ticket, null);
                                tariffProduct.messages = pushDetails.getItems();
                                Route content = pushDetails.getContent();
                                if (content != null && content.getOrigin() != null) {
                                    tariffProduct.externalContent = UiHelpers.resolveLinkTarget(context, navigation, content, connectionTariff);
                                    tariffProduct.externalContent.filter = tariffProduct;
                                }
                                groupToProducts.add(tariffProduct);
                            }
                        }
                        String name = tariffSection.getName();
                        String description = tariffSection.getDescription();
                        if (!groupToProducts.isEmpty()) {
                            sectionToGroup.add(new TariffGroup(name, description, groupToProducts, tariffSection.getIconName(), tariffSection.getSegments()));
                        }
                    }
                    Request content = null;
                    if(connectionTariff.getExternalContent() != null){
                        content = UiHelpers.resolveLinkTarget(context, navigation, connectionTariff.getExternalContent(), null);
                    }
                    // Details carry no flags. The external link comes from the connection tariff
                    // when it has one, and the tariff info link is always null.
                    tempItem.details = new TariffResult(sectionToGroup, connectionTariff.getItems(), false, false, false, false, content, null);
                    sectionTariffs.add(tempItem);
                }
                section.tariffs = sectionTariffs;
                result.add(section);
            }

        }
        return result;
    }

    /**
     * Builds the displayable product for a single ticket of a tariff result.
     *
     * @param context  To get application resources
     * @param navigation Navigation handed to link resolution and ticketing connectors.
     * @param route    Tariff result offering the ticket.
     * @param ticket  With the cost and ticket information.
     * @param webKey   Key handed on to the resulting product.
     * @return         TariffProduct object of all the tariff information to be displayed.
     */
    public final TariffProduct buildProduct(Context context, NavigationStack navigation, PushContent route, Ticket ticket, String webKey) {
        String pName = ticket.getName();
        String pDesc = ticket.getDescription();
        String pPrice = UiHelpers.formatPrice(context, ticket.getPrice());
        String pValidity = ticket.getTicketId();
        // Falls back to the localized buy label when the ticket has no ticket name.
        String pBuy = ticket.getTicketName() == null ? context.getString(R.string.haf_ticket_buy) : ticket.getTicketName();
        // From version 1.21, the link target comes from the ticket's validity link and the product
        // data is looked up by the resolved label. Older versions derive both from the ticket
        // code.
        if (AppUtils.getHciVersionNumber() >= 1.21) {
            Request messageAssets = UiHelpers.resolveLinkTarget(context, navigation, ticket.getValidity(), route);
            String wbKey = null;
            // Only web tariffs receive the web key.
            if (messageAssets.contentType.equals(ContentType.TARIFF_WITH_WEB)) {
                wbKey = webKey;
            }
            TariffProduct tariffProduct = new TariffProduct(pName, pDesc, pPrice, pValidity, pBuy, messageAssets, route.getTariffProduct(messageAssets.label), wbKey);
            // A null extras map keeps the empty default, so products built here never have null
            // extras.
            if (ticket.getExtras() != null) {
                tariffProduct.extras = ticket.getExtras();
            }
            return tariffProduct;
        } else {
            String tNum = ticket.getTicketCode();
            // The lookup runs even for a null or empty code.
            TariffProductData tProduct = route.getTariffProduct(tNum);
            // Without a code, the product gets an empty Request unless it has product data and the
            // system is EOS.
            if (tNum == null || tNum.isEmpty()) {
                if (tProduct == null || !UiHelpers.isTicketingSystem(TicketConnectorType.EOS)) {
                    return new TariffProduct(pName, pDesc, pPrice, pValidity, pBuy, new Request(), null, null);
                } else {
                    Request messageAssets = new Request();
                    // Created without the navigation stack, unlike the connector in the coded
                    // branch.
                    TicketEosConnector connector = UiHelpers.createTicketingConnector(TicketEosConnector.class);
                    if (connector != null) {
                        // A ticket goes to the mobile shop unless it is a flat fare that the
                        // connector reports as unavailable. Example: a flat fare that is available
                        // gives true; a flat fare that is unavailable keeps the empty Request.
                        boolean mobileTicket = !tProduct.isFlatFare() || connector.isTicketAvailable(context, tProduct);
                        if (mobileTicket) {
                            messageAssets.label = null;
                            messageAssets.contentType = ContentType.TARIFF_WITH_EOS_MOBILE_SHOP;
                        }
                    }
                    return new TariffProduct(pName, pDesc, pPrice, pValidity, pBuy, messageAssets, tProduct, null);
                }
            } else {
                // With a code, the Request type follows the configured ticketing system.
                Request messageAssets = new Request();
                if (UiHelpers.isTicketingSystem(TicketConnectorType.LIB)) {
                    TicketProvider ticketingConnector = UiHelpers.createTicketingConnector(TicketProvider.class, navigation);
                    if (ticketingConnector != null) {
                        // mode by position: 0 = HanseCom library, 1 = web shop, 2 = Bytemark
                        switch (ticketingConnector.getMode().ordinal()) {
                            // Cases match enum positions, so reordering the mode enum changes
                            // which branch runs; any other position leaves the default Request.
                            case 2:
                                messageAssets.contentType = ContentType.TARIFF_WITH_BYTEMARK;
                                messageAssets.label = tNum;
                                break;
                            case 0:
                                // Type and label are set only when the connector treats the code
                                // as the same ticket as an empty string.
                                if (ticketingConnector.isSameTicket(tNum, "")) {
                                    messageAssets.contentType = ContentType.TARIFF_WITH_HANSE_COM_LIB;
                                    messageAssets.label = tNum;
                                }
                                break;
                            case 1:
                                messageAssets.contentType = ContentType.TARIFF_WITH_WEB;
                                messageAssets.label = tNum;
                                break;
                        }
                    }
                } else if (UiHelpers.isTicketingSystem(TicketConnectorType.EOS)) {
                    TicketEosConnector connector = UiHelpers.createTicketingConnector(TicketEosConnector.class, navigation);
                    if (connector != null && tProduct != null) {
                        // Same mobile shop rule as the code-less branch, applied only when product
                        // data exists.
                        boolean mobileTicket = !tProduct.isFlatFare() || connector.isTicketAvailable(context, tProduct);
                        if (mobileTicket) {
                            messageAssets.label = null;
                            messageAssets.contentType = ContentType.TARIFF_WITH_EOS_MOBILE_SHOP;
                        }
                    }
                } else {
                    // Other systems open the ticket code as an external link.
                    messageAssets.contentType = ContentType.URL_EXT;
                    messageAssets.label = tNum;
                }
                // Unlike the 1.21 branch, the web key is passed on whatever the content type.
                return new TariffProduct(pName, pDesc, pPrice, pValidity, pBuy, messageAssets, tProduct, webKey);
            }
        }
    }

    /**
     * Holds what buildTariffs and buildSections produce; its children are the groups and its
     * messages are the response-level messages. hasBookable and hasUnbookable are both true when a
     * response mixes valid and invalid tickets. messages must be non-null for the message
     * accessors.
     */
    public static class TariffResult implements ItemGroup {
        public final List<TariffGroup> groups;
        public final boolean hasBookable;
        public final boolean showQuickAction;
        public final boolean hasUnbookable;
        public final boolean showNoTariffNote;
        public final Request externalContent;
        public final Request tariffInfoContent;
        public final List<Message> messages;


        public TariffResult(List<TariffGroup> groups, List<Message> messages, boolean hasBookable, boolean showQuickAction, boolean hasUnbookable, boolean showNoTariffNote, Request externalContent, Request tariffInfoContent) {
            this.groups = groups;
            this.hasBookable = hasBookable;
            this.showQuickAction = showQuickAction;
            this.hasUnbookable = hasUnbookable;
            this.showNoTariffNote = showNoTariffNote;
            this.externalContent = externalContent;
            this.tariffInfoContent = tariffInfoContent;
            this.messages = messages;
        }

        @Override
        public List<? extends MessageSource> getChildren() {
            return groups;
        }

        @Override
        public int getMessageCount() {
            return messages.size();
        }

        @Override
        public Message getMessage(int i) {
            return messages.get(i);
        }
    }

    /**
     * A named set of products. Its messages are the list passed in as segments, which the builder
     * takes from the section's getSegments.
     */
    public static class TariffGroup implements ItemGroup {
        public final String name;
        public final String description;
        public final List<TariffProduct> products;
        public final String iconName;
        public final List<Message> messages;

        public TariffGroup(String name, String description, List<TariffProduct> products, String iconName, List<Message> segments) {
            this.name = name;
            this.description = description;
            this.products = products;
            this.iconName = iconName;
            this.messages = segments;
        }

        @Override
        public List<? extends MessageSource> getChildren() {
            return products;
        }

        @Override
        public int getMessageCount() {
            return messages.size();
        }

        @Override
        public Message getMessage(int i) {
            return messages.get(i);
        }
    }

    /**
     * One ticket as shown to the user. content is the Request run on selection and is fixed at
     * construction; externalContent is an optional extra link set afterwards. messages and extras
     * start empty and are replaced by the builder.
     */
    public static class TariffProduct implements MessageSource {
        public final String name;
        public final String description;
        public final String price;
        public final String validity;
        public final String buyText;
        public final Request content;
        public Request externalContent;
        public final TariffProductData data;
        public final String webUrl;
        public Map<String, List<String>> extras = new HashMap<>();

        public List<Message> messages = new ArrayList<>();


        public TariffProduct(String name, String description, String price, String validity, String buyText, Request content, TariffProductData data, String webUrl) {
            this.name = name;
            this.description = description;
            this.price = price;
            this.validity = validity;
            this.buyText = buyText;
            this.content = content;
            // Links the Request back to this product, so content must be non-null.
            this.content.filter = this;
            this.data = data;
            this.webUrl = webUrl;
        }

        @Override
        public int getMessageCount() {
            return messages.size();
        }

        @Override
        public Message getMessage(int i) {
            return messages.get(i);
        }

        /**
         * True when UiHelpers counts the content type as a link with an action.
         */
        public boolean isWebTariff() {
            return UiHelpers.isLinkTypeWithAction(content.contentType);
        }
    }

    /**
     * tariffs stays null until buildSections assigns it, so getChildren on a fresh section returns
     * null.
     */
    public static class TariffSection implements ItemGroup {
        public String header;
        public List<TariffItem> tariffs;
        public List<Message> messages;

        public TariffSection() {
            messages = new ArrayList<>();
        }

        @Override
        public List<? extends MessageSource> getChildren() {
            return tariffs;
        }

        @Override
        public int getMessageCount() {
            return messages.size();
        }

        @Override
        public Message getMessage(int i) {
            return messages.get(i);
        }
    }

    public static class TariffItem implements ItemGroup {
        public String title;
        public String description;
        public String subtitle;
        public String price;
        public String priceInfo;
        public String priceLink;
        public String icon;
        public String startStation;
        public String endStation;
        public Request externalContent;
        public TariffResult details;
        public final List<Message> messages;
        public Collection<RouteSummary> sections;


        /**
         * price holds the formatted text, while priceInfo and priceLink hold the raw amount and
         * the formatted string; both are null for a null price.
         */
        public TariffItem(Context context, String title, String description, String reference, Price price, String icon, List<Message> messages) {
            this.title = title;
            this.description = description;
            this.subtitle = reference;
            this.price = UiHelpers.formatPrice(context, price);
            this.priceInfo = price != null ? price.getAmount() : null;
            this.priceLink = price != null ? price.getFormatted() : null;
            this.icon = icon;
            this.messages = messages;
        }

        /**
         * Gives an empty item: price is an empty string and messages an empty list, while every
         * other field stays null.
         */
        public TariffItem() {
            this.price = "";
            this.messages = new ArrayList<>();
        }

        @Override
        public List<? extends MessageSource> getChildren() {
            // Exposes details as the only child, or no children while it is unset.
            List<TariffResult> tariffResults = new ArrayList<>();
            if(details != null){
                tariffResults.add(details);
            }
            return tariffResults;
        }

        @Override
        public int getMessageCount() {
            return messages.size();
        }

        @Override
        public Message getMessage(int i) {
            return messages.get(i);
        }
    }

}
