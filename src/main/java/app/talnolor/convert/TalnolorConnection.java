/*
 * Adapts one connection of a trip search or reconstruction result to the push Connection and
 * ItemGroup interfaces. The constructor gathers messages and wraps each section as a leg when it
 * carries a journey, or as a plain section otherwise. It then builds the child list from those
 * sections and the two end stops, and builds a tariff when the data has a tariff result. Most
 * getters read the raw connection data on each call and map its codes onto TalnolorDataTypes
 * values; only the any-day checksum is cached. Equality and hashing both rest on getNote, so
 * connections with the same checksum are equal.
 */
package app.talnolor.convert;

import app.push.Connection;
import app.push.DateTime;
import app.push.ItemGroup;
import app.push.Message;
import app.push.MessageSource;
import app.push.PushContent;
import app.push.StopInfo;
import app.push.Tariff;
import app.push.Transfer;
import app.push.ValidityPeriod;

import app.convert.ConverterUtils;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConSectionType;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIServiceResult_GenericTripSearch;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A connection within a {@link app.push.ServiceInfo}.
 */
public class TalnolorConnection implements Connection, ItemGroup {
	public Vector<Message> messageList;
	public Vector<app.push.ConnectionSection> sections;
	public List<HCIMessage> globalMessages;
	public HCIConnection connectionData;
	public HCICommon commonData;
	public List<MessageSource> parts;
	/**
	 * Start and end identifiers taken from the search result; only getTransport reads them.
	 */
	public String fromId;
	public String toId;

	/**
	 * Cache for getNumber, null until its first call.
	 */
	public String anyDayChecksum = null;
	public PushContent tariff = null;
	/**
	 * Becomes true on the first setTariff call, even when the value passed is null; isReachable
	 * returns this flag.
	 */
	public boolean tariffSet = false;

	public TalnolorConnection(HCIServiceResult_GenericTripSearch searchResult, int connectionIndex) {
		// Takes the connection at connectionIndex from the result's connection list, so the index
		// must lie inside that list.
		this(searchResult.getFpB(), searchResult.getFpE(), searchResult.getOutConL().get(connectionIndex), searchResult.getCommon(), searchResult.getOutGlobMsgL());
	}

	public TalnolorConnection(HCIServiceResult_Reconstruction searchResult) {
		// A reconstruction result is read as holding the wanted connection first, at index 0.
		this(searchResult.getFpB(), searchResult.getFpE(), searchResult.getOutConL().get(0), searchResult.getCommon(), searchResult.getOutGlobMsgL());
	}

	public TalnolorConnection(String fromId, String toId, HCIConnection connectionData, HCICommon commonData, List<HCIMessage> globalMessages) {
		this.fromId = fromId;
		this.toId = toId;
		this.connectionData = connectionData;
		this.commonData = commonData;
		this.globalMessages = globalMessages;
		this.messageList = new Vector<>();
		// Global messages are added first and the connection's own messages after them, so the
		// message indices used by getMessage follow that order.
		ConverterUtils.addMessages(messageList, this.globalMessages, this.commonData, true, null, 0);
		ConverterUtils.addMessages(messageList, this.connectionData.getMsgL(), this.commonData, false, null);

		this.sections = new Vector<>();
		// getTrainCount is the section list size, so every section gets exactly one wrapper at the
		// same index it has in the raw data.
		for (int i = 0, n = getTrainCount(); i < n; i++) {
			HCIConSection s = connectionData.getSecL().get(i);
			if (s.getJny() != null) {
				sections.add(new ConnectionLeg(this, connectionData, commonData, i));
			}
			else {
				sections.add(new ConnectionSection(this, connectionData, commonData, i));
			}
		}

		// Children are ordered as all sections, then the departure stop, then the arrival stop.
		// getArrivalStop reads the last section, so a connection with no sections would ask for index
		// -1.
		this.parts = new ArrayList<>();
		parts.addAll(sections);
		parts.add(getDepartureStop());
		parts.add(getArrivalStop());

		if (connectionData.getTrfRes() != null) {
			// Without a tariff result, tariff stays null until setTariff is called.
			this.tariff = new TariffResult(connectionData.getTrfRes(), connectionData.getOvwTrfRefL(), connectionData.getCtxRecon(), commonData);
		}
	}

