/*
 * Reads a subscription HCIResult as PushPrefs keyed by subscription id strings. The constructor
 * collects the details of each SubscrDetails frame in svcResL order, and the key-based getters
 * search that list linearly, taking the first id whose String.valueOf text equals the key. getKeys
 * works from a separate source: the first SubscrSearch frame. Without such a frame it throws
 * ErrorException unchecked.
 */
package app.talnolor.convert;

import app.base.ErrorException;
import app.push.DateTime;
import app.push.PushPrefs;

import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_SubscrDetails;
import de.talnolor.hci.model.HCIServiceResult_SubscrSearch;
import de.talnolor.hci.model.HCISubscrDetails;
import de.talnolor.hci.model.HCISubscrEventHistory;
import de.talnolor.hci.model.HCISubscrEventRT;
import de.talnolor.hci.model.HCISubscrResultCon;
import de.talnolor.hci.model.HCISubscrResultIntvl;
import de.talnolor.hci.model.HCISubscrResultJourney;
import de.talnolor.hci.model.HCISubscrResultRSS;
import de.talnolor.hci.model.HCISubscrResultStatistics;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SubscriptionResult implements PushPrefs {

    public final HCIResult result;
    public List<HCISubscrDetails> subscriptions;

    public SubscriptionResult(HCIResult result) {
        this.result = result;
        this.subscriptions = new ArrayList<>();

        List<HCIServiceResultFrame> svcResL = result.getSvcResL();
        // Frames of other result types are ignored here; getKeys rescans the same list for search
        // frames.
        for (int j = 0; j < svcResL.size(); ++j) {

            if (svcResL.get(j).getRes() instanceof HCIServiceResult_SubscrDetails) {
                HCIServiceResult_SubscrDetails res = (HCIServiceResult_SubscrDetails) svcResL.get(j).getRes();
                if (res == null) {
                    throw new AssertionError("res != null");
                }

                // Frames without details are skipped, so keys from getKeys can have no entry here
                // and then resolve to null or 0.
                if (res.getDetails() == null) {
                    continue;
                }

                subscriptions.add(res.getDetails());
            }
        }
    }

    @Override
    public Vector<String> getKeys()
    {
        List<HCIServiceResultFrame> svcResL = result.getSvcResL();
        for (int j = 0; j < svcResL.size(); ++j) {
            if (svcResL.get(j).getRes() instanceof HCIServiceResult_SubscrSearch) {
                // The method returns inside the first SubscrSearch frame it finds, so later search
                // frames are never read.
                Vector<String> res = new Vector<>();
                HCIServiceResult_SubscrSearch searchResult = (HCIServiceResult_SubscrSearch) svcResL.get(j).getRes();
                if (searchResult == null) {
                    throw new AssertionError("res == null");
                }

                List<HCISubscrResultIntvl> intvlSubscrL = searchResult.getIntvlSubscrL();
                // Each of the five lists may be null; the loop condition skips it. Ids are
                // appended in a fixed order: intervals, connections, journeys, statistics, RSS.
                // Example: two interval subscriptions and one journey subscription yield three
                // keys, with the interval ids first.
                for (int i = 0; intvlSubscrL != null && i < intvlSubscrL.size(); i++) {
                    HCISubscrResultIntvl intvl = intvlSubscrL.get(i);
                    // Appending the id gives the same text as String.valueOf, so these keys match
                    // the comparison in findHistory and getDisplayValue.
                    res.add(new StringBuilder().append(intvl.getSubscrId()).toString());
                }
                List<HCISubscrResultCon> conSubscrL = searchResult.getConSubscrL();
                for (int i = 0; conSubscrL != null && i < conSubscrL.size(); i++) {
                    HCISubscrResultCon intvl = conSubscrL.get(i);
                    res.add(new StringBuilder().append(intvl.getSubscrId()).toString());
                }
                List<HCISubscrResultJourney> jnySubscrL = searchResult.getJnySubscrL();
                for (int i = 0; jnySubscrL != null && i < jnySubscrL.size(); i++) {
                    HCISubscrResultJourney intvl = jnySubscrL.get(i);
                    res.add(new StringBuilder().append(intvl.getSubscrId()).toString());
                }
                List<HCISubscrResultStatistics> statSubscrL = searchResult.getStatSubscrL();
                for (int i = 0; statSubscrL != null && i < statSubscrL.size(); i++) {
                    HCISubscrResultStatistics intvl = statSubscrL.get(i);
                    res.add(new StringBuilder().append(intvl.getSubscrId()).toString());
                }
                List<HCISubscrResultRSS> rssSubscrL = searchResult.getRssSubscrL();
                for (int i = 0; rssSubscrL != null && i < rssSubscrL.size(); i++) {
                    HCISubscrResultRSS intvl = rssSubscrL.get(i);
                    res.add(new StringBuilder().append(intvl.getSubscrId()).toString());
                }
                return res;
            }
        }

        // sneakyThrow never returns normally. The throw keyword only lets the compiler accept the
        // end of a method that returns a value.
        throw sneakyThrow(new ErrorException(-2, "SubscriptionSearch missing"));
    }

    @Override
    public DateTime getTimeAt(String key, int index)
    {
        // A key with no matching subscription gives null. Otherwise index is not range-checked, so
        // an out-of-range index makes List.get throw.
        HCISubscrEventHistory eventHistory = findHistory(key);
        if (eventHistory != null) {
            List<HCISubscrEventRT> rtEvents = eventHistory.getRtEvents();
            HCISubscrEventRT event = rtEvents.get(index);
            // This reads the event's received timestamp with DateTime.parseIso, whereas getTimeOf
            // reads the event date through ConverterUtils.parseDate.
            return DateTime.parseIso(event.getReceived());
        }
        return null;
    }

    @Override
    public DateTime getTimeOf(String key, int index)
    {
        HCISubscrEventHistory eventHistory = findHistory(key);
        if (eventHistory != null) {
            List<HCISubscrEventRT> rtEvents = eventHistory.getRtEvents();
            HCISubscrEventRT event = rtEvents.get(index);
            return ConverterUtils.parseDate(event.getDate());
        }
        return null;
    }

    public final HCISubscrEventHistory findHistory(String subscriptionId) {
        for (int i = 0; i < subscriptions.size(); i++) {
            HCISubscrDetails ev = subscriptions.get(i);
            // subscriptionId must not be null, or equals throws.
            if (subscriptionId.equals(String.valueOf(ev.getSubscrId()))) {
                // The event history of the first matching subscription is returned, and that
                // history may itself be null.
                return ev.getEventHistory();
            }
        }
        return null;
    }

    @Override
    public int getCount(String key)
    {
        // The count is -1 for every key.
        return -1;
    }

    @Override
    public String getDisplayValue(String key)
    {
        for (int i = 0; i < subscriptions.size(); i++) {
            HCISubscrDetails ev = subscriptions.get(i);
            // The display value is the status's toString. A null key makes equals throw.
            if (key.equals(String.valueOf(ev.getSubscrId()))) {
                return (ev.getStatus().toString());
            }
        }
        return null;
    }

    @Override
    public int getIntValue(String key)
    {
        HCISubscrEventHistory h = findHistory(key);
        // This is the number of realtime events: 0 for an unknown key or a missing event list.
        // Example: three rtEvents give 3.
        int value = 0;
        if ((h != null) && (h.getRtEvents() != null)) {
            value += h.getRtEvents().size();
        }
        return value;
    }

    @Override
    public String getStringAt(String key, int index)
    {
        HCISubscrEventHistory eventHistory = findHistory(key);
        // An index at or above the event count gives null. The event list must be non-null once a
        // history is found.
        if ((eventHistory != null) && (index < eventHistory.getRtEvents().size())) {
            return eventHistory.getRtEvents().get(index).getMsg();
        }
        return null;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of type erasure, the cast to T checks nothing at run time, so the given
        // throwable propagates unchanged. The RuntimeException return type lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }

}
