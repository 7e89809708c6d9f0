/*
 * Per-row holder that pairs one emergency contact with the click listener and enabled flag that
 * ContactAdapter sets when it binds the row.
 */
package app.emergency.help;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

public class ContactItem {

  public EmergencyContact contact;
  public ContactListener listener;
  public boolean enabled;

  public ContactItem(EmergencyContact contact) {
    this.contact = contact;
  }

  public interface ContactListener {}
}