	@Override
	public String getId() {
		// An empty id is reported as null, the same as a missing one.
		if (this.connectionData.getCid() != null && !this.connectionData.getCid().equals("")) {
			return this.connectionData.getCid();
		}
		return null;
	}

	@Override
	public Tariff getTariffInfo() {
		// Built from the shared common data only, not from this connection's own tariff fields.
		return ConverterUtils.parseTariff(commonData, null);
	}

	@Override
	public boolean equals(final Object that) {
		if (this == that) {
			return true;
		}
		if (!(that instanceof Connection)) {
			return false;
		}
		// Any two Connections with equal notes are equal, even of different classes; only a null
		// note falls back to identity.
		if (getNote() != null) {
			return getNote().equals(((Connection) that).getNote());
		}
		return super.equals(that);
	}

	@Override
	public int hashCode() {
		// Uses the same note as equals, so connections that are equal also hash alike.
		String note = getNote();
		if (note != null) {
			return note.hashCode();
		}
		return super.hashCode();
	}

	@Override
	public int getOrder() {
		return 0;
	}

	@Override
	public Message getMessage(int i) {
		return messageList.get(i);
	}

	@Override
	public int getMessageCount() {
		return messageList.size();
	}

	@Override
	public app.push.ConnectionSection getSection(int i) {
		return sections.get(i);
	}

	@Override
	public int getTimeOffset() {
		return connectionData.getUseableTime();
	}

	@Override
	public int getTrainCount() {
		return connectionData.getSecL().size();
	}

	@Override
	public int getRideTime() {
		return connectionData.getChg();
	}

	@Override
	public int getDuration() {
		return ConverterUtils.parseDuration(connectionData.getDur());
	}

	@Override
	public int getDistance() {
		return connectionData.getDist();
	}

	@Override
	public DateTime getDate() {
		return ConverterUtils.parseDate(connectionData.getDate());
	}

	@Override
	public List<? extends MessageSource> getChildren() {
		return parts;
	}

	@Override
	public double getWeight() {
		// -1 marks a missing eco block or a missing CO2 value; for example, a CO2 value of 12.5
		// returns 12.5.
		return (connectionData.getEco() != null && connectionData.getEco().getCo2() != null) ? connectionData.getEco().getCo2().doubleValue() : -1;
	}

	@Override
	public String getReconstructionKey() {
		return connectionData.getCtxRecon();
	}

	@Override
	public PushContent getTariff() {
		return tariff;
	}

	@Override
	public void setTariff(PushContent pTariff) {
		tariff = pTariff;
		tariffSet = true;
	}

	@Override
	public StopInfo getArrivalStop() {
		// Passes the index of the last section; with a single section, both end stops read section
		// 0.
		return app.talnolor.convert.StopInfo.arrivalStopOfConnection(connectionData, commonData, getTrainCount() - 1);
	}

	@Override
	public StopInfo getDepartureStop() {
		return app.talnolor.convert.StopInfo.departureStopOfConnection(connectionData, commonData, 0);
	}

	@Override
	public String getNote() {
		// Uses the checksum from the data when present; otherwise it computes a NORMAL checksum on
		// every call, without caching it.
		String cksum = connectionData.getCksum();
		if (cksum == null) {
			cksum = ConverterUtils.computeChecksum(this, TalnolorDataTypes.ConnectionChecksumType.NORMAL);
		}
		return cksum;
	}

	@Override
	public String getNumber() {
		// Computed on the first call and kept in anyDayChecksum, so later calls return the stored
		// value.
		if (anyDayChecksum != null) {
			return anyDayChecksum;
		}
		anyDayChecksum = ConverterUtils.computeChecksum(this, TalnolorDataTypes.ConnectionChecksumType.ANYDAY);
		return anyDayChecksum;
	}

