/*
 * Presents one non-vehicle section of a journey, held in BinaryReader data and addressed by
 * journey and section index, as a Transfer. The constructor reads the section's messages. For the
 * first or last walk, bike or car section it also builds the navigation elements and the drawn
 * path from one track block: a 2-byte point count, that many 8-byte coordinate pairs, then the
 * waypoint table. getWaypointBase locates that table, and each inner Waypoint rereads its record
 * on every getter call. Type, icon, times and platforms are read on demand, so only messages,
 * waypoints and track are held.
 */
package app.journey.binary;

import de.talnolor.data.TalnolorDataTypes;

import app.format.UiHelpers;
import app.journey.data.Station;
import app.journey.data.TaggedItemList;
import app.push.Details;
import app.push.Icon;
import app.push.IndexedList;
import app.push.Line;
import app.push.Message;
import app.push.RouteSegment;
import app.push.NavigationElement;
import app.push.SimpleLine;
import app.push.StopInfo;
import app.push.Transfer;
import app.push.TripInfo;
import app.push.TripPath;
import c.a.r.listener.StateListener;
import app.http.TaskFactory;
import app.search.t2.ServiceResult;
import app.util.IconKeyProvider;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.IVGisType;

import app.convert.ConverterUtils;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class GisSection implements Transfer {
   public final BinaryReader data;
   public final int journeyIndex;
   public final int sectionIndex;
   public final int baseOffset;
   public final IconKeyProvider iconNames;
   /**
    * Read once in the constructor; getMessageCount and getMessage index into it directly.
    */
   public List<Message> messages;
   /**
    * Set by the constructor for sections that pass isBikeable, or later through setSegments;
    * hasSegments reports whether it is non-null.
    */
   public Vector<NavigationElement> waypoints;
   /**
    * Built from the coordinate pairs when there is at least one point, or replaced through
    * setPath; hasContent reports whether it is non-null.
    */
   public TripPath track;

   public GisSection(BinaryReader data, int journeyIndex, int sectionIndex, int baseOffset, IconKeyProvider iconNames) {
      this.data = data;
      this.journeyIndex = journeyIndex;
      this.sectionIndex = sectionIndex;
      this.baseOffset = baseOffset;
      this.iconNames = iconNames;
      this.messages = ConverterUtils.readMessages(data, journeyIndex, sectionIndex);
      // Only the first or last section of a journey, and only of a walk, bike or car type, gets
      // waypoints and a track; for all others both stay null, so hasContent and hasSegments report
      // false.
      if (this.isBikeable()) {
         this.waypoints = new Vector<>();
         // flag bit at offset 66 selects the waypoint table over a single via name
         boolean hasWaypointTable = (this.data.readInt(66) & 1) == 1;
         int count;
         if (hasWaypointTable) {
            hasWaypointTable = (this.data.readInt(66) & 1) == 1;
            if (hasWaypointTable) {
               // The table's entry count is read only when the global int at 62 and the section's
               // field 14 are both positive; otherwise the list stays empty.
               count = 0;
               if (this.data.readInt(62) > 0) {
                  if (this.data.readIntAt(this.journeyIndex, this.sectionIndex, 14) > 0) {
                     count = this.data.readShort(this.getWaypointBase() + 0);
                  } else {
                     count = 0;
                  }
               }
            } else {
               count = 0;
            }

            int index = 0;

            while(true) {
               if (index >= count) {
                  break;
               }

               this.waypoints.add(new GisSection.Waypoint(index));
               ++index;
            }
         } else {
            // Without the table, field 12 of the section becomes a single Station entry; a null or
            // empty string leaves the list empty.
            String viaName = this.data.readStringAt(this.journeyIndex, this.sectionIndex, 12);
            if (viaName != null && viaName.length() > 0) {
               this.waypoints.add(new Station(viaName));
            }
         }

         // getWaypointCount gives the number of coordinate pairs here, not the number of table
         // entries, so a via-name section can still get a track.
         if (this.getWaypointCount() != 0) {
            Vector<GeoPoint> points = new Vector<>();
            // Example: field 14 = 100 and int at 62 = 500 put point 0 at 602 (x) and 606 (y), and
            // point 1 at 610 and 614.
            int trackOffset = this.data.readIntAt(this.journeyIndex, this.sectionIndex, 14);
            int pointIndex = 0;

            while(true) {
               if (pointIndex >= this.getWaypointCount()) {
                  // The whole track becomes one RouteSegment, styled with the line that
                  // getSectionType builds from the icon.
                  Line line = this.getSectionType();
                  TripPath.Builder builder = new TripPath.Builder();
                  builder.addSection(new RouteSegment(points, line));
                  this.track = builder.build();
                  break;
               }

               // coordinates are stored as 8-byte pairs after the count field
               int x = this.data.readInt(trackOffset + this.data.readInt(62) + 2 + pointIndex * 8 + 0);
               int y = this.data.readInt(trackOffset + this.data.readInt(62) + 2 + pointIndex * 8 + 4);
               // GeoPoint receives the second stored int first and the first stored int second.
               points.add(new GeoPoint(y, x));
               ++pointIndex;
            }
         }
      }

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
   public boolean hasSegments() {
      boolean result;
      if (this.waypoints != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Returns 0 when the global int at 62 is 0; otherwise reads the short at the track start (field
    * 14) plus that int. Both the track loop and getWaypointBase use it to step over the 8-byte
    * pairs.
    */
   public final int getWaypointCount() {
      return this.data.readInt(62) == 0 ? 0 : this.data.readShort(this.data.readIntAt(this.journeyIndex, this.sectionIndex, 14) + this.data.readInt(62) + 0);
   }

   @Override
   public boolean isBikeable() {
      // The section count is the short at journeyIndex * 12 + 80, so journey 2 reads offset 104.
      // Only index 0 and count - 1 qualify, and then only for WALK, BIKE or CAR types.
      int sectionCount = this.data.readShort(this.journeyIndex * 12 + 74 + 6);
      boolean result;
      if ((this.sectionIndex == 0 || this.sectionIndex == sectionCount - 1) && this.getType() != TalnolorDataTypes.IVGisType.TRANSFER && this.getType() != TalnolorDataTypes.IVGisType.DEVIATION && this.getType() != TalnolorDataTypes.IVGisType.UNKNOWN) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public void setPath(TripPath path) {
      this.track = path;
   }

   @Override
   public void load(TaskFactory taskFactory, StateListener listener) {
      // Completes at once with an UNKNOWN status and empty text; no task is started for this kind
      // of section.
      listener.notifyLocation(new ServiceResult(ServiceResult.Status.UNKNOWN, ""));
   }

   @Override
   public IndexedList<TripInfo> getAttributes() {
      return new ConnectionProvider(this.data, this.journeyIndex, this.sectionIndex);
   }

   @Override
   public int getBoardingIndex() {
      return -1;
   }

   @Override
   public int getDepartureIndex() {
      return 0;
   }

   @Override
   public Icon getIcon() {
      // An "Icon" entry in the section lookup wins. Otherwise the type's name is mapped through
      // the IconKeyProvider, and a missing key becomes the empty string.
      Hashtable<String, String> lookup = this.data.readLookup(this.journeyIndex, this.sectionIndex);
      String iconKey;
      if (lookup != null && lookup.containsKey("Icon")) {
         iconKey = lookup.get("Icon");
      } else {
         IconKeyProvider provider = this.iconNames;
         if (provider == null) {
            throw null;
         }

         iconKey = provider.lookupKey(this.getType().toString());
         if (iconKey == null) {
            iconKey = "";
         }
      }

      return new SimpleLine(iconKey, "", (String)null, UiHelpers.getLineStyle(this));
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
   public boolean isWalkable() {
      return false;
   }

   @Override
   public boolean isCarAllowed() {
      // Returns true only when the lookup exists and its "Hide" entry is exactly "1"; a missing
      // lookup, a missing key or any other value gives false.
      Hashtable<String, String> lookup = this.data.readLookup(this.journeyIndex, this.sectionIndex);
      String hide;
      if (lookup != null && lookup.get("Hide") != null) {
         hide = lookup.get("Hide");
         if (hide.equals("1")) {
            return true;
         }
      }

      return false;
   }

   @Override
   public TalnolorDataTypes.IVGisType getType() {
      // Field 8 holds the section kind: 3 is TRANSFER, 1 is a routed section, 4 is DEVIATION and
      // any other value is UNKNOWN.
      int sectionType = this.data.readIntAt(this.journeyIndex, this.sectionIndex, 8);
      if (sectionType == 3) {
         return TalnolorDataTypes.IVGisType.TRANSFER;
      } else if (sectionType == 1) {
         Hashtable<String, String> lookup = this.data.readLookup(this.journeyIndex, this.sectionIndex);
         if (lookup != null && lookup.containsKey("GisRoutingType")) {
            String routingType = lookup.get("GisRoutingType");
            byte routingIndex = -1;
            // The hash is checked first and equals confirms it: FOOT maps to 0, BIKE to 1 and CAR
            // to 2. Any other string, such as "BUS", keeps -1 and falls to WALK, as a missing key
            // does.
            int hash = routingType.hashCode();
            if (hash != 66484) {
               if (hash != 2038753) {
                  if (hash == 2163822 && routingType.equals("FOOT")) {
                     routingIndex = 0;
                  }
               } else if (routingType.equals("BIKE")) {
                  routingIndex = 1;
               }
            } else if (routingType.equals("CAR")) {
               routingIndex = 2;
            }

            switch(routingIndex) {
            case 0:
               return TalnolorDataTypes.IVGisType.WALK;
            case 1:
               return TalnolorDataTypes.IVGisType.BIKE;
            case 2:
               return TalnolorDataTypes.IVGisType.CAR;
            default:
               return TalnolorDataTypes.IVGisType.WALK;
            }
         } else {
            return TalnolorDataTypes.IVGisType.WALK;
         }
      } else {
         return sectionType == 4 ? TalnolorDataTypes.IVGisType.DEVIATION : TalnolorDataTypes.IVGisType.UNKNOWN;
      }
   }

   @Override
   public String getName() {
      return null;
   }

   @Override
   public boolean accept(boolean value) {
      return false;
   }

   @Override
   public StopInfo getArrivalStop() {
      return PlatformStop.readAltPlatform(this.data, this.journeyIndex, this.sectionIndex, this.baseOffset);
   }

   @Override
   public TalnolorDataTypes.ChangeRating getChangeRating() {
      // Without realtime data the rating is NO_INFO. Otherwise the low three bits of the flags int
      // at offset 8 of this section's record are used; flags 44 gives 44 & 7 = 4, REACHABLE, while
      // 0, 3, 6 and 7 give NO_INFO.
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
   public int getFirstIndex() {
      return -1;
   }

   @Override
   public int getDistance() {
      return -1;
   }

   @Override
   public int getDuration() {
      // Field 4 holds the end time and field 0 the start; the end is passed first to
      // timeDifference.
      int endTime = this.data.readIntAt(this.journeyIndex, this.sectionIndex, 4);
      int startTime = this.data.readIntAt(this.journeyIndex, this.sectionIndex, 0);
      return ConverterUtils.toDuration(ConverterUtils.timeDifference(endTime, startTime));
   }

   @Override
   public Line getSectionType() {
      // getIcon always builds a SimpleLine, so this cast holds; getDestination returns the same
      // object.
      return (SimpleLine)this.getIcon();
   }

   @Override
   public StopInfo getDepartureStop() {
      return PlatformStop.readPlatform(this.data, this.journeyIndex, this.sectionIndex, this.baseOffset);
   }

   @Override
   public Line getDestination() {
      return this.getSectionType();
   }

   @Override
   public Vector<NavigationElement> getSegments() {
      return this.waypoints;
   }

   @Override
   public TripPath getPath() {
      return this.track;
   }

   /**
    * Offset of the waypoint table's count field, which skips the 2-byte point count and 8 bytes
    * per point. Example: track start 100, int at 62 = 500 and 3 points give 500 + 100 + 2 + 24 =
    * 626.
    */
   public final int getWaypointBase() {
      int trackOffset = this.data.readIntAt(this.journeyIndex, this.sectionIndex, 14);
      int pointsStart = this.data.readInt(62) + trackOffset + 2;
      return this.getWaypointCount() * 8 + pointsStart;
   }

   @Override
   public void setSegments(Vector<NavigationElement> segments) {
      this.waypoints = segments;
   }

   @Override
   public String getTransferTag() {
      return null;
   }

   @Override
   public int getTransferCount() {
      return -1;
   }

   @Override
   public Details getHint() {
      return null;
   }

   @Override
   public boolean isCancelled() {
      return false;
   }

   /**
    * Holds only its table position. Each getter reads the record at base + 2 + index * 12, whose
    * shorts are: +0 title, +2 sort order, +4 priority, +6 name and +8 description. Example: base
    * 626 and index 1 put the record at 640 and the name reference at 646.
    */
   public class Waypoint implements NavigationElement {
      public final int index;

      public Waypoint(int index) {
         this.index = index;
      }

      // waypoint records are 12 bytes wide and follow the 2-byte count
      @Override
      public String getDescription() {
         BinaryReader reader = GisSection.this.data;
         int base = GisSection.this.getWaypointBase();
         int waypoint = this.index;
         String description = reader.readString(reader.readShort(base + 2 + waypoint * 12 + 8));
         // The "---" marker maps to null here and in getName; getTitle returns the string
         // unchanged.
         return "---".equals(description) ? null : description;
      }

      @Override
      public int getSortOrder() {
         BinaryReader reader = GisSection.this.data;
         int base = GisSection.this.getWaypointBase();
         int waypoint = this.index;
         return reader.readShort(base + 2 + waypoint * 12 + 2);
      }

      @Override
      public IndexedList<TripInfo> getAttributes() {
         return new TaggedItemList<>();
      }

      @Override
      public String getName() {
         BinaryReader reader = GisSection.this.data;
         int base = GisSection.this.getWaypointBase();
         int waypoint = this.index;
         String name = reader.readString(reader.readShort(base + 2 + waypoint * 12 + 6));
         return "---".equals(name) ? null : name;
      }

      @Override
      public int getPriority() {
         BinaryReader reader = GisSection.this.data;
         int base = GisSection.this.getWaypointBase();
         return reader.readShort(base + 2 + this.index * 12 + 4);
      }

      @Override
      public String getTitle() {
         BinaryReader reader = GisSection.this.data;
         int base = GisSection.this.getWaypointBase();
         int waypoint = this.index;
         return reader.readString(reader.readShort(base + 2 + waypoint * 12 + 0));
      }

      @Override
      public int getDistance() {
         return 0;
      }

      @Override
      public Message getMessage(int index) {
         return null;
      }

      @Override
      public int getMessageCount() {
         return 0;
      }
   }
}
