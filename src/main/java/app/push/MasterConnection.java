/*
 * Wraps a single ConnectionSection so that it can be used as a Connection. Distance, duration,
 * stops, messages and the path type are taken from that section, and every other accessor returns
 * a fixed value or null. The fixed id "MASTERCON-0" makes ConnectionComparator sort this
 * connection ahead of all others, and that same early return keeps the comparator away from the
 * null date.
 */
package app.push;

import de.talnolor.data.TalnolorDataTypes.Alternatives;
import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.ConnectionErrorType;
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType;
import de.talnolor.data.TalnolorDataTypes.IVGisType;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.TalnolorDataTypes.ReservationState;
import de.talnolor.data.TalnolorDataTypes.SubscriptionState;

/** Соединение из одного участка */
public final class MasterConnection implements Connection {
    public final ConnectionSection section;

    public MasterConnection(ConnectionSection section) {
        this.section = section;
    }

    public ReservationState getReservationState() {
        return ReservationState.UNKNOWN;
    }

    public String getId() {
        // ConnectionComparator matches this exact string to put the master connection first, so
        // the literal has to stay in sync with it.
        return "MASTERCON-0";
    }

    public ValidityPeriod getTransport() {
        return null;
    }

    public boolean isFree() {
        return false;
    }

    public boolean isNoticed() {
        return false;
    }

    public int getTimeOffset() {
        return -1;
    }

    public String getNote() {
        return null;
    }

    public String getReconstructionKey() {
        return null;
    }

    public PushContent getTariff() {
        return null;
    }

    public int getOrder() {
        return 0;
    }

    /**
     * Returning null here is only safe because ConnectionComparator returns for the master before
     * it touches any date.
     */
    public DateTime getDate() {
        return null;
    }

    public Tariff getTariffInfo() {
        return null;
    }

    public double getWeight() {
        return -1.0d;
    }

    public int getRideTime() {
        return 0;
    }

    public int getTrainCount() {
        return 1;
    }

    public boolean isReachable() {
        return false;
    }

    public String getNumber() {
        return null;
    }

    public void setTariff(PushContent push) {
    }

    public ProblemState getProblemState() {
        return null;
    }

    public int getLeeway() {
        return -1;
    }

    /**
     * There is only one section, so every index, including out-of-range ones, returns that same
     * section.
     */
    public ConnectionSection getSection(int i) {
        return this.section;
    }

    public SubscriptionState getSubscriptionState() {
        return SubscriptionState.NO;
    }

    public int getDistance() {
        return this.section.getDistance();
    }

    public Message getMessage(int item) {
        Message message = this.section.getMessage(item);
        return message;
    }

    public int getMessageCount() {
        return this.section.getMessageCount();
    }

    public StopInfo getArrivalStop() {
        StopInfo arrivalStop = this.section.getArrivalStop();
        return arrivalStop;
    }

    public Alternatives getAlternatives() {
        return Alternatives.NO_ALTERNATIVE;
    }

    public ChangeRating getChangeRating() {
        return ChangeRating.IMPOSSIBLE;
    }

    public int getDuration() {
        // A section duration of -1 is reported as 0. Any other value, for example 45, is passed
        // through unchanged.
        return this.section.getDuration() == -1 ? 0 : this.section.getDuration();
    }

    public StopInfo getDepartureStop() {
        StopInfo departureStop = this.section.getDepartureStop();
        return departureStop;
    }

    public ConnectionGisType getGisType() {
        ConnectionSection connectionSection = this.section;
        // Only a Transfer section has a type, so all other sections, and a Transfer whose type is
        // null, give UNKNOWN.
        if (!(connectionSection instanceof Transfer)) {
            return ConnectionGisType.UNKNOWN;
        }
        IVGisType type = ((Transfer) connectionSection).getType();
        if (type == null) {
            return ConnectionGisType.UNKNOWN;
        }
        // Maps the IVGisType ordinal: 1 gives WALKONLY, 3 gives BIKEONLY, 4, 6 and 7 give CARONLY,
        // 5 gives PARKRIDE, and anything else gives UNKNOWN.
        int ordinal = type.ordinal();
        if (ordinal == 1) {
            return ConnectionGisType.WALKONLY;
        }
        if (ordinal == 3) {
            return ConnectionGisType.BIKEONLY;
        }
        if (ordinal == 4) {
            return ConnectionGisType.CARONLY;
        }
        if (ordinal == 5) {
            return ConnectionGisType.PARKRIDE;
        }
        if (ordinal != 6) {
            return (ordinal == 7 ? ConnectionGisType.CARONLY : ConnectionGisType.UNKNOWN);
        }
        return ConnectionGisType.CARONLY;
    }

    public ConnectionErrorType getErrorType() {
        return ConnectionErrorType.OK;
    }
}