	@Override
	public int getLeeway() {
		// -1 means no bad section index is set.
		if (connectionData.getBadSecRefX() == null) {
			return -1;
		}
		return connectionData.getBadSecRefX();
	}

	@Override
	public TalnolorDataTypes.ConnectionErrorType getErrorType() {
		if (connectionData.getErr() == null) {
			return TalnolorDataTypes.ConnectionErrorType.OK;
		}
		// mapped by the position of the error constant
		switch (connectionData.getErr().ordinal()) {
			case 0:
				return TalnolorDataTypes.ConnectionErrorType.EXPIRED;
			case 5:
				return TalnolorDataTypes.ConnectionErrorType.WARN;
		}
		return TalnolorDataTypes.ConnectionErrorType.OK;
	}

	@Override
	public TalnolorDataTypes.ProblemState getProblemState() {
		// All sections are checked for cancellation before any is checked for reachability, so a
		// cancelled third leg outranks an unreachable first leg and gives CANCEL. Only JNY
		// sections count in either pass.
		for (int i = 0; i < getTrainCount(); i++) {
			HCIConSection sec = connectionData.getSecL().get(i);
			if (sec.getType() == HCIConSectionType.JNY && ((sec.getJny() != null && sec.getJny().getIsCncl()) || (sec.getDep() != null && sec.getDep().getDCncl()) || (sec.getArr() != null && sec.getArr().getACncl()))) {
				return TalnolorDataTypes.ProblemState.CANCEL;
			}
		}
		for (int i = 0; i < getTrainCount(); i++) {
			HCIConSection sec = connectionData.getSecL().get(i);
			if (sec.getType() == HCIConSectionType.JNY && (sec.getJny() != null) && !sec.getJny().getIsRchbl()) {
				return TalnolorDataTypes.ProblemState.TOOLATE;
			}
		}
		return TalnolorDataTypes.ProblemState.INTIME;
	}

	@Override
	public boolean isFree() {
		return connectionData.getShowARSLink();
	}

	@Override
	public boolean isReachable() {
		// Reports whether setTariff has been called, not anything read from the connection data.
		return tariffSet;
	}

	@Override
	public ValidityPeriod getTransport() {
		return ConverterUtils.toValidityPeriod(connectionData.getSDays(), fromId, toId);
	}

	@Override
	public TalnolorDataTypes.ConnectionGisType getGisType() {
		// A lone transfer section names the mode by itself: WALK gives WALKONLY, BIKE gives
		// BIKEONLY, and CAR, KISSRIDE or TAXI give CARONLY. Any other type, PARKRIDE included,
		// gives UNKNOWN.
		if (getTrainCount() == 1 && getSection(0) instanceof Transfer) {
			TalnolorDataTypes.IVGisType gisType = ((Transfer) getSection(0)).getType();
			if (gisType == TalnolorDataTypes.IVGisType.WALK) {
				return TalnolorDataTypes.ConnectionGisType.WALKONLY;
			}
			else if (gisType == TalnolorDataTypes.IVGisType.BIKE) {
				return TalnolorDataTypes.ConnectionGisType.BIKEONLY;
			}
			else if (gisType == TalnolorDataTypes.IVGisType.CAR || gisType == TalnolorDataTypes.IVGisType.KISSRIDE || gisType == TalnolorDataTypes.IVGisType.TAXI) {
				return TalnolorDataTypes.ConnectionGisType.CARONLY;
			}
			return TalnolorDataTypes.ConnectionGisType.UNKNOWN;
		}
		else if (getSection(0) instanceof Transfer || getSection(getTrainCount() - 1) instanceof Transfer) {
			boolean withWalk, withBike, withCar;
			withWalk = withBike = withCar = false;
			if (getSection(0) instanceof Transfer) {
				TalnolorDataTypes.IVGisType gisType = ((Transfer) getSection(0)).getType();
				if (gisType == TalnolorDataTypes.IVGisType.BIKE) {
					withBike = true;
				}
				else if (gisType == TalnolorDataTypes.IVGisType.CAR || gisType == TalnolorDataTypes.IVGisType.KISSRIDE || gisType == TalnolorDataTypes.IVGisType.PARKRIDE || gisType == TalnolorDataTypes.IVGisType.TAXI) {
					withCar = true;
				}
			}
			if (getSection(getTrainCount() - 1) instanceof Transfer) {
				TalnolorDataTypes.IVGisType gisType = ((Transfer) getSection(getTrainCount() - 1)).getType();
				if (gisType == TalnolorDataTypes.IVGisType.BIKE) {
					withBike = true;
				}
				else if (gisType == TalnolorDataTypes.IVGisType.CAR || gisType == TalnolorDataTypes.IVGisType.KISSRIDE || gisType == TalnolorDataTypes.IVGisType.PARKRIDE || gisType == TalnolorDataTypes.IVGisType.TAXI) {
					withCar = true;
				}
			}

			if (withCar) {
				return TalnolorDataTypes.ConnectionGisType.WITHCAR;
			}
			else if (withBike) {
				return TalnolorDataTypes.ConnectionGisType.WITHBIKE;
			}
			else {
				return TalnolorDataTypes.ConnectionGisType.WITHWALK;
			}
		}
		else {
			// A connection with no transfer at either end is still reported as WITHWALK.
			return TalnolorDataTypes.ConnectionGisType.WITHWALK;
		}
	}

