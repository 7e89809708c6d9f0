package app.push;

import android.content.Context;

import app.connection.request.JourneyRequest;
import de.talnolor.data.Location;

import java.util.List;

/**
 * One connection with times, delays, notes and stop data.
 */
public interface Connection2 {
    int getType();

    String getLabel();

    /**
     * Times are DateTime values. Compare them with equals, which compares millis, or with
     * getMinutes.
     */
    DateTime getDepartureTime();

    Location getTarget();

    String getShortName();

    String getOriginName();

    String getDestinationName();

    DateTime getArrivalTime();

    int[] getValues();

    int getDuration();

    JourneyRequest getRequest();

    boolean isSelected();

    String getRouteName();

    void setStartName(String string);

    void setDescription(String string);

    BannerHost getHost();

    String describe(Context ctx, int idx);

    void setHost(BannerHost host);

    void setEnabled(boolean b);

    void setSelected(boolean b);

    void setRequest(JourneyRequest request);

    DateTime getTimeAt(int a);

    void setFlags(boolean[] value);

    boolean[] getFlags();

    DateTime getEndTime();

    DateTime getStartTime();

    void setTime(DateTime gc);

    void setDuration(int duration);

    /**
     * Sets a time together with a delay in minutes. The sn argument is passed through as given.
     */
    void setTimeWithDelay(DateTime calendar, int delayMin, int sn);

    void setArrivalTimeWithDelay(DateTime calendar, int delayMin, int sn);

    /**
     * Takes a DateTime and returns a DateTime. Any time adjustment depends on the implementation.
     */
    DateTime adjustTime(DateTime gc);

    DateTime getReferenceTime();

    DateTime getDelayedTime();

    List<String> getNotes();

    String getNote();

    int getIndex();

    void setArrivalTime(DateTime gc);

    void setLabel(String label);

    void setNotes(List<String> results);

    DateTime getPlannedTime();

    String getStatus();

    void setNote(String string);

    void setCount(int count);

    void setName(String alias);

    void setAlias(String ident);

    boolean isLocked();

    String getOperatorName();

    void setStop(Stop p);

    Stop getStop();

    boolean matchesName(String line);

    Location getLocation();

    String getTitle();

    boolean isValid();

    boolean isTransfer();

    String getTransportName();

    boolean isDisplayed();

    /**
     * Checks a single flag given as an int.
     */
    boolean hasFlag(int FLAG_BICYCLES);

    int getPosition();

    int getCount();

    String getMessage();

    int getPriority();
}
