/*
 * Wraps the first service frame of an HCIResult as a list of WellaLin journeys, implementing Walk
 * and ItemGroup. The global messages are collected once in the constructor. Journeys are built on
 * demand in get, each time from frame 0 and never cached. isDelayed supplies the flag handed to
 * each journey.
 */
package app.talnolor.convert;

import app.push.DateTime;
import app.push.ItemGroup;
import app.push.Lane;
import app.push.Message;
import app.push.MessageSource;
import app.push.StopInfo;
import app.push.Walk;
import app.search.t2.ServiceResult;
import app.stationtable4.StationTableQuery;

import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_WellaLin;
import de.talnolor.hci.model.HCIWellaLinType;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class WellaLinResult implements Walk, ItemGroup
{
    public HCIServiceResult_WellaLin wellaLin;
    public HCIResult result;
    public StationTableQuery context;
    public List<Message> messages;

    public WellaLinResult(StationTableQuery query, HCIResult result)
    {
        this.context = query;
        this.result = result;
        // Only frame 0 is used. A result of another type makes the cast throw. A null result
        // leaves wellaLin null, which gives size 0 and no messages.
        this.wellaLin = (HCIServiceResult_WellaLin) result.getSvcResL().get(0).getRes();
        this.messages = new ArrayList<>();
        if (wellaLin != null)
            ConverterUtils.addMessages(messages, wellaLin.getGlobMsgL(), wellaLin.getCommon(), true, null);
    }

    @Override
    public List<? extends MessageSource> getChildren()
    {
        // Yields one end stop per journey. Each call to get builds a new WellaLinJourney and
        // JourneyStop.
        List<StopInfo> res = new ArrayList<>();

        for (int i = 0; i < size(); i++) {
            res.add(get(i).getEnd());
        }

        return res;
    }

    @Override
    public StationTableQuery getSection()
    {
        return context;
    }

    @Override
    public boolean isDelayed()
    {
        // A DEP type gives true. The query's departureFlag is used only when there is no WellaLin
        // result.
        return (wellaLin != null ) ? (wellaLin.getType() == HCIWellaLinType.DEP) : context.departureFlag;
    }

    @Override
    public Lane get(int idx) {
        // The isDelayed value becomes the journey's isArrival. Example: a DEP result gives true,
        // so each stop reports its departure-side fields.
        return new WellaLinJourney(result, 0, idx, isDelayed());
    }

    @Override
    public Message getMessage(int index) {
        return messages.get(index);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public boolean isCompleted()
    {
        return false;
    }

    @Override
    public DateTime getRange()
    {
        return null;
    }

    @Override
    public ServiceResult getStops()
    {
        // The service result is built from the error field of frame 0, the same frame the journeys
        // come from.
        return ConverterUtils.createServiceResult(result, result.getSvcResL().get(0).getErr());
    }

    @Override
    public int size()
    {
        // With no WellaLin result the size is 0, so getChildren and the loops over get stay empty.
        return (wellaLin != null) ? wellaLin.getJnyL().size() : 0;
    }

}
