/*
 * Keeps the user's home-screen module order and visibility in shared preferences as two parallel
 * comma-joined lists, one of type names and one of state names, where index i of each describes
 * the same module. When the home screen is editable, the constructor either seeds both lists from
 * the configured defaults or merges new defaults into what is saved. The getters read these lists
 * and filter them by state, and save writes both back and can notify registered listeners. When
 * the home screen isn't editable, getVisibleModules returns the configured defaults and ignores
 * anything saved.
 */
package app.homescreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.base.AppConfig;
import app.talnolor.hcihelper.HciHelper;

import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeScreenModules {

    public final Context context;
    public final String preferencesName;
    public final String moduleListKey;
    public final String moduleStateKey;

    /**
     * Called only from save, and only when it is passed fireListeners true.
     */
    public final List<OnModulesChangedListener> listeners = new ArrayList<>();

    public HomeScreenModules(Context context) {
        this.context = context;
        // The preference file name and both keys come from string resources and are resolved once
        // here.
        preferencesName = context.getString(R.string.haf_preference_home_screen);
        moduleListKey = context.getString(R.string.haf_preference_home_screen_module_list);
        moduleStateKey = context.getString(R.string.haf_preference_home_screen_module_state_list);

        if (AppConfig.instance.isHomeScreenEditable()) {
            // Nothing saved yet: the defaults and their states are written as they are.
            if (getSavedModules().isEmpty()) {
                save(getDefaultModules(), getDefaultStates(), false);
            } else {
                // merge changes in default order with existing order
                List<HomeScreenModule> defaultModules = getDefaultModules();
                List<HomeScreenModule.ModuleState> defaultStates = getDefaultStates();

                List<HomeScreenModule> savedModules = getSavedModules();
                List<HomeScreenModule.ModuleState> savedStates = getSavedStates();

                // remove all modules that don't appear in the default
                List<HomeScreenModule> modulesToRemove = new ArrayList<>(savedModules);
                modulesToRemove.removeAll(defaultModules);
                for (HomeScreenModule moduleToRemove : modulesToRemove) {
                    // The index is taken before the module is removed so that the state at the
                    // same position goes too; swapping the two removals would drop the wrong state
                    // and misalign the lists.
                    int index = savedModules.indexOf(moduleToRemove);
                    savedStates.remove(index);
                    savedModules.remove(moduleToRemove);
                }

                // add new modules just below the last visible module
                List<HomeScreenModule> newModules = new ArrayList<>(defaultModules);
                newModules.removeAll(savedModules);
                // Example: saved states VISIBLE, INVISIBLE, VISIBLE, INVISIBLE give position 3, so
                // two new modules land at 3 and 4 in their default order, ahead of the trailing
                // hidden one.
                int insertPos = lastVisibleModulePosition(savedStates);
                for (HomeScreenModule module : newModules) {
                    savedModules.add(insertPos, module);

                    int index = defaultModules.indexOf(module);
                    // The new module's state comes from its own position in the default lists, not
                    // from its position in the saved lists.
                    savedStates.add(insertPos, defaultStates.get(index));

                    insertPos++;
                }

                // Listeners aren't fired because none can be registered yet while the constructor
                // is running.
                save(savedModules, savedStates, false);
            }
        }
    }

    /**
     * Finds the last {@link app.homescreen.HomeScreenModule.ModuleState#VISIBLE visible}
     * module and returns the position right after it. If no module is visible, 1 is returned,
     * or 0 if savedStates is empty.
     *
     * @return the position after the last visible module in savedStates
     */
    private int lastVisibleModulePosition(List<HomeScreenModule.ModuleState> savedStates) {
        // With no visible module, 1 is returned; for an empty list, 0 is returned.
        for (int i = savedStates.size() - 1; i >= 0; i--) {
            if (savedStates.get(i) == HomeScreenModule.ModuleState.VISIBLE) {
                return i + 1;
            }
        }
        // Example: states INVISIBLE, INVISIBLE give min(1, 2) = 1, so new modules are inserted
        // after the first saved module.
        return Math.min(1, savedStates.size());
    }

    public List<HomeScreenModule> getVisibleModules() {
        if (!AppConfig.instance.isHomeScreenEditable()) {
            // When editing is off, every configured module is shown, whatever states were saved.
            return getDefaultModules();
        }

        List<HomeScreenModule> savedModules = getSavedModules();
        List<HomeScreenModule.ModuleState> savedStates = getSavedStates();

        return filterByState(savedModules, savedStates, HomeScreenModule.ModuleState.VISIBLE);
    }

    public final List<HomeScreenModule> getDefaultModules() {
        String[] moduleTypeNames = AppConfig.instance.getHomeModules();
        return HciHelper.createHomeModules(context, moduleTypeNames);
    }

    public final List<HomeScreenModule> getSavedModules() {
        final String[] moduleTypeNames = getPreferences().getString(moduleListKey, "").split(",");
        return HciHelper.createHomeModules(context, moduleTypeNames);
    }

    public final List<HomeScreenModule.ModuleState> getDefaultStates() {
        int length = AppConfig.instance.getHomeModules().length;
        HomeScreenModule.ModuleState[] states = new HomeScreenModule.ModuleState[length];

        // State names are matched to modules by index. Example: four modules and two names give
        // indexes 2 and 3 the HOME_MODULE_DEFAULT_STATE, and an unknown name also falls back to
        // that state.
        String[] defaultModuleStateNames = AppConfig.instance.settings.getStringArray("HOME_MODULE_STATE", "");
        String defaultModuleDefaultStateName = AppConfig.instance.settings.getString("HOME_MODULE_DEFAULT_STATE", "VISIBLE");

        HomeScreenModule.ModuleState defaultModuleDefaultState;
        try {
            defaultModuleDefaultState = HomeScreenModule.ModuleState.valueOf(defaultModuleDefaultStateName);
        } catch (IllegalArgumentException e) {
            defaultModuleDefaultState = HomeScreenModule.ModuleState.VISIBLE;
        }

        for (int i = 0; i < length; i++) {
            try {
                states[i] = HomeScreenModule.ModuleState.valueOf(defaultModuleStateNames[i]);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                states[i] = defaultModuleDefaultState;
            }
        }

        // Arrays.asList returns a fixed-size list, so adding to or removing from it throws
        // UnsupportedOperationException; the merge code only reads it with get.
        return Arrays.asList(states);
    }

    public final List<HomeScreenModule.ModuleState> getSavedStates() {
        final String[] moduleStateNames = getPreferences().getString(moduleStateKey, "").split(",");
        List<HomeScreenModule.ModuleState> states = new ArrayList<>(moduleStateNames.length);
        for (String moduleStateName : moduleStateNames) {
            // valueOf throws on an unknown name; an empty list (none saved yet) gives no states.
            if (!moduleStateName.isEmpty())
                states.add(HomeScreenModule.ModuleState.valueOf(moduleStateName));
        }
        return states;
    }

    public List<HomeScreenModule> getHiddenModules() {
        List<HomeScreenModule> savedModules = getSavedModules();
        List<HomeScreenModule.ModuleState> savedStates = getSavedStates();

        return filterByState(savedModules, savedStates, HomeScreenModule.ModuleState.INVISIBLE);
    }

    public final SharedPreferences getPreferences() {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public void save(
            List<HomeScreenModule> modules,
            List<HomeScreenModule.ModuleState> moduleStates,
            boolean fireListeners
    ) {
        // An unchanged pair returns before anything is written, so listeners get no callback even
        // when fireListeners is true.
        if (!hasChanged(modules, moduleStates)) {
            return;
        }

        List<String> moduleTypeNames = new ArrayList<>(modules.size());
        for (HomeScreenModule module : modules) {
            moduleTypeNames.add(module.type.name());
        }

        // The module list and the state list go out in two separate edits, each applied
        // asynchronously.
        getPreferences().edit().putString(moduleListKey, TextUtils.join(",", moduleTypeNames)).apply();
        // TextUtils.join uses each state's toString, which for an enum is its constant name,
        // matching the valueOf parsing in getSavedStates.
        getPreferences().edit().putString(moduleStateKey, TextUtils.join(",", moduleStates)).apply();

        if (fireListeners) {
            for (OnModulesChangedListener listener : listeners) {
                listener.onModulesChanged();
            }
        }
    }

    public boolean hasChanged(List<HomeScreenModule> modules, List<HomeScreenModule.ModuleState> moduleStates) {
        // List equality is order-sensitive and uses HomeScreenModule.equals, so only a change in
        // ids, types, order or states counts as a change.
        return !getSavedModules().equals(modules) || !getSavedStates().equals(moduleStates);
    }

    public final List<HomeScreenModule> filterByState(List<HomeScreenModule> modules, List<HomeScreenModule.ModuleState> states, HomeScreenModule.ModuleState targetState) {
        List<HomeScreenModule> visibleModules = new ArrayList<>();
        for (int i = 0; i < modules.size(); i++) {
            // Assumes the states list is at least as long as the modules list; a shorter one
            // throws IndexOutOfBoundsException.
            if (states.get(i) == targetState) {
                visibleModules.add(modules.get(i));
            }
        }
        return visibleModules;
    }

    public interface OnModulesChangedListener {
        void onModulesChanged();
    }

}
