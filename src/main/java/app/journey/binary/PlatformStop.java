/*
 * Builds stop entries for a journey from a packed binary record set, with one static reader for
 * each half of the stop data. Both readers take the location from a table whose base is the int at
 * offset 54. Each 14-byte entry in that table holds a short passed to readString for the name, a
 * type int, and x and y ints. The readers then read a platform name, a planned platform name and a
 * per-row short, and compare the two names to set a change flag. readAltPlatform fills only the
 * alt fields and readPlatform only the others, so each returned stop carries one half.
 */
package app.journey.binary;

import app.push.IndexedList;
import app.push.Message;
import app.push.StopInfo;
import app.push.TripInfo;
import app.journey.data.TaggedItemList;

import de.talnolor.data.Location;
import de.talnolor.data.Platform;

import java.util.Hashtable;

public class PlatformStop implements StopInfo {
  /**
   * Set only by readPlatform, true when the lookup entry approxDelay is "1"; isVisible returns it.
   */
  public boolean approxDelay;

  /**
   * The same lookup flag, set by readAltPlatform; isAdditional returns it.
   */
  public boolean approxDelayAlt;

  public int altIndex;

  public Platform altPlatform;

  public int altPlatformIndex;

  public boolean hasPlatformChange;

  public Location location;

  public Platform platform;

  public int platformIndex;

  public boolean platformChanged;

  public int platformType;

  /**
   * A type of 0 is stored on the location as 2; every other type is kept.
   */
  public PlatformStop(String name, int type, int x, int y) {
    this.location = new Location(name, type, x, y);
    if (type == 0)
      this.location.setType(2); 
  }

  public static PlatformStop readAltPlatform(BinaryReader reader, int index, int depth, int baseOffset) {
    boolean useFar;
    String plannedPlatformName, platformName;
    int base;
    // Per-row key/value table; when it is null the approx flag stays false.
    Hashtable<String, String> lookup = reader.readLookup(index, depth);
    // Column 2 of the row indexes the location table, and the entry starts at that index times 14
    // plus the table base. Example: index 5 with base 1000 gives 1070, so the name short is at
    // 1070, the type at 1072, x at 1076 and y at 1080.
    int off = reader.readIntAt(index, depth, 2) * 14 + reader.readInt(54);
    String name = reader.readString(reader.readShort(off + 0));
    int type = reader.readInt(reader.readIntAt(index, depth, 2) * 14 + reader.readInt(54) + 2);
    int coordIndex = reader.readIntAt(index, depth, 2);
    base = reader.readInt(54);
    int[] coords = new int[2];
    base = coordIndex * 14 + base;
    coords[0] = reader.readInt(base + 6);
    coords[1] = reader.readInt(base + 10);
    // Only when column 8 holds 2 is the platform name read from column 12; otherwise it is the
    // empty string.
    if (reader.readIntAt(index, depth, 8) == 2) {
      useFar = true;
    } else {
      useFar = false;
    } 
    if (useFar) {
      platformName = reader.readStringAt(index, depth, 12);
    } else {
      platformName = "";
    } 
    // Without extra data the planned name equals the actual one, which later leaves the change
    // flag false.
    if (reader.hasData()) {
      base = reader.readOffsetStart() + baseOffset;
      base = reader.readIndexCount() * depth + base;
      plannedPlatformName = reader.readString(reader.readShort(base + 4));
    } else {
      plannedPlatformName = platformName;
    } 
    boolean approx = (lookup != null && "1".equals(lookup.get("approxDelay")));
    coordIndex = reader.readIntAt(index, depth, 0);
    base = reader.readOffsetStart() + baseOffset;
    base = reader.readIndexCount() * depth + base;
    // Takes the short at offset 0 of the block at readOffsetStart plus baseOffset plus
    // readIndexCount times depth. A stored 65535 becomes -1, and -1 is also used whenever hasData
    // is false.
    base = reader.readShort(base + 0);
    if (reader.hasData()) {
      if (base == 65535) {
        base = -1;
      } 
    } else {
      base = -1;
    } 
    PlatformStop stop = new PlatformStop(name, type, coords[0], coords[1]);
    stop.approxDelayAlt = approx;
    stop.altPlatform = new Platform(stripPlatformPrefix(platformName));
    // The change test compares the unstripped names. "---" or an exact match means no change, so a
    // planned "3" against an actual "Gl. 3" still counts as changed.
    if ("---".equals(plannedPlatformName) || plannedPlatformName.equals(platformName)) {
      useFar = false;
    } else {
      useFar = true;
    } 
    stop.hasPlatformChange = useFar;
    stop.altPlatformIndex = base;
    stop.altIndex = coordIndex;
    return stop;
  }

