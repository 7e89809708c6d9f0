/*
 * Placeholder connection made of two sections: index 0 is the shared DefaultSection in
 * Defaults.part, and every other index is the shared DefaultStation in Defaults.station. Both
 * stops are the shared Defaults.platform, and the tariff is Defaults.tariff, whose details carry
 * the fixed notice text. It reports two trains, a duration of 5, a time offset of -1 and an
 * unknown reservation state, while most other values are null, zero or false.
 */
package defaults;

import de.talnolor.data.TalnolorDataTypes;

import app.push.Connection;
import app.push.ConnectionSection;
import app.push.DateTime;
import app.push.PushContent;
import app.push.StopInfo;
import app.push.Tariff;
import app.push.ValidityPeriod;

import de.talnolor.data.TalnolorDataTypes.Alternatives;
import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.ConnectionErrorType;
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.TalnolorDataTypes.ReservationState;
import de.talnolor.data.TalnolorDataTypes.SubscriptionState;

public class DefaultTicket extends DefaultMessages implements Connection {
    @Override
    public void setTariff(PushContent pushContent) {
    }

    @Override
    public ConnectionSection getSection(int i) {
        // Any index other than 0 selects the station, so -1 and 7 both return Defaults.station; no
        // range check is made.
        return i == 0 ? Defaults.part : Defaults.station;
    }

    @Override
    public TalnolorDataTypes.Alternatives getAlternatives() {
        return null;
    }

    @Override
    public DateTime getDate() {
        // A new DateTime is created on each call, so the date comes from its no-argument
        // constructor rather than from stored state.
        return new DateTime();
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        return null;
    }

    @Override
    public int getTrainCount() {
        return 2;
    }

    @Override
    public int getDuration() {
        return 5;
    }

    @Override
    public int getTimeOffset() {
        return -1;
    }

    @Override
    public double getWeight() {
        return 0.0d;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public ValidityPeriod getTransport() {
        return null;
    }

    @Override
    public String getNumber() {
        return null;
    }

    @Override
    public boolean isFree() {
        return false;
    }

    @Override
    public String getNote() {
        return null;
    }

    @Override
    public int getDistance() {
        return 0;
    }

    @Override
    public StopInfo getArrivalStop() {
        // Arrival and departure share the same platform instance, so the two stops compare equal
        // by reference.
        return Defaults.platform;
    }

    @Override
    public PushContent getTariff() {
        return Defaults.tariff;
    }

    @Override
    public String getReconstructionKey() {
        return null;
    }

    @Override
    public Tariff getTariffInfo() {
        return null;
    }

    @Override
    public TalnolorDataTypes.SubscriptionState getSubscriptionState() {
        return null;
    }

    @Override
    public int getLeeway() {
        return 0;
    }

    @Override
    public TalnolorDataTypes.ConnectionErrorType getErrorType() {
        return null;
    }

    @Override
    public int getRideTime() {
        return 0;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public StopInfo getDepartureStop() {
        return Defaults.platform;
    }

    @Override
    public boolean isReachable() {
        return false;
    }

    @Override
    public boolean isNoticed() {
        return false;
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        return null;
    }

    @Override
    public TalnolorDataTypes.ReservationState getReservationState() {
        // Reservation state is the UNKNOWN constant, while the other state getters return null.
        return TalnolorDataTypes.ReservationState.UNKNOWN;
    }

    @Override
    public TalnolorDataTypes.ConnectionGisType getGisType() {
        return null;
    }
}
