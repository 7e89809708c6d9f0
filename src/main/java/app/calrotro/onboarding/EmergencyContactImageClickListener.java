/*
 * Click handler for the contact photo that opens a bottom-sheet menu of image actions. Choices go
 * to a photo picker listener of the page's contact navigator, and the sheet is shown through the
 * page fragment's fragment manager.
 */
package app.calrotro.onboarding;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.emergency.EmergencyContactNavigator;

import de.talnolor.android.R;
import de.talnolor.app.menu.TalnolorBottomSheetMenu;

public class EmergencyContactImageClickListener implements View.OnClickListener
{
    public final EmergencyContactPage page;

    public EmergencyContactImageClickListener(EmergencyContactPage page)
    {
        this.page = page;
    }

    @Override public void onClick(View v)
    {
        EmergencyContactNavigator contactMenu = page.contactMenu;
        FragmentManager fragmentManager = page.fragment.getFragmentManager();
        new TalnolorBottomSheetMenu(R.menu.haf_emergency_contacts_edit_contact_image_menu,
                contactMenu.new PhotoPickerListener())
                .show(fragmentManager, "editContactIconMenu");
    }
}
