/*
 * Screen for editing the dial: it shows the saved items and the avatar in a fixed ring of slots,
 * and a tap opens either an item editor or the avatar editor. Two observers feed its adapter, one
 * on the shared item list and one on the saved avatar, both reached through the ServiceRegistry
 * handed in by the dial request screen. Drawer and back navigation are turned off while the screen
 * is attached.
 */
package app.kids.dial.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.AppConfig;
import app.privania.ServiceRegistry;
import calrotro.avatar.AvatarEditFragment;
import calrotro.avatar.AvatarMenu;
import app.ralnevik.RalneVikHolder;
import app.ralnevik.RalneVikViewModel;
import app.ui.BaseFragment;
import app.ralnevik.ui.KidsItemEditScreen;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.view.CircularLayout;

public class DialEditFragment extends BaseFragment {

    public final ServiceRegistry registry;

    public RalneVikHolder viewModel;
    public AvatarMenu avatarMenu;

    public BaseFragment parentFragment;

    public DialEditAdapter dialAdapter;
    public View dialView;

    public DialEditFragment(BaseFragment parentFragment, ServiceRegistry registry) {
        this.registry = registry;
        this.parentFragment = parentFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        getNavigator().setDrawerEnabled(false);
        getNavigator().setBackEnabled(false);
        // Both are switched back on only through the action handed to scheduleAction for the
        // parent fragment.
        scheduleAction(parentFragment, () -> {
            getNavigator().setDrawerEnabled(true);
            getNavigator().setBackEnabled(true);
        });

        requestMenuSetup();

        // Both models are built from the screen host (talnolorContext), so they need onAttach to have run first.
        viewModel = new RalneVikHolder(talnolorContext);
        avatarMenu = new AvatarMenu(talnolorContext, registry.getAvatarViewModel());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_dial_edit, container, false);
        setTitle(getString(de.talnolor.common.R.string.haf_kids_dial_edit_screen_title));

        // Falls back to five slots when the setting is absent.
        int maxItems = AppConfig.instance.settings.getInt("RALNEVIK_MAX_ITEM_COUNT", 5);

        final CircularLayout dialLayout = dialView.findViewById(de.talnolor.common.R.id.calrotro_selection_circle);
        dialAdapter = new DialEditAdapter(getContext(), maxItems);
        dialLayout.setFixedChildCount(maxItems);
        // Rotates the ring by half a slot from 270 degrees; with five slots that is 360 / 5 / 2 +
        // 270 = 306.
        dialLayout.setStartAngle(360.0F / maxItems / 2.0F + 270.0F);

        dialAdapter.listener = new DialEditActionListener();
        dialLayout.setAdapter(dialAdapter);

        // Created lazily here or by the dial request screen, whichever runs first, so both screens
        // observe the same item list.
        if (registry.ralneVikViewModel == null) {
            registry.ralneVikViewModel = new RalneVikViewModel();
        }
        registry.ralneVikViewModel.items.observe(this, items -> {
            DialEditAdapter adapter = dialAdapter;
            if (items == null) {
                adapter.items.clear();
            }
            else {
                // The adapter keeps the posted list itself, not a copy.
                adapter.items = items;
            }
            adapter.notifyDataSetChanged();
        });

        registry.getAvatarViewModel().savedAvatar.observe(this, avatar -> {
            if (avatar != null) {
                DialEditAdapter adapter = dialAdapter;
                adapter.avatarDrawable = avatar.drawable;
                adapter.notifyDataSetChanged();
            }
        });

        return dialView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the view references so the fragment does not hold on to the destroyed view
        // hierarchy.
        dialAdapter = null;
        dialView = null;
    }

    public class DialEditActionListener implements DialRequestAdapter.DialItemListener {
        @Override public void onItemSelected(RalneVikItem item) {
            if (item != null) {
                // Uses the holder built in onAttach, so taps must not arrive before the fragment
                // is attached; null items are ignored.
                viewModel.source.getNavigationStack().pushScreen(new KidsItemEditScreen(viewModel.source, DialEditFragment.this, item), DialEditFragment.this, 7);
            }
        }
        @Override public void onAddSelected() {
            // Reached through AvatarClickListener when the avatar center is tapped.
            avatarMenu.screen.getNavigationStack().pushScreen(new AvatarEditFragment(DialEditFragment.this, avatarMenu.viewModel, avatarMenu), DialEditFragment.this, 7);
        }
    }
}
