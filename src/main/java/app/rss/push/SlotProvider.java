/*
 * Exposes a named list of time slots through the PushPrefs interface and ignores the key argument
 * in every method. getIntValue reports the slot count, and the indexed getters return a slot's
 * start, end or name.
 */
package app.rss.push;

import app.push.DateTime;
import app.push.PushPrefs;

import java.util.Vector;

public class SlotProvider implements PushPrefs {
  public String name;
  public Vector<TimeSlot> slots;

  public SlotProvider(String name, Vector<TimeSlot> slots) {
    this.name = name;
    this.slots = slots;
  }

  @Override
  public Vector<String> getKeys() {
    return null;
  }

  @Override
  public int getCount(String key) {
    return 0;
  }

  @Override
  public int getIntValue(String key) {
    // Null slots behave as zero slots, but the indexed getters still need an index below this
    // count.
    return (slots != null) ? slots.size() : 0;
  }

  @Override
  public DateTime getTimeAt(String key, int index) {
    return (slots != null) ? slots.get(index).start : null;
  }

  @Override
  public DateTime getTimeOf(String key, int index) {
    return (slots != null) ? slots.get(index).end : null;
  }

  @Override
  public String getStringAt(String key, int index) {
    return (slots != null) ? slots.get(index).name : null;
  }

  @Override
  public String getDisplayValue(String key) {
    return name;
  }
}
