/*
 * Screen for naming and saving the current request profile. When its view is created, it fills the
 * view model's options summary and via text once and then observes them. It also observes the
 * duplicate name, request and profile storage status events. The create button either picks a free
 * numbered default name or rejects a name that is already taken. Otherwise it saves the profile,
 * makes it active and emits the pending request, which the request observer turns into a search
 * screen. host and viewModel must be assigned before onAttach and onCreateView, since both are
 * read there.
 */
package app.screens;

import shared.text.builder.support.ItemHelper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.AppConfig;
import app.location.item.ContextHolder;
import app.location.item.LocationViewModel;
import app.privania.SearchSource;
import app.request.profile.ProfileStorage;
import app.request.profile.RequestProfile;
import app.search.t2.ServiceResult;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.ui.BaseFragment;
import app.ui.binding.Bindable;
import app.ui.binding.SingleLiveEvent;
import app.util.ConnectionOptionsSummary;

import de.talnolor.ui.view.ErasableEditText;
import de.talnolor.ui.view.OptionDescriptionView;

import androidx.lifecycle.MutableLiveData;

public class NewProfileFragment extends BaseFragment {

    public BaseFragment host;
    public TextView optionDescription;
    public TextView notSavedDescription;
    public ErasableEditText nameEdit;
    public View createButton;

    public LocationViewModel viewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        requestMenuSetup();
        // host is handed to scheduleShow during attach, so it has to be set by whoever creates
        // this fragment.
        scheduleShow(host);
        setTitleRes(de.talnolor.common.R.string.haf_profiles_new_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // viaIndex counts the via labels; it is incremented before being appended, so the labels
        // are numbered from 1.
        int viaIndex = 0;
        View root = inflater.inflate(de.talnolor.android.R.layout.haf_screen_new_request_profile, container, false);

        optionDescription = root.findViewById(de.talnolor.common.R.id.profile_new_option_description);
        notSavedDescription = root.findViewById(de.talnolor.common.R.id.profile_new_not_saved_description);

        nameEdit = root.findViewById(de.talnolor.common.R.id.profile_new_name_edittext);

        createButton = root.findViewById(de.talnolor.common.R.id.profile_new_button_create);
        if (createButton != null) {
            createButton.setOnClickListener(new CreateProfileClickListener());
        }

        // Build the option summary text on first use
        LocationViewModel optionsModel = viewModel;
        // The LiveData lives on the view model, so a recreated view reuses the existing summary
        // instead of building it again.
        if (optionsModel.optionsText == null) {
            MutableLiveData optionsText = optionsModel.optionsText = new MutableLiveData<>();
            ContextHolder holder = optionsModel.contextHolder;
            JourneyRequest request = optionsModel.profile.requestParams;
            ConnectionOptionsSummary summary = new ConnectionOptionsSummary(holder.context, request);
            // Both flags are set before the description is built, so the text is generated for a
            // loaded default profile.
            summary.profileLoaded = true;
            summary.isDefaultProfile = true;
            optionsText.setValue(OptionDescriptionView.getDescriptionText(summary, holder.context.getResources()));
        }
        // The summary observer uses the fragment itself as lifecycle owner, while the event
        // observers below use the view's lifecycle owner.
        optionsModel.optionsText.observe(this, new SubtitleObserver(this));

        // Build the "via 1 | via 2 | direct connection" text on first use
        LocationViewModel viaModel = viewModel;
        if (viaModel.viaText == null) {
            viaModel.viaText = new MutableLiveData<>();
            StringBuilder builder = new StringBuilder();
            int viaCount = AppConfig.instance.getMaxVias();
            // Separators are added only when the builder already has text. For example, with two
            // vias and a directConnection option the result is "<via title> 1 | <via title> 2 |
            // <direct connection>". With zero vias, the direct connection label stands alone with
            // no leading separator.
            while (viaIndex < viaCount) {
                if (builder.length() > 0) {
                    builder.append(" | ");
                }
                builder.append(viaModel.contextHolder.context.getResources().getString(de.talnolor.common.R.string.haf_via_title));
                builder.append(" ");
                viaIndex++;
                builder.append(viaIndex);
            }
            if (AppConfig.instance.buildRequestOptions().containsKey("directConnection")) {
                if (builder.length() > 0) {
                    builder.append(" | ");
                }
                builder.append(viaModel.contextHolder.context.getResources()
                        .getString(de.talnolor.common.R.string.haf_option_direct_connection));
            }
            // The StringBuilder itself is stored as the value rather than a String copy.
            viaModel.viaText.setValue(builder);
        }
        viaModel.viaText.observe(this, new SecondaryTextObserver(this));

        viewModel.duplicateNameEvent.observe(getViewLifecycleOwner(), new DuplicateWarningObserver(this));

        // Each emitted request opens a search screen through the navigator;
        // CreateProfileClickListener is what emits it.
        viewModel.requestEvent.observe(getViewLifecycleOwner(), request -> {
            SearchSource.DefaultSearchParams launcher = new SearchSource.DefaultSearchParams(talnolorContext);
            launcher.request = request;
            launcher.show(getNavigator());
        });

        // Storage status is observed with this fragment's view as owner, so observation stops with the
        // view's lifecycle.
        Bindable<ServiceResult> status = UiHelpers.getProfileStore().getEvents();
        ErrorObserver statusObserver = new ErrorObserver(this);
        ((SingleLiveEvent) status).observe(getViewLifecycleOwner(), statusObserver);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed together with the view, so a later click cannot run the handler
        // against a destroyed view.
        if (createButton != null) {
            createButton.setOnClickListener(null);
        }
    }

    @Override
    public boolean isNavigationPage() {
        return true;
    }


    public final class CreateProfileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            CharSequence name = nameEdit != null ? nameEdit.getText() : null;
            LocationViewModel vm = viewModel;
            // A missing edit field or an empty entry both lead to a generated default name.
            if (TextUtils.isEmpty(name)) {
                // Pick the first numbered default name that is not taken yet
                int number = 1;
                // The loop tries numbers 1, 2, 3 and so on, and stops at the first free name; for
                // example, if the names for 1 and 2 exist, the profile is named with 3.
                while (true) {
                    name = vm.contextHolder.context.getResources()
                            .getString(de.talnolor.common.R.string.haf_profiles_new_default_name, ItemHelper.newBuilder("").append(number).toString());
                    if (!UiHelpers.getProfileStore().containsName(name)) {
                        break;
                    }
                    number++;
                }
            } else if (UiHelpers.getProfileStore().containsName(name)) {
                vm.duplicateNameEvent.setValue(Boolean.valueOf(true));
                return;
            }
            RequestProfile profile = vm.profile;
            String newName = name.toString();
            profile.name = newName != null ? newName : "";
            ProfileStorage storage = UiHelpers.getProfileStore();
            // The profile is saved first, then made active, and only then is the pending request
            // emitted, so the search launched by the request observer runs with the new profile in
            // place.
            storage.saveProfile(vm.profile, true);
            storage.setActiveProfile(vm.profile);
            vm.requestEvent.setValue(vm.pendingRequest);
        }
    }
}
