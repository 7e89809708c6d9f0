/*
 * Presents one vehicle section of a journey stored in a BinaryReader as a Trip. It is addressed by
 * journey index, section index and a base offset into the per-section realtime records. Only
 * messages are read in the constructor; names, attributes, stops and ratings are read on each call
 * from the section's key/value lookup, a 20-byte section record or per-stop rows. Stop 0 is the
 * departure platform, getStopCount() - 1 the arrival, and the stops between come from rows found
 * via readOffsetStart, readIndexCount, readCount and readEndOffset. The path, label and loading
 * flag are set from outside through setPath, addLabel and the LoadCallback installed by
 * loadDetails.
 */
package app.journey.binary;

import de.talnolor.data.TalnolorDataTypes;

import app.http.TaskFactory;
import app.journey.data.StopLocation;
import app.journey.data.TaggedItemList;
import app.push.DateTime;
import app.push.Icon;
import app.push.IndexedList;
import app.push.Line;
import app.push.Message;
import app.push.Named;
import app.push.RouteIdentity;
import app.push.SimpleLine;
import app.push.Stop;
import app.push.StopInfo;
import app.push.TariffInfo;
import app.push.StageList;
import app.push.Trip;
import app.push.TripDetails;
import app.push.TripInfo;
import app.push.TripPath;
import app.push.ValidityPeriod;
import c.a.r.listener.StateListener;
import app.search.t2.ServiceResult;
import app.util.IconKeyProvider;

