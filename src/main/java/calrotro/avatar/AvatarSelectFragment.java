/*
 * Shows the default avatars in a three-column grid backed by AvatarAdapter. Tapping a cell selects
 * it in the shared view model at once. The confirm button only pushes navigator and does not save.
 */
package calrotro.avatar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseFragment;
import app.ui.LiveDataBindingFragment;

import de.talnolor.common.R;

/**
 * Avatar selection screen showing the available avatars in a grid.
 *
 * The confirm button navigates to {@code navigator}.
 */
public class AvatarSelectFragment extends LiveDataBindingFragment {
    public BaseFragment navigator;
    public AvatarAdapter adapter;
    public final AvatarEditViewModel viewModel;

    public AvatarSelectFragment(BaseFragment navigator, AvatarEditViewModel viewModel) {
        this.viewModel = viewModel;
        this.navigator = navigator;

        requestMenuSetup();
        this.scheduleShow(navigator);
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The adapter is created on attach, before onCreateView hands it to the grid, and observes
        // with this fragment as lifecycle owner.
        adapter = new AvatarAdapter(requireContext(), this, viewModel);
        setTitle(requireContext().getString(de.talnolor.common.R.string.haf_kids_heading_choose_avatar));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(de.talnolor.android.R.layout.haf_calrotro_avatar_select, container, false);

        RecyclerView content = root.findViewById(de.talnolor.common.R.id.calrotro_avatar_selection);

        content.setAdapter(adapter);

        // Three columns, so avatars fill rows of three in array order.
        content.setLayoutManager(new GridLayoutManager(getContext(), 3));

        Button okButton = root.findViewById(de.talnolor.common.R.id.calrotro_button_avatar_confirm);
        // Confirm does not save; the edit screen's dirty flag and save button carry the pending
        // change.
        okButton.setOnClickListener(v ->
                AvatarSelectFragment.this
                        .getNavigator()
                        .pushScreen(navigator, null, 9));

        return root;
    }
}
