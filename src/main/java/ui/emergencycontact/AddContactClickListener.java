/*
 * Opens the edit screen with no contact, unlike row clicks in ContactAdapter, which pass the
 * tapped contact.
 */
package ui.emergencycontact;

import android.view.View;

public class AddContactClickListener implements View.OnClickListener {

    public final EmergencyContactFragment fragment;

    public AddContactClickListener(EmergencyContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.openEditScreen(fragment, null);
    }
}
