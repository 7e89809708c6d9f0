package ui.emergencycontact;

/**
 * Receives clicks on the rows of the emergency contact list.
 */
public interface EmergencyContactListener {
}
