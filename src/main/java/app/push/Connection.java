/*
 * Declares the read-only view of one journey connection: ids, stops, date, durations, tariff data,
 * state enums and numbered sections, plus messages inherited from MessageSource. setTariff is the
 * only mutator. ConnectionComparator reads getId, getDate, the planned stop times, getDuration and
 * getRideTime to order connections.
 */
package app.push;

import de.talnolor.data.TalnolorDataTypes.Alternatives;
import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.ConnectionErrorType;
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.TalnolorDataTypes.ReservationState;
import de.talnolor.data.TalnolorDataTypes.SubscriptionState;

public interface Connection extends MessageSource {
    Alternatives getAlternatives();

    ChangeRating getChangeRating();

    int getDistance();

    StopInfo getDepartureStop();

    StopInfo getArrivalStop();

    int getOrder();

    PushContent getTariff();

    Tariff getTariffInfo();

    void setTariff(PushContent tariffPush);

    /**
     * ConnectionComparator places the id "MASTERCON-0" ahead of every other id, and
     * MasterConnection always returns that id.
     */
    String getId();

    boolean isReachable();

    int getDuration();

    ConnectionErrorType getErrorType();

    int getTrainCount();

    /**
     * ConnectionComparator takes the day of both arrival and departure times from this date, so a
     * non-master connection needs a non-null date to be sorted.
     */
    DateTime getDate();

    String getNote();

    int getRideTime();

    int getTimeOffset();

    ValidityPeriod getTransport();

    boolean isFree();

    String getNumber();

    ReservationState getReservationState();

    ConnectionSection getSection(int index);

    String getReconstructionKey();

    double getWeight();

    ConnectionGisType getGisType();

    boolean isNoticed();

    SubscriptionState getSubscriptionState();

    ProblemState getProblemState();

    int getLeeway();
}
