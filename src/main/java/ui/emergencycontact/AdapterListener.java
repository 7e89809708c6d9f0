/*
 * Holds the fragment so that ContactAdapter's row clicks, which cast their listener to this type,
 * can open the edit screen.
 */
package ui.emergencycontact;

public class AdapterListener implements EmergencyContactListener {

    public final EmergencyContactFragment fragment;

    public AdapterListener(EmergencyContactFragment fragment) {
        this.fragment = fragment;
    }
}
