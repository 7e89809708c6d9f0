/*
 * Converts an HCI tariff result once, in the constructor, into fare sets, variants, info boxes,
 * messages, a total price and two external content routes, and exposes them through the
 * PushContent getters. Tariff references are matched to fare sets by index: an FS reference marks
 * its fare set expanded, and each fare set receives the references whose fare set index equals its
 * position. Booking data is only read on demand by getTariffProduct.
 */
package app.talnolor.convert;

import app.format.UiHelpers;
import app.push.Describable;
import app.push.Itinerary;
import app.push.Message;
import app.push.Price;
import app.push.PushContent;
import app.push.Route;
import app.push.RouteSummary;

import app.convert.ConverterUtils;

import de.talnolor.data.TariffProductData;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCITariffFareSet;
import de.talnolor.hci.model.HCITariffInfoBoxGroup;
import de.talnolor.hci.model.HCITariffRef;
import de.talnolor.hci.model.HCITariffRefType;
import de.talnolor.hci.model.HCITariffResult;
import de.talnolor.hci.model.HCITariffVariant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Tariff result converted from the HCI model
 */
public final class TariffResult implements PushContent {

	public final Route externalContent;
	public final Route externalContentActionBar;
	public final Price totalPrice;

	public final List<Describable> variants;

	public final List<RouteSummary> fareSets;

	public final Collection<Itinerary> infoBoxes;

	public final ArrayList<Message> messages;

	public final HCITariffResult result;
	public final String query;

	/**
	 * @param result Parsed HCI result
	 * @param tariffRefL Tariff references that mark fare sets
	 * @param query Passed on to the tariff product data
	 * @param common Server data
	 */
	public TariffResult(HCITariffResult result, List<? extends HCITariffRef> tariffRefL, String query, HCICommon common) {
		// result must not be null and must carry a fare set list, since both are dereferenced
		// directly; query is kept for later getTariffProduct calls.
		this.result = result;
		this.query = query;

		List<HCITariffFareSet> fareSetL = result.getFareSetL();

		ArrayList<RouteSummary> fareSetList = new ArrayList<RouteSummary>(UiHelpers.collectionSizeOrDefault(fareSetL, 10));
		int index = 0;
		for (Object item : fareSetL) {
			HCITariffFareSet fareSet = (HCITariffFareSet) item;
			// a fare set is expanded when a fare set reference points at it
			boolean expanded = false;

			// Example: references [FS at fare set 1] with three fare sets expand only the second
			// one.
			if (tariffRefL != null && !tariffRefL.isEmpty()) {
				for (HCITariffRef ref : tariffRefL) {
					if (ref.getType() == HCITariffRefType.FS && ref.getFareSetX() != null && ref.getFareSetX().intValue() == index) {
						expanded = true;
						break;
					}
				}
			}

			ArrayList<HCITariffRef> tariffRefs = null;
			// A null tariffRefL gives every fare set null references; an empty one gives each an
			// empty list.
			if (tariffRefL != null) {
				tariffRefs = new ArrayList<HCITariffRef>();
				for (HCITariffRef fsr : tariffRefL) {
					Integer fareSetX = fsr.getFareSetX();
					// References of every type are collected by fare set index, not only FS ones,
					// so with [FS at 1, T at fare set 1] the second fare set receives both and the
					// others receive empty lists.
					boolean matches = fareSetX != null && fareSetX.intValue() == index;
					if (matches) {
						tariffRefs.add(fsr);
					}
				}
			}

			fareSetList.add(new TariffFareSetImpl(fareSet, common, expanded, tariffRefs));
			index++;
		}
		fareSets = fareSetList;

		externalContent = ExternalContent.of(this.result.getExtCont());
		externalContentActionBar = ExternalContent.of(this.result.getExtContActionBar());

		this.totalPrice = TariffPrice.fromPrice(this.result.getTotalPrice());

		List<Describable> variantList = null;
		List<HCITariffVariant> variantL = this.result.getVariantL();
		// Unlike info boxes and messages, variants stay null when the result has no variant list;
		// a null entry becomes a pair of two nulls.
		if (variantL != null) {
			variantList = new ArrayList<Describable>(UiHelpers.collectionSizeOrDefault(variantL, 10));
			for (HCITariffVariant item : variantL) {
				String text = item != null ? item.getText() : null;
				String context = item != null ? item.getTrfCtx() : null;
				variantList.add(new StringPair(text, context));
			}
		}
		variants = variantList;

		// Without common data, the info boxes and messages stay empty even when the result carries
		// some.
		Collection<Itinerary> infoBoxList = new ArrayList<Itinerary>();
		if (common != null) {
			List<HCITariffInfoBoxGroup> groups = this.result.getTariffInfoBoxGroupL();
			if (groups != null) {
				for (HCITariffInfoBoxGroup group : groups) {
					// The info box groups receive the finished fare set list, so this must run
					// after the fare sets are built.
					infoBoxList.add(new TariffInfoBoxGroup(group, common, fareSets));
				}
			}
		}
		infoBoxes = infoBoxList;


		ArrayList<Message> messageList = new ArrayList<Message>();
		if (common != null) {
			ConverterUtils.addMessages(messageList, this.result.getMsgL(), common, false, null, 0);
		}
		messages = messageList;

	}

	@Override
	public List getItems() {
		return messages;
	}

	@Override
	public Price getDetails() {
		return totalPrice;
	}

	@Override
	public Collection<Itinerary> getNotes() {
		return infoBoxes;
	}

	/**
	 * Returns the fare sets, not the messages; the messages come from getItems and getMessage.
	 */
	@Override
	public Collection getMessages() {
		return fareSets;
	}

	@Override
	public Route getExternalContent() {
		return externalContent;
	}

	@Override
	public Route getInternalContent() {
		// Answers with the action bar external content.
		return externalContentActionBar;
	}

	@Override
	public List<Describable> getGroups() {
		return variants;
	}

	@Override
	public TariffProductData getTariffProduct(String fs) {
		// Builds a new TariffProductInfo on every call; the result is null when booking data or fs
		// is missing, or when construction throws any exception.
		TariffProductInfo res = null;
		if (result.getBkgData() != null && fs != null) {
			try {
				TariffProductInfo theRes = new TariffProductInfo(result.getBkgData(), fs, this.query);
				res = theRes;
			} catch (Exception e) {

			}
		}
		return res;
	}

	@Override
	public Message getMessage(int item) {
		// Same index range rule as List.get: 0 up to getMessageCount() minus one.
		return messages.get(item);
	}

	@Override
	public int getMessageCount() {
		return messages.size();
	}
}
