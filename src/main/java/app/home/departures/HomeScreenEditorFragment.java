/*
 * Lets the user reorder, show and hide home screen modules in a list with drag support, then saves
 * or discards the result in the shared HomeScreenModules store. onCreateView builds the adapter
 * from the store's visible and hidden modules and records the visible list for later comparison.
 * The Done action saves. The pending action set in the constructor calls saveChanges(false), which
 * asks for confirmation before leaving with unsaved changes. After a save, tracking events report
 * whether the visible modules were reordered or their count changed.
 */
package app.home.departures;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ScreenHost;
import app.homescreen.HomeScreenModule;
import app.homescreen.HomeScreenModules;
import app.home.adapter.HomeScreenEditorAdapter;
import app.talnolor.hcihelper.CardElevationTouchCallback;
import app.pushconfig.ProgressListener;
import app.screens.ConfirmDialogBuilder;
import app.ui.BaseFragment;

import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;

import java.util.List;

public class HomeScreenEditorFragment extends BaseFragment {

    /**
     * The screen pushed when leaving; in the shown callers, this is the HomeFragment that opened
     * the editor.
     */
    public BaseFragment returnScreen;
    public RecyclerView recyclerView;
    public HomeScreenEditorAdapter adapter;
    public ItemTouchHelper itemTouchHelper;
    public HomeScreenModules moduleStore;
    /**
     * The visible modules captured at first view creation, compared after a save to choose which
     * events to track.
     */
    public List<HomeScreenModule> originalModules;

    public HomeScreenEditorFragment(ScreenHost screen, BaseFragment cameBackFrom, HomeScreenModules
            moduleStore) {
        super(screen);
        this.returnScreen = cameBackFrom;
        this.moduleStore = moduleStore;
        setTitle(screen.getContext().getString(R.string.haf_title_home_screen_editor));
        pendingAction = () -> saveChanges(false);
        requestMenuSetup();
        addMenuAction(R.string.haf_action_done, 0, () -> saveChanges(true));
    }

    /**
     * With no changes it just returns to returnScreen. With save false it shows a save-or-discard
     * dialog and leaves, without saving, only on confirmation. With save true it saves, returns
     * and then sends tracking events.
     */
    public final void saveChanges(boolean save) {
        // if no changes were made, don't perform any saving action.
        List<HomeScreenModule> combinedModules = adapter.getModulesInCombinedList();
        List<HomeScreenModule.ModuleState> moduleStates = adapter.getModuleStatesFromCombinedList();
        if (!moduleStore.hasChanged(combinedModules, moduleStates)) {
            talnolorContext.getNavigationStack().pushScreen(returnScreen, returnScreen, 9);
            return;
        }

        if (!save) {
            ProgressListener listener = (confirmed, buttonPressed) -> {
                if (confirmed) {
                    talnolorContext.getNavigationStack().pushScreen(returnScreen, returnScreen, 9);
                }
            };
            new ConfirmDialogBuilder(
                    getContext(), listener, R.string.haf_question_save_or_discard, 0).dialog.show();
        } else {
            moduleStore.save(combinedModules, moduleStates, true);
            talnolorContext.getNavigationStack().pushScreen(returnScreen, returnScreen, 9);

            // Tracking needs both lists; without them the save stands but no event is sent.
            if (moduleStore.getVisibleModules() == null || originalModules == null) {
                return;
            }

            Boolean newModulesAdded = false;

            // check if modules have been added
            if (moduleStore.getVisibleModules().size() == originalModules.size()) {
                for (HomeScreenModule module : moduleStore.getVisibleModules()) {
                    if (!originalModules.contains(module))
                        newModulesAdded = true;
                }
                // check if order has changed
                if (!newModulesAdded && !moduleStore.getVisibleModules().equals(originalModules)) {
                    Webbug.trackEvent("homescreen-modules-reordered");
                }
            }

            // A changed count sends both events with labels joined by " | ". For example, visible
            // modules A and C give "A | C", and an empty hidden list gives an empty string.
            if (moduleStore.getVisibleModules().size() != originalModules.size()) {
                String active = "", inactive = "";
                for (HomeScreenModule module : moduleStore.getVisibleModules()) {
                    active = new StringBuilder().append(active)
                            .append(active.length() == 0 ? "" : " | ")
                            .append(module.label)
                            .toString();
                }
                for (HomeScreenModule module : moduleStore.getHiddenModules()) {
                    inactive = new StringBuilder().append(inactive)
                            .append(inactive.length() == 0 ? "" : " | ")
                            .append(module.label)
                            .toString();

                }
                Webbug.trackEvent("homescreen-modules-activated", new Webbug.Param("active", active));
                Webbug.trackEvent("homescreen-modules-deactivated", new Webbug.Param("inactive", inactive));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built only once: the adapter, the touch helper and the original snapshot persist across
        // view recreation, and a reused list is detached from its old parent.
        if (recyclerView == null) {
            recyclerView = (RecyclerView) inflater.inflate(de.talnolor.android.R.layout.haf_screen_home_editor, container, false);
            CardElevationTouchCallback callback = new CardElevationTouchCallback(getContext());
            itemTouchHelper = new ItemTouchHelper(callback);
            adapter = new HomeScreenEditorAdapter(getContext(), itemTouchHelper,
                    moduleStore.getVisibleModules(), moduleStore.getHiddenModules(), recyclerView);
            // The callback and adapter are linked both ways: the adapter holds the touch helper,
            // and the callback holds the adapter.
            callback.adapter = adapter;

            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);

            itemTouchHelper.attachToRecyclerView(recyclerView);
            originalModules = moduleStore.getVisibleModules();
        } else {
            if (recyclerView.getParent() != null) {
                ((ViewGroup) recyclerView.getParent()).removeView(recyclerView);
            }
        }

        return recyclerView;
    }

    @Override
    public void markResumed() {
        super.markResumed();
        Webbug.trackScreen(getActivity(), "homescreen-editor");
    }

    @Override
    public boolean isNavigationPage() {
        return true;
    }
}