	@Override
	public TalnolorDataTypes.SubscriptionState getSubscriptionState() {
		if (connectionData.getConSubscr() == null) {
			return TalnolorDataTypes.SubscriptionState.NO;
		}

		// mapped by the position of the subscription constant
		switch (connectionData.getConSubscr().ordinal()) {
			case 0:
				return TalnolorDataTypes.SubscriptionState.YES;
			case 2:
				return TalnolorDataTypes.SubscriptionState.PARTIAL;
		}

		return TalnolorDataTypes.SubscriptionState.NO;
	}

	@Override
	public TalnolorDataTypes.ChangeRating getChangeRating() {
		Integer rating = connectionData.getSotRating();
		if (rating == null) {
			return TalnolorDataTypes.ChangeRating.NO_INFO;
		}
		// A rating of 3, or any value other than 1, 2, 4 and 5, reports NO_INFO.
		switch (rating) {
			case 1:
				return TalnolorDataTypes.ChangeRating.GUARANTEED;
			case 2:
				return TalnolorDataTypes.ChangeRating.REACHABLE;
			case 4:
				return TalnolorDataTypes.ChangeRating.UNLIKELY;
			case 5:
				return TalnolorDataTypes.ChangeRating.IMPOSSIBLE;
			default:
				return TalnolorDataTypes.ChangeRating.NO_INFO;
		}
	}

	@Override
	public TalnolorDataTypes.Alternatives getAlternatives() {
		// hasAlt is checked first, so data flagged both ways reports HAS_ALTERNATIVE.
		if (connectionData.getHasAlt()) {
			return TalnolorDataTypes.Alternatives.HAS_ALTERNATIVE;
		}
		if (connectionData.getIsAlt()) {
			return TalnolorDataTypes.Alternatives.IS_ALTERNATIVE;

		}
		return TalnolorDataTypes.Alternatives.NO_ALTERNATIVE;

	}

	@Override
	public boolean isNoticed() {
		return false;
	}

	@Override
	public TalnolorDataTypes.ReservationState getReservationState() {
		// mapped by the position of the reservation constant
		switch (connectionData.getResState().ordinal()) {
			case 0:
				return TalnolorDataTypes.ReservationState.CLASS_ALL;
			case 1:
				return TalnolorDataTypes.ReservationState.CLASS_1;
			case 3:
				return TalnolorDataTypes.ReservationState.CLASS_2;
			default:
				return TalnolorDataTypes.ReservationState.UNKNOWN;
		}
	}
}
