/*
 * Presents one journey from a WellaLin service result as a Lane. The journey is picked by service
 * result index and journey index, and the result's common tables go to the Journey superclass. Its
 * only stop is a JourneyStop on the same journey's stbStop. The single isArrival flag drives both
 * that stop's side and how dirTxt is exposed.
 */
package app.talnolor.convert;

import app.http.TaskFactory;
import app.journey.data.Attribute;
import app.journey.data.TaggedItemList;
import app.push.DateTime;
import app.push.IndexedList;
import app.push.Lane;
import app.push.StopInfo;
import app.push.TripInfo;
import c.a.r.listener.StateListener;

import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.hci.model.HCIJourneyRemark;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_WellaLin;

import app.convert.ConverterUtils;

import java.util.List;

public class WellaLinJourney extends Journey implements Lane
{
    public boolean isArrival;

    public StopInfo stopInfo;

    public WellaLinJourney(HCIResult result, int svcResIdx, int jnyL, boolean isArrival) {
        // The frame at svcResIdx must hold an HCIServiceResult_WellaLin, or the cast throws
        // ClassCastException. The frame is fetched twice: once for the journey and once for
        // common.
        super(((HCIServiceResult_WellaLin) result.getSvcResL().get(svcResIdx).getRes()).getJnyL().get(jnyL),
                ((HCIServiceResult_WellaLin) result.getSvcResL().get(svcResIdx).getRes()).getCommon());
        this.isArrival = isArrival;
        // This uses the common and journey set up by the superclass, so it has to follow super.
        // isArrival is passed as JourneyStop's isDeparture: when it is true, the stop answers from
        // its D* departure fields.
        this.stopInfo = new JourneyStop(common, journey, isArrival);
    }


    @Override
    public DateTime getRange()
    {
        return ConverterUtils.parseDate(journey.getDate());
    }

    @Override
    public void loadDetails(TaskFactory taskFactory, StateListener listener) {
        // Loading is delegated to a data task created for this journey, which is executed at once.
        taskFactory.createDataTask(false, this, listener).execute();
    }

    @Override
    public IndexedList<TripInfo> getAttributes() {
        TaggedItemList<TripInfo> result = new TaggedItemList<>();
        List<HCIJourneyRemark> remL = journey.getRemL();
        // Unlike JourneyStop.getAttributes, remarks here come from the journey itself and are
        // resolved by remX. Only type A remarks are kept.
        for (HCIJourneyRemark rem : remL) {
            HCIRemark remark = ConverterUtils.get(common.getRemL(), rem.getRemX());
            if (remark.getType() == HCIRemarkType.A) {
                result.add(new Attribute(remark.getCode(), remark.getTxtN(), remark.getPrio()));
            }
        }
        return result;
    }

    @Override
    public String getDirection()
    {
        // dirTxt serves as the direction when isArrival is true and as the origin name otherwise;
        // the other getter returns null.
        return isArrival ? journey.getDirTxt() : null;
    }

    @Override
    public String getOriginName()
    {
        return !isArrival ? journey.getDirTxt() : null;
    }

    @Override
    public StopInfo getEnd()
    {
        return stopInfo;
    }

    @Override
    public ProblemState getProblemState()
    {
        // Stop-level cancellation counts first: a present but false DInR or AOutR, or either
        // cancel flag. Journey-level isCncl is checked next. Only CANCEL and INTIME are ever
        // returned.
        if ((journey.getStbStop().getDInR() != null && !journey.getStbStop().getDInR()) ||
                (journey.getStbStop().getAOutR() != null && !journey.getStbStop().getAOutR()) ||
                journey.getStbStop().getDCncl() || journey.getStbStop().getACncl()) {
            return ProblemState.CANCEL;
        }
        if (journey.getIsCncl())
            return ProblemState.CANCEL;

        return ProblemState.INTIME;
    }
}
