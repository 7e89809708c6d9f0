/*
 * Adapts the first section of a parsed connection to the Lane interface, so code that lists or
 * shows lanes can treat it like any other lane. The constructor takes the connection's date and
 * its section 0. Nearly every getter then forwards to that section, and the rest return fixed
 * answers such as no messages, no tariff, no id and not cancelled. getDirection falls back to the
 * arrival stop's name, and loadDetails hands the section to a data task built by the caller's
 * factory.
 */
package app.journey.binary;

import app.push.DateTime;
import app.push.Icon;
import app.push.IndexedList;
import app.push.Lane;
import app.push.Line;
import app.push.Message;
import app.push.RouteIdentity;
import app.push.StageList;
import app.push.StopInfo;
import app.push.TariffInfo;
import app.push.TripDetails;
import app.push.TripInfo;
import app.journey.data.TaggedItemList;
import c.a.r.listener.StateListener;
import app.http.TaskFactory;

import de.talnolor.data.TalnolorDataTypes;

import java.util.ArrayList;
import java.util.List;

public class JourneyStop implements Lane {
  /**
   * Section 0 of the connection, set once in the constructor and read by nearly every getter, so
   * later changes to its state show through them.
   */
  public final TrainSection source;
  public final DateTime timeInfo;

  /**
   * The reader and the local index are not used; only the connection's date and section 0
   * are read.
   */
  public JourneyStop(BinaryReader reader, PlnConnection connection) {
    int index = connection.index;
    this.timeInfo = connection.getDate();
    // Section 0 must be a TrainSection, or this cast throws a ClassCastException.
    this.source = (TrainSection) connection.getSection(0);
  }

  @Override
  public TripDetails getPlatform() {
    return source.stopInfo;
  }

  @Override
  public String getCode() {
    return source.getCode();
  }

  @Override
  public List<String> getAliases() {
    // A new empty list on each call, so a caller that adds to it changes nothing here.
    return new ArrayList<>();
  }

  @Override
  public int getOrder() {
    return source.getOrder();
  }

  @Override
  public String getShortName() {
    // Gives the same text as getName.
    return getName();
  }

  @Override
  public String getStopName() {
    return source.getDescription();
  }

  @Override
  public String getLongName() {
    return source.getLongName();
  }

  @Override
  public String getColor() {
    return source.getColor();
  }

  @Override
  public DateTime getRange() {
    return this.timeInfo;
  }

  @Override
  public String getOperator() {
    return null;
  }

  @Override
  public void loadDetails(TaskFactory factory, StateListener listener) {
    factory.createDataTask(true, source, listener).execute(new Void[0]);
  }

  @Override
  public String getCategory() {
    return source.getCategory();
  }

  @Override
  public RouteIdentity getRouteIdentity() {
    return source.getRouteIdentity();
  }

  @Override
  public IndexedList<TripInfo> getAttributes() {
    return new TaggedItemList<>();
  }

  @Override
  public Icon getIcon() {
    return source.getIcon();
  }

  @Override
  public String getName() {
    return source.getName();
  }

  @Override
  public boolean isArrival() {
    // Reflects the section's loading flag, which the data task started in loadDetails can change.
    return source.loading;
  }

  @Override
  public String getDescription() {
    return source.getDescription();
  }

  @Override
  public String getOriginName() {
    TrainSection trainSection = this.source;
    // Reads through the departure stop and its location; if either is null, this ends in a
    // NullPointerException.
    return trainSection.getDepartureStop().getLocation().getName();
  }

  @Override
  public StopInfo getEnd() {
    return source.getDepartureStop();
  }

  @Override
  public Line getSectionType() {
    return source.getSectionType();
  }

  @Override
  public Line getDestination() {
    return source.getSectionType();
  }

  @Override
  public TalnolorDataTypes.ProblemState getProblemState() {
    return source.getProblemState();
  }

  @Override
  public String getDirection() {
    // Example: a section whose direction is "" yields the arrival stop's location name, while a
    // non-empty direction such as "North" is returned as is.
    String name = source.getDirection();
    // falls back to the name of the arrival stop
    return name == null || name.isEmpty() ? source.getArrivalStop().getLocation().getName() : name;
  }

  /**
   * From here on the Lane answers are fixed: never cancelled, no messages, no tariff, stop list or
   * id, and always marked main.
   */
  @Override
  public boolean isCancelled() {
    return false;
  }

  @Override
  public Message getMessage(int index) {
    return null;
  }

  @Override
  public int getMessageCount() {
    return 0;
  }

  @Override
  public TariffInfo getTariff() {
    return null;
  }

  @Override
  public boolean isMain() {
    return true;
  }

  @Override
  public StageList getStopInfo() {
    return null;
  }

  @Override
  public String getId() {
    return null;
  }
}
