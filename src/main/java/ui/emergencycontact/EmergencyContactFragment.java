/*
 * Lists the saved emergency contacts and lets the user add or edit them. onAttach creates the
 * module, navigator and adapter, which onCreateView then needs, since Android attaches a fragment
 * before creating its view. onCreateView wires clicks to the navigator, shows the add button
 * through the view model's limit flag and feeds contact updates to the adapter.
 */
package ui.emergencycontact;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseFragment;
import app.ui.LiveDataBindingFragment;
import app.emergency.EmergencyContactModule;
import app.emergency.EmergencyContactNavigator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.talnolor.android.R;

/**
 * A Screen displaying the list of currently saved emergency contacts. Those contacts can be edited
 * and added.
 */
public class EmergencyContactFragment extends LiveDataBindingFragment {

    public BaseFragment toolbarProvider;
    public EmergencyContactModule contactsStore;
    public ContactAdapter contactAdapter;
    public View root;
    public EmergencyContactNavigator presenter;

    /**
     * Create a new emergency contact fragment.
     *
     * @param fragment the fragment handed to scheduleShow when attaching.
     */
    public EmergencyContactFragment(BaseFragment fragment) {
        this.toolbarProvider = fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // These fields are read in onCreateView and by the click listeners, so they must be set
        // here first.
        contactsStore = new EmergencyContactModule(getContext());
        presenter = new EmergencyContactNavigator(talnolorContext, getActivity(), contactsStore);
        contactAdapter = new ContactAdapter(R.layout.haf_emergency_contact_row);

        requestMenuSetup();

        scheduleShow(this.toolbarProvider);
        setTitle(getContext().getString(de.talnolor.common.R.string.haf_title_emergency_contacts));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.haf_screen_emergency_contact_overview, container, false);

        RecyclerView contactList = root.findViewById(de.talnolor.common.R.id.emergency_contact_list);
        // The adapter starts empty; rows arrive only once the observer below receives a list.
        contactList.setAdapter(contactAdapter);

        FloatingActionButton addButton = root.findViewById(de.talnolor.common.R.id.emergency_contact_fab_add);
        if (addButton != null) {
            addButton.setOnClickListener(new AddContactClickListener(this));
        }

        if (contactAdapter != null) {
            // Row taps in ContactAdapter reach this fragment through this listener.
            contactAdapter.listener = new AdapterListener(this);
        }

        // show the add button only while more contacts may be added
        if (contactsStore.contactsProvider == null) {
            // The view model is created lazily and kept on the module, so both live data values
            // come from the same repository stream.
            contactsStore.contactsProvider = new EmergencyContactViewModel(contactsStore.repository);
        }
        bindVisibility(root.findViewById(de.talnolor.common.R.id.emergency_contact_fab_add),
                contactsStore.contactsProvider.limitEnabledLiveData);

        // observe the live object for changes in the data set
        if (contactsStore.contactsProvider == null) {
            contactsStore.contactsProvider = new EmergencyContactViewModel(contactsStore.repository);
        }
        // Observing with this fragment as lifecycle owner delivers updates only while the fragment
        // is at least started and stops them when it is destroyed.
        contactsStore.contactsProvider.contactsLiveData
                .observe(this, new ContactListObserver(this));

        return root;
    }
}
