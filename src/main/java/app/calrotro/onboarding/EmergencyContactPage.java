/*
 * Onboarding page for entering one emergency contact with a name, phone number and photo. The
 * contact module's view model is the page's state source and holds the inputs bound here. The
 * repository's contact list feeds back into that view model through an observer. Moving on saves
 * the contact, then runs the continuation.
 */
package app.calrotro.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.emergency.EmergencyContactModule;
import app.emergency.EmergencyContactNavigator;
import app.format.UiHelpers;

import de.talnolor.common.R;
import de.talnolor.ui.view.ErasableEditText;

public class EmergencyContactPage extends OnboardingPage
{
    public final EmergencyContactModule contactsController;
    public final EmergencyContactNavigator contactMenu;
    public       View contactView;
    public final Fragment fragment;

    public EmergencyContactPage(Context context, Fragment fragment,
                                EmergencyContactModule contactsController, EmergencyContactNavigator contactMenu)
    {
        super(context);
        this.fragment = fragment;
        this.contactsController = contactsController;
        this.contactMenu = contactMenu;
    }

    @Override public PageStateSource getStateSource()
    {
        return contactsController.getViewModel();
    }

    @Override public View createView(ViewGroup parentView)
    {
        // The view is inflated once and kept, so the pager can re-add the same instance after
        // destroyItem has detached it; the hints are set only on this first pass.
        if (contactView == null)
        {
            contactView = LayoutInflater.from(context).inflate(
                    de.talnolor.android.R.layout.haf_view_calrotro_onboarding_page_help_contacts, parentView, false);

            ErasableEditText nameInput = contactView.findViewById(de.talnolor.common.R.id.emergency_contact_input_name);
            nameInput.setEditTextHint(de.talnolor.common.R.string.haf_kids_onboarding_hint_contact_name);

            ErasableEditText phoneInput =
                    contactView.findViewById(de.talnolor.common.R.id.emergency_contact_input_phonenumber);
            phoneInput.setEditTextHint(de.talnolor.common.R.string.haf_kids_onboarding_hint_contact_phone);
        }

        // The listener, bindings and repository observer below are applied on every call, to the
        // cached view as well as a new one.
        View imagePhotoContainer = contactView.findViewById(de.talnolor.common.R.id.emergency_contact_photo_container);
        imagePhotoContainer.setOnClickListener(new EmergencyContactImageClickListener(this));

        UiHelpers.bindImage((ImageView) contactView.findViewById(de.talnolor.common.R.id.emergency_contact_image_photo),
                fragment, contactsController.getViewModel().photoDrawable);
        UiHelpers.bindEditText(((ErasableEditText) contactView.findViewById(de.talnolor.common.R.id.emergency_contact_input_name)).editText,
                fragment, contactsController.getViewModel().nameInput);
        UiHelpers.bindEditText(
                ((ErasableEditText) contactView.findViewById(de.talnolor.common.R.id.emergency_contact_input_phonenumber)).editText,
                fragment, contactsController.getViewModel().phoneInput);

        // The contact list is observed with the fragment as lifecycle owner, so updates stop when
        // that lifecycle ends; each emission reloads the form from the first stored contact.
        contactsController.getViewModel().repository.getContacts().observe(fragment, new EmergencyContactObserver(this));

        return contactView;
    }

    @Override public void runAction(Runnable action)
    {
        // The save call runs before the continuation, so the next page is selected only after it
        // returns.
        contactsController.getViewModel().save();
        action.run();
    }

}