import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.Platform;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TrainSection implements Trip {
   /**
    * -1 makes getStartTime search the day flags; any other value is used directly as the start day
    * count.
    */
   public int cachedStopIndex;
   public BinaryReader data;
   public List<Message> messages;
   public TripPath track;
   /**
    * Set through addLabel and returned by getLabelSource.
    */
   public Named fareInfo;
   public int sectionIndex;
   public int journeyIndex;
   /**
    * Starts false; LoadCallback sets it true on onClose and false on notifyLocation, and isArrival
    * returns it.
    */
   public boolean loading;
   public int baseOffset;
   public final IconKeyProvider iconNames;
   public TripDetails stopInfo;

   public TrainSection(BinaryReader data, int journeyIndex, int sectionIndex, int baseOffset, IconKeyProvider iconNames) {
      this.loading = false;
      this.cachedStopIndex = -1;
      this.data = data;
      this.journeyIndex = journeyIndex;
      this.sectionIndex = sectionIndex;
      this.baseOffset = baseOffset;
      this.iconNames = iconNames;
      this.messages = ConverterUtils.readMessages(data, journeyIndex, sectionIndex);
   }

   /**
    * Trims, then removes the first matching prefix once; "  nach Nord " becomes "Nord", and null
    * stays null.
    */
   public static String stripDirection(String direction) {
      if (direction == null) {
         return null;
      } else {
         String[] prefixes = new String[]{"Dir. ", "nach "};
         direction = direction.trim();
         int prefixCount = prefixes.length;

         for(int i = 0; i < prefixCount; ++i) {
            String prefix = prefixes[i];
            if (direction.startsWith(prefix)) {
               return direction.substring(prefix.length());
            }
         }

         return direction;
      }
   }

   @Override
   public TripDetails getPlatform() {
      return this.stopInfo;
   }

   @Override
   public boolean hasContent() {
      boolean result;
      if (this.track != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public String getCode() {
      Hashtable<String, String> lookup = this.data.readLookup(this.journeyIndex, this.sectionIndex);
      return lookup != null ? lookup.get("AdminCode") : null;
   }

   @Override
   public List<String> getAliases() {
      return new ArrayList<>();
   }

   @Override
   public int getOrder() {
      // Only version-six data carries the "Class" key under the attribute index in field 16; a
      // missing, non-numeric or failing lookup gives 0.
      if (!this.data.isVersionSix()) {
         return 0;
      } else {
         BinaryReader reader = this.data;
         int attributeIndex = reader.readIntAt(this.journeyIndex, this.sectionIndex, 16);

         try {
            return Integer.parseInt(reader.findKey(attributeIndex, "Class"));
         } catch (Exception e) {
            return 0;
         }
      }
   }

   @Override
   public String getShortName() {
      return this.getName();
   }

   @Override
   public IndexedList<String> getRemarks() {
      TaggedItemList<String> remarks = new TaggedItemList<>();
      remarks.add(this.getLongName());
      return remarks;
   }

   @Override
   public int getQueryIndex() {
      return 0;
   }

   @Override
   public String getStopName() {
      return this.getDescription();
   }

   @Override
   public String getLongName() {
      return this.getAttribute("Number");
   }

   @Override
   public String getColor() {
      Hashtable<String, String> lookup = this.data.readLookup(this.journeyIndex, this.sectionIndex);
      return lookup != null ? lookup.get("Operator") : null;
   }

   @Override
   public boolean isArrival() {
      return this.loading;
   }

   @Override
   public IndexedList<String> getNeedsFetch() {
      TaggedItemList<String> notes = new TaggedItemList<>();
      notes.add(this.getName());
      return notes;
   }

   @Override
   public IndexedList<String> getWarnings() {
      TaggedItemList<String> warnings = new TaggedItemList<>();
      // The list is empty when getDirection returns null, for example for a "---" direction.
      String direction = this.getDirection();
      if (direction != null) {
         warnings.add(direction);
      }

      return warnings;
   }

   /**
    * Returns the trimmed value, or "" when the lookup, the key or any non-blank text is missing.
    * Callers can therefore test length() without a null check.
    */
   public final String getAttribute(String key) {
      Hashtable<String, String> lookup = this.data.readLookup(this.journeyIndex, this.sectionIndex);
      if (lookup != null) {
         String value = lookup.get(key);
         if (value != null && !value.trim().equals("")) {
            return value.trim();
         }
      }

      return "";
   }

   @Override
   public StopInfo getStop(int index) {
      // Index 0 and the last index come from the section's own departure and arrival fields. Any
      // index between maps to pointIndex = index - 1 in the intermediate rows.
      if (index == 0) {
         return PlatformStop.readPlatform(this.data, this.journeyIndex, this.sectionIndex, this.baseOffset);
      } else if (index == this.getStopCount() - 1) {
         return PlatformStop.readAltPlatform(this.data, this.journeyIndex, this.sectionIndex, this.baseOffset);
      } else {
         BinaryReader reader = this.data;
         int journey = this.journeyIndex;
         int section = this.sectionIndex;
         int pointIndex = index - 1;
         int offset = this.baseOffset;
         // station records are 14 bytes wide
         int stationOffset = reader.readPoint(offset, section, pointIndex) * 14 + reader.readInt(54);
         String name = reader.readString(reader.readShort(stationOffset + 0));
         int stationId = reader.readInt(reader.readPoint(offset, section, pointIndex) * 14 + reader.readInt(54) + 2);
         // The same 14-byte station record holds the name reference at +0, the id at +2 and two
         // coordinate ints at +6 and +10.
         int pointId = reader.readPoint(offset, section, pointIndex);
         int stationTable = reader.readInt(54);
         int[] coordinates = new int[2];
         int coordinateOffset = pointId * 14 + stationTable;
         coordinates[0] = reader.readInt(coordinateOffset + 6);
         coordinates[1] = reader.readInt(coordinateOffset + 10);
         int sectionOffset = reader.readOffsetStart() + offset;
         // The short at +12 of the section record is the first stop row; intermediate stop k uses
         // row firstRow + k.
         int firstRow = reader.readShort(reader.readIndexCount() * section + sectionOffset + 12);
         int row = firstRow + pointIndex;
         // each stop row holds a planned block at +0 and a realtime block at +12
         String altPlatform = reader.readString(reader.readShort(reader.readCount() * row + reader.readEndOffset() + 0 + 4));
         String realAltPlatform = reader.readString(reader.readShort(reader.readCount() * row + reader.readEndOffset() + 12 + 4));
         String platform = reader.readString(reader.readShort(reader.readCount() * row + reader.readEndOffset() + 0 + 6));
         String realPlatform = reader.readString(reader.readShort(reader.readCount() * row + reader.readEndOffset() + 12 + 6));
         Hashtable<String, String> lookup = reader.readLookup(journey, section);
         boolean approxDelay;
         if (lookup != null && "1".equals(lookup.get("approxDelay"))) {
            approxDelay = true;
         } else {
            approxDelay = false;
         }

         int time = reader.readShort(reader.readCount() * row + reader.readEndOffset() + 0 + 2);
         // 65535 marks an absent time and becomes -1.
         if (time == 65535) {
            time = -1;
         }

         int realTime = reader.readShort(reader.readCount() * row + reader.readEndOffset() + 12 + 2);
         // Realtime values are also -1 whenever the reader has no realtime data.
         if (!reader.hasData() || realTime == 65535) {
            realTime = -1;
         }

         int altTime = reader.readShort(reader.readCount() * row + reader.readEndOffset() + 0 + 0);
         if (altTime == 65535) {
            altTime = -1;
         }

         int altRealTime = reader.readShort(reader.readCount() * row + reader.readEndOffset() + 12 + 0);
         if (!reader.hasData() || altRealTime == 65535) {
            altRealTime = -1;
         }

         PlatformStop stop = new PlatformStop(name, stationId, coordinates[0], coordinates[1]);
         stop.approxDelay = approxDelay;
         stop.platform = new Platform(PlatformStop.stripPlatformPrefix(platform));
         boolean platformChanged;
         // A change is flagged only with realtime data, a realtime value other than "---" and a
         // value that differs from the planned one.
         if (reader.hasData() && !"---".equals(realPlatform) && !realPlatform.equals(platform)) {
            platformChanged = true;
         } else {
            platformChanged = false;
         }

         stop.platformChanged = platformChanged;
         // Realtime times go to platformIndex and altPlatformIndex, and planned times to
         // platformType and altIndex.
         stop.platformIndex = realTime;
         stop.platformType = time;
         stop.approxDelayAlt = approxDelay;
         stop.altPlatform = new Platform(PlatformStop.stripPlatformPrefix(altPlatform));
         boolean altPlatformChanged;
         if (reader.hasData() && !"---".equals(realAltPlatform) && !realAltPlatform.equals(altPlatform)) {
            altPlatformChanged = true;
         } else {
            altPlatformChanged = false;
         }

         stop.hasPlatformChange = altPlatformChanged;
         stop.altPlatformIndex = altRealTime;
         stop.altIndex = altTime;
         return stop;
      }
   }

   @Override
   public boolean isOpen() {
      // getStopCount relies on the same test to decide whether intermediate rows exist.
      return this.data.readCount() > 0;
   }

   public final String getFieldString(int fieldOffset) {
      // The journey's table offset is the int at journeyIndex * 12 + 76, and section records are
      // 20 bytes after tableOffset + 74. Example: journey 1 reads the table offset at 88.
      int tableOffset = this.data.readInt(this.journeyIndex * 12 + 74 + 2);
      BinaryReader reader = this.data;
      return reader.readString(reader.readShort(this.sectionIndex * 20 + (tableOffset + 74) + fieldOffset));
   }

   @Override
   public String getCategory() {
      return this.getAttribute("Category");
   }

   @Override
   public RouteIdentity getRouteIdentity() {
      return new StopLocation(RouteIdentity.Source.UNKNOWN, (String)null, this.getDepartureStop(), this.getStartTime());
   }

   @Override
   public IndexedList<TripInfo> getAttributes() {
      return new ConnectionProvider(this.data, this.journeyIndex, this.sectionIndex);
   }

   @Override
   public Icon getIcon() {
      Hashtable<String, String> lookup = this.data.readLookup(this.journeyIndex, this.sectionIndex);
      String iconKey;
      if (lookup != null && lookup.containsKey("Icon")) {
         iconKey = lookup.get("Icon");
      } else {
         // The provider chooses the key from this section when the lookup has no "Icon" entry.
         iconKey = this.iconNames.getIconKey(this);
      }

      // The label falls back from Line to Category to the name; getAttribute returns "" rather
      // than null, so the length checks hold.
      String label = this.getDescription();
      if (label.length() == 0) {
         label = this.getCategory();
      }

      if (label.length() == 0) {
         label = this.getName();
      }

      return new SimpleLine(iconKey, label, this.getName());
   }

   @Override
   public int getMessageCount() {
      return this.messages.size();
   }

   @Override
   public Message getMessage(int index) {
      return this.messages.get(index);
   }

   @Override
   public int getLastIndex() {
      return -1;
   }

   @Override
   public String getName() {
      // Field 10 is the raw name; each pass deletes one space of a double space, so "IC   12"
      // becomes "IC 12".
      String rawName = this.getFieldString(10);
      StringBuilder builder = new StringBuilder(rawName.trim());

      // collapse runs of spaces into single spaces
      while(true) {
         int doubleSpace = builder.toString().indexOf("  ");
         if (doubleSpace == -1) {
            return builder.toString().trim();
         }

         builder.deleteCharAt(doubleSpace);
      }
   }

   @Override
   public String getOperator() {
      return null;
   }

   @Override
   public String getId() {
      return null;
   }

   @Override
   public boolean accept(boolean value) {
      return false;
   }

   @Override
   public int getBoardingIndex() {
      return -1;
   }

   @Override
   public String getDescription() {
      return this.getAttribute("Line");
   }

   @Override
   public Stop getStopAt(int index) {
      return null;
   }

   @Override
   public DateTime getStartTime() {
      // Scans days readLastDay() through readAltCount() inclusive for this journey's flag.
      // Example: 100 and 106 give 7 days, and a flag on day 2 yields day count 102; no flag yields
      // null.
      if (this.cachedStopIndex == -1) {
         int firstDay = this.data.readLastDay();
         int dayCount = this.data.readAltCount() - firstDay + 1;

         int day;
         for(day = 0; day < dayCount && !this.data.hasFlag(this.journeyIndex, day); ++day) {
         }

         return day >= dayCount ? null : DateTime.fromDayCount(firstDay + day);
      } else {
         return DateTime.fromDayCount(this.cachedStopIndex);
      }
   }

   @Override
   public StopInfo getArrivalStop() {
      return PlatformStop.readAltPlatform(this.data, this.journeyIndex, this.sectionIndex, this.baseOffset);
   }

   @Override
   public int getLastPassedStop() {
      return -1;
   }

   @Override
   public int getFirstIndex() {
      return -1;
   }

   @Override
   public TalnolorDataTypes.ChangeRating getChangeRating() {
      // Decodes the same flag bits as the change rating in GisSection: the low three bits at
      // offset 8 of this section's realtime record.
      if (!this.data.hasData()) {
         return TalnolorDataTypes.ChangeRating.NO_INFO;
      } else {
         BinaryReader reader = this.data;
         int sectionOffset = reader.readOffsetStart();
         int offset = this.baseOffset;
         sectionOffset += offset;
         offset = reader.readIndexCount() * this.sectionIndex;
         switch(reader.readInt(sectionOffset + offset + 8) & 7) {
         case 1:
            return TalnolorDataTypes.ChangeRating.IMPOSSIBLE;
         case 2:
            return TalnolorDataTypes.ChangeRating.UNLIKELY;
         case 3:
         default:
            return TalnolorDataTypes.ChangeRating.NO_INFO;
         case 4:
            return TalnolorDataTypes.ChangeRating.REACHABLE;
         case 5:
            return TalnolorDataTypes.ChangeRating.GUARANTEED;
         }
      }
   }

   @Override
   public int getChangeCount() {
      return -1;
   }

   @Override
   public int getDistance() {
      return -1;
   }

   @Override
   public int getDuration() {
      int endTime = this.data.readIntAt(this.journeyIndex, this.sectionIndex, 4);
      int startTime = this.data.readIntAt(this.journeyIndex, this.sectionIndex, 0);
      return ConverterUtils.toDuration(ConverterUtils.timeDifference(endTime, startTime));
   }

   @Override
   public Line getSectionType() {
      return (SimpleLine)this.getIcon();
   }

   @Override
   public StopInfo getDepartureStop() {
      return PlatformStop.readPlatform(this.data, this.journeyIndex, this.sectionIndex, this.baseOffset);
   }

   @Override
   public int getStopCount() {
      // Without rows only departure and arrival exist, so the count is 2. Otherwise the short at
      // +14 of the section record gives the intermediate stops; 5 gives 7, and getStop(6) reads
      // the arrival.
      if (this.data.readCount() <= 0) {
         return 2;
      } else {
         BinaryReader reader = this.data;
         int sectionOffset = reader.readOffsetStart();
         int offset = this.baseOffset;
         return reader.readShort(sectionOffset + offset + reader.readIndexCount() * this.sectionIndex + 14) + 2;
      }
   }

   @Override
   public Named getLabelSource() {
      return this.fareInfo;
   }

   @Override
   public Line getDestination() {
      return this.getSectionType();
   }

   @Override
   public TalnolorDataTypes.ProblemState getProblemState() {
      if (!this.data.hasData()) {
         return TalnolorDataTypes.ProblemState.INTIME;
      } else {
         BinaryReader reader = this.data;
         int sectionOffset = reader.readOffsetStart();
         int offset = this.baseOffset;
         sectionOffset += offset;
         offset = reader.readIndexCount() * this.sectionIndex;
         int flags = reader.readInt(sectionOffset + offset + 8);
         // Bit 16 or bit 32 of the section flags means CANCEL; without realtime data the state is
         // INTIME.
         return (flags & 32) == 32 || (flags & 16) == 16 ? TalnolorDataTypes.ProblemState.CANCEL : TalnolorDataTypes.ProblemState.INTIME;
      }
   }

   @Override
   public String getDirection() {
      String direction;
      // Version-six data keeps the direction under the "Direction" key; older data uses field 16
      // of the section record. "---" becomes null either way.
      if (this.data.isVersionSix()) {
         BinaryReader reader = this.data;
         int attributeIndex = reader.readIntAt(this.journeyIndex, this.sectionIndex, 16);
         String rawDirection = reader.findKey(attributeIndex, "Direction");
         direction = stripDirection(rawDirection);
      } else if (this.getFieldString(16) != null) {
         direction = stripDirection(this.getFieldString(16).trim());
      } else {
         direction = null;
      }

      if ("---".equals(direction)) {
         direction = null;
      }

      return direction;
   }

   @Override
   public TripPath getPath() {
      return this.track;
   }

   @Override
   public TariffInfo getTariff() {
      return null;
   }

   @Override
   public int getTransferCount() {
      return -1;
   }

   @Override
   public void setPath(TripPath path) {
      this.track = path;
   }

   @Override
   public void loadDetails(TaskFactory taskFactory, StateListener listener) {
      // The callback wraps the listener so the loading flag is updated before the listener hears
      // the result.
      taskFactory.createDataTask(true, this, new TrainSection.LoadCallback(listener)).execute(new Void[0]);
   }

   @Override
   public boolean isCancelled() {
      // Returns false only when "ABO" equals "no" ignoring case; a missing lookup or key gives
      // true.
      Hashtable<String, String> lookup = this.data.readLookup(this.journeyIndex, this.sectionIndex);
      String abo;
      if (lookup != null && lookup.get("ABO") != null) {
         abo = lookup.get("ABO");
         if (abo.equalsIgnoreCase("no")) {
            return false;
         }
      }

      return true;
   }

   @Override
   public int getDepartureIndex() {
      return 0;
   }

   @Override
   public boolean isRealtime() {
      return true;
   }

   @Override
   public boolean isMain() {
      return true;
   }

   @Override
   public void addLabel(Named label) {
      this.fareInfo = label;
   }

   @Override
   public IndexedList<ValidityPeriod> getRoutes() {
      return new TaggedItemList<>();
   }

   @Override
   public void load(TaskFactory taskFactory, StateListener listener) {
      BinaryReader reader = this.data;
      // The detail task gets a PlnConnection over the same reader and journey, plus this section's
      // index.
      taskFactory.createDetailTask(reader, new PlnConnection(reader, this.journeyIndex, this.iconNames), this.sectionIndex, this, listener).execute(new Void[0]);
   }

   @Override
   public StageList getStopInfo() {
      return null;
   }

   @Override
   public String getOriginName() {
      return null;
   }

   /**
    * Forwards both events to the wrapped listener after setting the owning section's loading flag.
    */
   public class LoadCallback implements StateListener {
      public StateListener delegate;

      public LoadCallback(StateListener delegate) {
         this.delegate = delegate;
      }

      @Override
      public void notifyLocation(ServiceResult result) {
         TrainSection.this.loading = false;
         this.delegate.notifyLocation(result);
      }

      @Override
      public void onClose() {
         TrainSection.this.loading = true;
         this.delegate.onClose();
      }
   }
}
