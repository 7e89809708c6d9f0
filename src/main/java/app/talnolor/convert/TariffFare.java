/*
 * Builds everything from one HCI tariff fare in the constructor: the ticket list with a selection
 * flag per ticket, the fare's messages, its from-price flag, its info external content and a map
 * of filter properties. The PushDetails view then exposes the tickets as segments, the from-price
 * flag as readiness, the info content as content and the messages as items. Ticket selection is
 * either inherited from the whole fare or taken from T references that name this fare's index and
 * a ticket's index.
 */
package app.talnolor.convert;

import app.format.UiHelpers;
import app.push.Message;
import app.push.PushDetails;
import app.push.Route;

import app.convert.ConverterUtils;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCITariffComfortClass;
import de.talnolor.hci.model.HCITariffFare;
import de.talnolor.hci.model.HCITariffFilterProps;
import de.talnolor.hci.model.HCITariffReductionCard;
import de.talnolor.hci.model.HCITariffRef;
import de.talnolor.hci.model.HCITariffRefType;
import de.talnolor.hci.model.HCITariffTicket;
import de.talnolor.hci.model.HCITariffTravellerType;
import de.talnolor.hci.model.HCITariffUsage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tariff fare with its tickets, messages and filter properties
 */
public final class TariffFare implements PushDetails {

	/**
	 * Never empty: a fare with tickets yields one entry per ticket in list order, and a fare
	 * without any yields the single fallback entry.
	 */
	public final List<TariffTicket> tickets;
	public final ArrayList<Message> messages;
	public final boolean fromPrice;

	public final Route infoExternalContent;

	public final Map<String, List<String>> filterProperties;


	/**
	 * fare must not be null. Its ticket list is iterated directly and its from-price flag is
	 * unboxed, so both must be set. fareIndex is the fare's position in its fare set, which T
	 * references name as their fare.
	 */
	public TariffFare(HCICommon commonData, HCITariffFare fare, boolean shouldBeSelected, List<? extends HCITariffRef> ticketRefsL, int fareIndex) {
		// Messages are collected only when commonData is present; without it the list stays empty
		// and getMessage throws for every index.
		ArrayList<Message> messageList = new ArrayList<Message>();
		if (commonData != null) {
			ConverterUtils.addMessages(messageList, fare.getMsgL(), commonData, false, null, 0);
		}
		messages = messageList;

		fare.getName();
		fare.getDesc();
		fare.getDtl();

		fromPrice = fare.getIsFromPrice();

		TariffPrice.fromPrice(fare.getPrice());

		ExternalContent.of(fare.getExtCont());

		infoExternalContent = ExternalContent.of(fare.getInfoExt());

		// When the fare has filter properties, the map always holds the four keys REDUCTION,
		// TRAVELLER, USAGE and COMFORT, each mapped to the toString of every entry of its list or
		// to null when that list is absent; otherwise the map is empty.
		HashMap<String, List<String>> filterPropertyMap = new HashMap<String, List<String>>();
		if (fare.getFilterProps() != null) {
			HCITariffFilterProps filterProps = fare.getFilterProps();
			List<HCITariffReductionCard> cardL;
			List<String> reductions;
			if (filterProps != null && (cardL = filterProps.getCardL()) != null) {
				reductions = new ArrayList<String>(UiHelpers.collectionSizeOrDefault(cardL, 10));
				for (HCITariffReductionCard card : cardL) {
					reductions.add(card.toString());
				}
			} else {
				reductions = null;
			}
			filterPropertyMap.put("REDUCTION", reductions);

			filterProps = fare.getFilterProps();
			List<HCITariffTravellerType> typePersL;
			List<String> travellers;
			if (filterProps != null && (typePersL = filterProps.getTypePersL()) != null) {
				travellers = new ArrayList<String>(UiHelpers.collectionSizeOrDefault(typePersL, 10));
				for (HCITariffTravellerType type : typePersL) {
					travellers.add(type.toString());
				}
			} else {
				travellers = null;
			}
			filterPropertyMap.put("TRAVELLER", travellers);

			filterProps = fare.getFilterProps();
			List<HCITariffUsage> usageL;
			List<String> usages;
			if (filterProps != null && (usageL = filterProps.getUsageL()) != null) {
				usages = new ArrayList<String>(UiHelpers.collectionSizeOrDefault(usageL, 10));
				for (HCITariffUsage usage : usageL) {
					usages.add(usage.toString());
				}
			} else {
				usages = null;
			}
			filterPropertyMap.put("USAGE", usages);

			filterProps = fare.getFilterProps();
			List<HCITariffComfortClass> classL;
			List<String> comfortClasses;
			if (filterProps != null && (classL = filterProps.getClassL()) != null) {
				comfortClasses = new ArrayList<String>(UiHelpers.collectionSizeOrDefault(classL, 10));
				for (HCITariffComfortClass comfortClass : classL) {
					comfortClasses.add(comfortClass.toString());
				}
			} else {
				comfortClasses = null;
			}
			filterPropertyMap.put("COMFORT", comfortClasses);

		}


		this.filterProperties = filterPropertyMap;

		List<HCITariffTicket> ticketL = fare.getTicketL();

		List<TariffTicket> ticketList = new ArrayList<TariffTicket>(UiHelpers.collectionSizeOrDefault(ticketL, 10));
		// Position of the current ticket within the fare's ticket list, compared against each
		// reference's ticket index.
		int index = 0;
		for (Object item : ticketL) {
			HCITariffTicket ticket = (HCITariffTicket) item;
			// When the whole fare is selected, every ticket is selected. Otherwise a ticket is
			// selected only if a T reference names this fare and its position. Example: references
			// [T at fare 0, ticket 1] with three tickets select only the second one of the first fare.
			boolean selected = shouldBeSelected;
			if (!shouldBeSelected) {
				if (ticketRefsL != null && !ticketRefsL.isEmpty()) {
					selected = false;
					for (HCITariffRef ref : ticketRefsL) {
						// A reference selects a ticket only if it is of type T and carries both
						// indices; other reference types, or one with a missing index, never
						// select anything.
						if (ref.getType() == HCITariffRefType.T && ref.getFareX() != null && ref.getFareX().intValue() == fareIndex && ref.getTicketX() != null && ref.getTicketX().intValue() == index) {
							selected = true;
							break;
						}
					}
				} else {
					selected = false;
				}
			}

			ticketList.add(new TariffTicket(ticket, selected, null, 4));
			index++;
		}

		List<TariffTicket> ticketItems;
		if (ticketList.isEmpty()) {
			// a fare without tickets is offered as one ticket built from the fare itself
			TariffTicket[] fallback = {new TariffTicket(fare, shouldBeSelected, filterProperties)};
			// Copied into an ArrayList so the ticket list can grow, unlike the fixed-size list
			// that Arrays.asList returns.
			ticketItems = new ArrayList<TariffTicket>(Arrays.asList(fallback));
		} else {
			ticketItems = ticketList;
		}

		tickets = ticketItems;
	}

	@Override public Iterable getSegments() { return tickets; }
	/**
	 * Readiness here means the fare's from-price flag.
	 */
	@Override public boolean isReady() { return fromPrice; }
	@Override public Route getContent() { return infoExternalContent; }
	@Override public List getItems() { return messages; }
	/**
	 * item must lie between 0 and getMessageCount() minus one; List.get throws otherwise.
	 */
	@Override public Message getMessage(int item) {
		return messages.get(item);
	}
	@Override public int getMessageCount() { return messages.size(); }
}
