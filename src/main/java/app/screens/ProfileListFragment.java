/*
 * Lists the stored request profiles in sorted order and lets the user pick one for the calling
 * screen or delete one. The profile store is observed as LiveData: each list change refills and
 * sorts the adapter, and each error event shows a toast. One row listener handles a tap (select
 * and go back), a long press (delete after confirmation) and a swipe (instant delete with an undo
 * snackbar). In each case it reads the profile from the row's tag.
 */
package app.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;

import app.base.ScreenHost;
import de.talnolor.common.R;
import app.search.t2.ServiceResult;
import app.ui.BaseFragment;
import app.format.UiHelpers;
import app.request.profile.RequestProfile;
import app.connection.details.ProfileListAdapter;
import de.talnolor.ui.view.HorizontalSwipeLayout;
import app.util.ViewUtils;
import app.ui.binding.Bindable;
import app.ui.binding.SingleLiveEvent;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Screen which let the user choose a profile for their next request, or delete the ones they dont
 * want anymore.
 */
public class ProfileListFragment extends BaseFragment {

	/**
	 * Receives the tapped profile; it is called before the screen goes back.
	 */
	public ProfileSelectionListener selectionListener;
	public ProfileListAdapter profileAdapter;
	/**
	 * Taken from the host in the constructor and used for the adapter, dialogs, toasts and
	 * strings.
	 */
	public Context context;

	public ProfileListFragment(ScreenHost mgr, BaseFragment src, ProfileSelectionListener selectionListener) {
		super(mgr);
		context = mgr.getContext();
		// A single instance serves as the adapter's click, long-click and swipe listener.
		ProfileRowListener profilePresentation = new ProfileRowListener();
		profileAdapter = new ProfileListAdapter(context,
				profilePresentation, profilePresentation, profilePresentation);
		this.selectionListener = selectionListener;

		setTitle(context.getString(R.string.haf_option_profile_select));
		requestMenuSetup();

		scheduleShow(src);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Observed with this fragment as lifecycle owner, so updates are tied to its lifecycle.
		UiHelpers.getProfileStore().getProfiles().observe(this, new Observer() {
			@Override
			public void onChanged(Object o) {
				List<RequestProfile> profiles = (List<RequestProfile>) o;
				// A null list is treated as empty, which leaves the adapter without rows so the
				// list shows its empty view.
				if (profiles == null) {
					profiles = Collections.emptyList();
				}
				// Sorts a new copy, so the store's own list keeps its order; the order is
				// RequestProfile's natural ordering.
				Collections.sort(profileAdapter.profiles = new ArrayList<>(profiles));
				profileAdapter.notifyDataSetChanged();
			}
		});
		Bindable<ServiceResult> errors = UiHelpers.getProfileStore().getEvents();
		Observer errorObserver = new Observer() {
			@Override
			public void onChanged(Object o) {
				ServiceResult serviceResult = (ServiceResult) o;
				// Null events are skipped; any other result becomes a short toast with its error
				// text.
				if (serviceResult != null) {
					Toast.makeText(context, UiHelpers.getErrorText(context, serviceResult), Toast.LENGTH_SHORT).show();
				}
			}
		};
		((SingleLiveEvent) errors).observe(this, errorObserver);

		ViewGroup view = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_profile_list, container, false);

		ListView profileList = view.findViewById(R.id.list_profiles);
		profileList.setEmptyView(view.findViewById(R.id.profile_list_empty));
		profileList.setAdapter(profileAdapter);

		// Dividers are removed unless the resource flag enables them.
		if(!getContext().getResources().getBoolean(R.bool.haf_dividers_enabled)){
			profileList.setDivider(null);
		}

		return view;
	}

	@Override
	public void markResumed() {
		// Redraws the rows on each resume, before the base class handles the resume.
		profileAdapter.notifyDataSetChanged();
		super.markResumed();
	}

	@Override
	public boolean isNavigationPage() {
		return true;
	}

	public interface ProfileSelectionListener {
		void onProfileSelected(RequestProfile profile);
	}

	public class ProfileRowListener implements View.OnClickListener, View.OnLongClickListener, HorizontalSwipeLayout.OnSwipeListener {
		@Override
		public void onClick(View v) {
			// The profile comes from the row's tag_profile tag; handleBack runs after the listener
			// has been told.
			RequestProfile profile = (RequestProfile) v.getTag(R.id.tag_profile);
			selectionListener.onProfileSelected(profile);
			handleBack();
		}

		@Override
		public boolean onLongClick(View v) {
			final RequestProfile profile = (RequestProfile) v.getTag(R.id.tag_profile);
			// Rows without a profile tag do not consume the long press.
			if (profile == null) {
				return false;
			} else {
				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
				builder.setMessage(R.string.haf_profiles_delete);
				builder.setPositiveButton(de.talnolor.android.R.string.haf_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The profile is deleted only on yes; no just closes the dialog.
						UiHelpers.getProfileStore().removeProfile(profile);
						dialog.dismiss();
					}
				});
				builder.setNegativeButton(de.talnolor.android.R.string.haf_no, null);
				builder.show();

				return true;
			}
		}

		@Override
		public void onSwiped(View v) {
			RequestProfile profile = (RequestProfile) v.getTag(R.id.tag_profile);
			// Deletes at once, without confirmation; undo goes through the store's undoRemoval.
			UiHelpers.getProfileStore().removeProfile(profile);
			profileAdapter.notifyDataSetChanged();

			View view = getView();
			// Without a view or a snackbar the deletion stands and no undo is offered.
			if (view == null) {
				return;
			}

			Snackbar undoSnackbar = ViewUtils.makeSnackbar(view, context.getResources().getText(R.string.haf_undo_delete_option), Snackbar.LENGTH_LONG);
			if (undoSnackbar == null) {
				return;
			}
			undoSnackbar.setAction(R.string.haf_undo, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UiHelpers.getProfileStore().undoRemoval();
					profileAdapter.notifyDataSetChanged();
				}
			});
			undoSnackbar.show();
		}
	}

}