  public static PlatformStop readPlatform(BinaryReader reader, int index, int depth, int baseOffset) {
    boolean useFar;
    String plannedPlatformName, platformName;
    int base;
    reader.readShort(index * 12 + 74 + 6);
    Hashtable<String, String> lookup = reader.readLookup(index, depth);
    // Same steps as readAltPlatform, with different positions: the location comes from column 6,
    // the platform name from column 14, the planned name from offset 6, the per-row short from
    // offset 2, and the stored column from column 4.
    int off = reader.readIntAt(index, depth, 6) * 14 + reader.readInt(54);
    String name = reader.readString(reader.readShort(off + 0));
    int type = reader.readInt(reader.readIntAt(index, depth, 6) * 14 + reader.readInt(54) + 2);
    int coordIndex = reader.readIntAt(index, depth, 6);
    base = reader.readInt(54);
    int[] coords = new int[2];
    base = coordIndex * 14 + base;
    coords[0] = reader.readInt(base + 6);
    coords[1] = reader.readInt(base + 10);
    if (reader.readIntAt(index, depth, 8) == 2) {
      useFar = true;
    } else {
      useFar = false;
    } 
    if (useFar) {
      platformName = reader.readStringAt(index, depth, 14);
    } else {
      platformName = "";
    } 
    if (reader.hasData()) {
      base = reader.readOffsetStart() + baseOffset;
      base = reader.readIndexCount() * depth + base;
      plannedPlatformName = reader.readString(reader.readShort(base + 6));
    } else {
      plannedPlatformName = platformName;
    } 
    boolean approx = (lookup != null && "1".equals(lookup.get("approxDelay")));
    coordIndex = reader.readIntAt(index, depth, 4);
    base = reader.readOffsetStart() + baseOffset;
    base = reader.readIndexCount() * depth + base;
    base = reader.readShort(base + 2);
    if (reader.hasData()) {
      if (base == 65535) {
        base = -1;
      } 
    } else {
      base = -1;
    } 
    PlatformStop stop = new PlatformStop(name, type, coords[0], coords[1]);
    stop.approxDelay = approx;
    stop.platform = new Platform(stripPlatformPrefix(platformName));
    if ("---".equals(plannedPlatformName) || plannedPlatformName.equals(platformName)) {
      useFar = false;
    } else {
      useFar = true;
    } 
    stop.platformChanged = useFar;
    stop.platformIndex = base;
    stop.platformType = coordIndex;
    return stop;
  }

  /**
   * Trims the text, then removes at most one leading label, the first that matches in array order.
   * Example: "  Gleis 7 " becomes "7", "12" is returned unchanged, and a null argument throws.
   */
  public static String stripPlatformPrefix(String str) {
    String[] plattformTypes = new String[] { "Pl. ", "Gl. ", "Gleis ", "Voie ", "Bin. ", "Per. " };
    str = str.trim();
    for (String plattformType : plattformTypes) {
      if (str.startsWith(plattformType))
        return str.substring(plattformType.length()); 
    } 
    return str;
  }

  @Override
  public int getArrivalDelay() {
    return 0;
  }

  /**
   * The time getters return the raw row values the readers stored. Here that is the alt short, and
   * getPlannedDepartureTime gives the alt column. The realtime-arrival and planned-arrival getters
   * give the other short and column.
   */
  @Override
  public int getRealtimeDepartureTime() {
    return this.altPlatformIndex;
  }

  @Override
  public Platform getArrivalPlatform() {
    return this.altPlatform;
  }

  @Override
  public IndexedList<TripInfo> getAttributes() {
    return new TaggedItemList<>();
  }

  @Override
  public int getArrivalTimezoneOffset() {
    return 0;
  }

  @Override
  public Platform getDeparturePlatform() {
    return this.platform;
  }

  @Override
  public int getDepartureDelay() {
    return 0;
  }

  @Override
  public int getDepartureTimezoneOffset() {
    return 0;
  }

  @Override
  public int getRealtimeArrivalTime() {
    return this.platformIndex;
  }

  @Override
  public Location getLocation() {
    return this.location;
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
  public int getPlannedDepartureTime() {
    return this.altIndex;
  }

  @Override
  public int getPlannedArrivalTime() {
    return this.platformType;
  }

  @Override
  public boolean isArrivalCancelled() {
    return false;
  }

  @Override
  public boolean isAdditional() {
    return this.approxDelayAlt;
  }

  @Override
  public boolean isVisible() {
    return this.approxDelay;
  }

  @Override
  public boolean isPassed() {
    return false;
  }

  @Override
  public boolean isArrivalPlatformChanged() {
    return this.platformChanged;
  }

  @Override
  public boolean isFirst() {
    return false;
  }

  @Override
  public boolean isDeparturePlatformChanged() {
    return this.hasPlatformChange;
  }

  @Override
  public boolean isLast() {
    return false;
  }

  @Override
  public boolean isDepartureCancelled() {
    return false;
  }
}
