package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.base.ActivityResultCallback;
import app.base.ActivityResultListeners;
import app.base.AppConfig;
import app.base.BaseConfig;
import app.base.TalnolorBaseActivity;
import app.base.MapScreenController;
import app.base.NavigationStack;
import app.base.ScreenHost;
import app.permission.PermissionCheckable;
import app.permission.PermissionResultCallback;
import app.http.Cancellable;
import app.ui.title.ToolbarDialogFactory;
import app.screens.TrainScreen;
import app.tooltip.TooltipManager;
import app.trm.TrmBanners;
import app.trm.TrmState;
import app.tutorial.TutorialDialog;
import app.util.AppUtils;
import app.util.FragmentRegistry;

import de.talnolor.app.menu.actions.ShowEmergencyMenuAction;
import de.talnolor.app.menu.actions.ShowMyTrainMenuAction;
import de.talnolor.app.menu.actions.ShowTripPlannerMenuAction;
import de.talnolor.app.menu.actions.SimpleMenuAction;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.style.R;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.screen.ScreenModule;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Vector;

/**
 * A fragment making up a page of the app. It can be shown as a dialog with its own toolbar
 * (on tablets), manages the page's menu actions and child pages and forwards activity and
 * permission results to registered listeners. Child pages are added with
 * {@link #addChild(BaseFragment)}.
 */
public class BaseFragment extends DialogFragment implements ActivityResultListeners,
        PermissionCheckable {
    /**
     * The host this page was created with or attached to.
     */
    @Deprecated
    public ScreenHost talnolorContext;
    /**
     * The title of the page, also used as the dialog title.
     */
    public String title;
    /**
     * The menu actions of this page.
     */
    public Vector<MenuActionBase> menuActions;
    /**
     * Whether the default menu entries were requested.
     */
    public boolean menuRequested = false;
    /**
     * The page this page was added to as a child.
     */
    public BaseFragment parent;
    /**
     * A page that receives this page's title as well.
     */
    public BaseFragment titleParent = null;
    /**
     * The child pages of this page.
     */
    public List<BaseFragment> childPages;
    /**
     * Resource id handed to the action bar while the page is shown; 0 for none.
     */
    public int subtitleResId = 0;
    /**
     * The status bar color resource used while the page is shown; 0 for none.
     */
    public int statusBarColor = 0;
    /**
     * The toolbar background used while the page is shown; null for none.
     */
    public Drawable toolbarIcon = null;
    /**
     * Both listener lists are created once and never replaced; callers add and remove through the
     * register methods.
     */
    public final List<ActivityResultCallback> resultListeners;
    public final List<PermissionResultCallback> permissionListeners;
    /**
     * Filled while paused and posted to the view in onResume, then cleared.
     */
    public List<Runnable> pendingRunnables = new ArrayList<Runnable>();
    /**
     * Run by handleBack instead of the default back handling; null means back is not consumed by
     * it.
     */
    public Runnable pendingAction = null;
    public boolean resumed = false;
    /**
     * The tooltips of this page, created on demand.
     */
    public TooltipManager tooltips;
    public ViewPager.SimpleOnPageChangeListener pageChangeListener;
    public ViewPager viewPager;
    public boolean pendingTabsCheck = false;
    public Configuration configuration;
    public Cancellable cancellable = null;
    public boolean showsDialog = false;
    public Dialog dialog;
    public View toolbar;
    /**
     * Runnables waiting until this fragment is attached.
     */
    public final Queue<Runnable> pendingOnAttach = new LinkedList<>();
    /**
     * Whether this page is the selected page of its view pager.
     */
    public boolean tabsActive = false;

    public BaseFragment() {
        this.childPages = new ArrayList<>();
        this.resultListeners = new ArrayList<ActivityResultCallback>();
        this.permissionListeners = new ArrayList<PermissionResultCallback>();
        menuActions = new Vector<MenuActionBase>();

        // The instance is retained across configuration changes, so fields such as the menu
        // actions survive rotation.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // Every instance registers itself on construction, including ones never shown.
        FragmentRegistry.getInstance().register(this);
    }

    @Deprecated
    public BaseFragment(ScreenHost talnolorContext) {
        this();
        if (talnolorContext == null) {
            throw new IllegalArgumentException("TalnolorContext nicht definiert.");
        }
        this.talnolorContext = talnolorContext;
    }

    /**
     * Adds a menu action, replacing an equal one that was added before.
     *
     * @param action An action.
     * @return The action, after it was added.
     */
    public MenuActionBase addMenuItem(MenuActionBase action) {
        // Matching uses MenuActionBase equality, so an equal action keeps its slot and position in
        // the list.
        int index = menuActions.indexOf(action);
        if (index >= 0) {
            menuActions.set(index, action);
        }
        else {
            menuActions.add(action);
        }

        // The activity menu is rebuilt on the main thread so the change becomes visible.
        invalidateMenu();
        return action;
    }

    /*
     * Adds a new menu action without an icon that runs the given task.
     *
     * @param titleResId The title resource.
     * @param priority The priority of the item.
     * @param task The task to run.
     * @return The item itself.
     */
    public SimpleMenuAction addMenuAction(int titleResId, int priority, Runnable task) {
        return addMenuActionWithIcon(titleResId, 0, priority, task);
    }

    /*
     * Adds a new menu action that runs the given task.
     *
     * @param titleResId The title resource.
     * @param iconResId The ID of the icon resource to display.
     * @param priority The priority of the item.
     * @param task The task to run.
     * @return The item itself.
     */
    public SimpleMenuAction addMenuActionWithIcon(int titleResId, int iconResId, int priority, Runnable task) {
        SimpleMenuAction a = new SimpleMenuAction(task, titleResId);
        a.setTitleResId(titleResId);
        a.setIconResId(iconResId);
        a.setPriority(priority);
        addMenuItem(a);
        return a;
    }

    /**
     * Returns the content view of the page; null by default.
     *
     * @return A view, or null if there is none.
     */
    @Deprecated
    public View createContentView() {
        return null;
    }

    /**
     * Sets the page title and passes it on to the title parent, if there is one.
     *
     * @param title The title.
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleParent != null) {
            titleParent.setTitle(title);
        }
    }

    /**
     * Makes the back action open the given screen.
     *
     * @param fragment The new fragment to show.
     */
    public final void scheduleShow(BaseFragment fragment) {
        pendingAction = new Runnable() {
            @Override
            public void run() {
                // The 9 is handed to pushScreen unchanged; the same value is used in
                // scheduleAction.
                getNavigator().pushScreen(fragment, null, 9);
            }
        };
    }

    /**
     * Makes the back action run the given task and then open the given screen.
     *
     * @param task       The task to execute.
     * @param nextScreen A new screen to display after the task completes.
     */
    public final void scheduleAction(final BaseFragment nextScreen, final Runnable task) {
        pendingAction = new Runnable() {
            @Override
            public void run() {
                // The task runs synchronously before the push, so it must finish its work before
                // returning.
                task.run();
                getNavigator().pushScreen(nextScreen, null, 9);
            }
        };
    }

    /**
     * Sets the status bar color to the given color resource. 0 selects the default status bar
     * background color.
     */
    public final void setStatusBarColor(int color) {
        // Needs talnolorContext; a page built without a host and not attached will throw here.
        final Window window = talnolorContext.getMapDialogs().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(
                ContextCompat.getColor(getContext(), color == 0 ? R.color.haf_statusbar_background : color));
    }

    /*
     * Falls back to the host's context while the fragment has none.
     *
     * @return The active context.
     */
    @Override
    public Context getContext() {
        Context context = super.getContext();
        if (context != null) {
            return context;
        }
        // Lets code running before attach or after detach still resolve resources through the
        // host.
        return talnolorContext != null ? talnolorContext.getContext() : null;
    }

    @Override
    public boolean getShowsDialog() {
        return showsDialog;
    }

    /**
     * Requests the default menu entries. They are added right away if the fragment is added,
     * otherwise when it is created.
     */
    public void requestMenuSetup() {
        menuRequested = true;

        if (isAdded()) {
            setupMenu();
        }
    }

    public final void setupMenu() {
        // Only top-level pages get the default entries, so a child added with addChild or nested
        // as a fragment gets none.
        final boolean hasParent = parent != null || getParentFragment() != null;

        if (!hasParent) {
            if (AppConfig.instance.settings.getBoolean("SHOW_MY_TRAIN_TOGGLE_COMMAND", false)) {
                MenuActionBase menuAction = this instanceof TrainScreen ? new ShowTripPlannerMenuAction(
                        this::getNavigator) : new ShowMyTrainMenuAction(this::getNavigator);
                addMenuItem(menuAction);
            }

            // Config flag to remove the tutorial from the menu.
            BaseConfig baseConfig = AppConfig.instance;
            // With defaults, TUTORIAL_ENABLED off and REMOVE_TUTORIAL_FROM_MENU on, the entry is
            // hidden; both flags must be set the other way.
            final boolean shouldShowTutorial =
                    baseConfig.settings.getBoolean("TUTORIAL_ENABLED", false) && !baseConfig.settings.getBoolean(
                            "REMOVE_TUTORIAL_FROM_MENU", true);

            if (shouldShowTutorial) {
                addMenuAction(de.talnolor.common.R.string.haf_nav_title_tutorial, 15, () -> {
                    TutorialDialog dialog = new TutorialDialog(getContext());
                    dialog.show();
                }).setShowAsActionIfRoom(false);
            }

            BaseConfig config = AppConfig.instance;
            if (config.settings.getBoolean("EMERGENCY_IN_MENU", false)) {
                addMenuItem(new ShowEmergencyMenuAction(this::getContext));
            }
        }
    }

    /**
     * @return Whether the page stands on its own: it has no parent page and is either shown as a
     * dialog or in tablet mode.
     */
    public boolean isStandalone() {
        // Example: a page without a parent on a phone counts only when shown as a dialog.
        return (AppUtils.enabled || getShowsDialog()) && parent == null;
    }

    /**
     * Retrieves the tooltip manager for the page, creating it if tooltips are enabled and the
     * activity is attached.
     */
    public TooltipManager getTooltips() {
        final Activity activity = getActivity();

        // The manager is created once and kept; until an activity exists, null is returned and
        // creation is tried again later.
        if (AppConfig.instance.settings.getBoolean("TOOLTIPS_ENABLED", false) &&
                activity != null &&
                tooltips == null) {
            tooltips = new TooltipManager(activity.getWindow());
        }

        return tooltips;
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Iterates over a copy so a listener can remove itself during the callback.
        for (ActivityResultCallback l : new ArrayList<ActivityResultCallback>(resultListeners)) {
            l.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only this activity type becomes the host; other contexts leave a host given to the
        // constructor.
        if (context instanceof TalnolorBaseActivity) {
            talnolorContext = (ScreenHost) context;
        }
        Runnable pendingTask;
        // Drains the queue filled by runWhenAttached, in insertion order, each task exactly once.
        while((pendingTask = pendingOnAttach.poll()) != null) {
            pendingTask.run();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling the dialog goes through the same back handling, so a pending action still
        // runs.
        handleBack();
    }

    /**
     * Records the new configuration.
     *
     * @param screen The new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration screen) {
        configuration = screen;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Covers requestMenuSetup calls made before the fragment was added.
        if (menuRequested) {
            setupMenu();
        }

        sendTooltip();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedState) {
        Dialog dialog = createToolbarDialog(savedState);
        // Reacts only on key release so one back press is handled once, not on both down and up.
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                return handleBack();
            }
            return false;
        });
        return dialog;
    }

    /**
     * Returns no view when shown as a dialog, otherwise the content view of the page.
     *
     * @param inflater  Inflates views.
     * @param container The parent view, if any.
     * @param savedInstanceState The saved state, if any.
     * @return The content view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // if configured as a dialog, return null
        if (getShowsDialog()) {
            // A dialog fragment gets its content placed in onStart, so no view is returned here.
            return null;
        }

        View content = createContentView();
        return content;
    }

    /**
     * Resets the action bar and status bar settings of this page and hides its TRM banners.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each setting applied in markResumed is reset only if this page changed it.
        if (subtitleResId != 0) {
            new Handler(Looper.getMainLooper()).post(new ActionBarUpdater(this, 0));
        }

        if (statusBarColor != 0) {
            setStatusBarColor(0);
        }

        if (toolbarIcon != null) {
            AppUtils.runOnMainThread(new ToolbarBackgroundSetter(this, null));
        }

        // trm
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            TrmState trmState = createTooltipInfo();
            if (trmState != null) {
                AppUtils.runOnMainThread(() -> TrmBanners.hideBanners(activity, trmState));
            }
        }
    }

    /*
     * Removes the content view from its parent, if it has one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // createContentView may return a new view each call; the null default means nothing is
        // removed.
        if (createContentView() != null &&
                createContentView().getParent() != null) {
            ((ViewGroup) createContentView().getParent()).removeView(createContentView());
        }

        if (viewPager != null) {
            // Detaches the listener added in onViewCreated so a destroyed page gets no page
            // changes.
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Children are asked first, so a child's action wins over an equal id in this page.
        for (BaseFragment page : childPages) {
            if (page.onOptionsItemSelected(item)) {
                return true;
            }
        }

        for (int i = 0; i < menuActions.size(); i++) {
            MenuActionBase m = menuActions.elementAt(i);
            if (m.getItemId() == item.getItemId()) {
                if (m.getTooltipKey() != null) {
                    TooltipManager tips = getTooltips();
                    if (tips != null) {
                        tips.dismissByKey(m.getTooltipKey());
                    }
                }
                m.perform();
                return true;
            }
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        markPaused();

        final TooltipManager manager = getTooltips();
        // Hides the current tooltip and drops the queued ones, so none shows for a page that is
        // gone.
        if (manager != null && manager.tooltip != null) {
            manager.hide();
            manager.queue.clear();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Iterates over a copy so a listener can unregister itself during the callback.
        for (PermissionResultCallback callback : new ArrayList<PermissionResultCallback>(permissionListeners)) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        markResumed();

        // Runnables are dropped if the view is null at this point, because the list is cleared
        // either way.
        for (Runnable r : pendingRunnables) {
            if (getView() != null) {
                getView().post(r);
            }
        }
        pendingRunnables.clear();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Rebuilds the dialog content each start: the toolbar on top, then the page view. Both are
        // detached from old parents first, since a view can have only one parent.
        if (AppUtils.enabled && dialog != null) {
            ViewGroup dialogLayout = (ViewGroup) dialog.getLayoutInflater()
                    .inflate(de.talnolor.android.R.layout.haf_dialog_title_content_container, null);

            if (toolbar instanceof Toolbar) {
                Toolbar actionBar = (Toolbar) toolbar;

                // give the dialog toolbar its own menu
                androidx.appcompat.view.SupportMenuInflater inf = new androidx.appcompat.view.SupportMenuInflater(actionBar.getContext());
                // The dialog toolbar starts with an empty menu; populateMenu fills it with this
                // page's entries.
                inf.inflate(de.talnolor.android.R.menu.haf_empty, actionBar.getMenu());

                // forward toolbar menu clicks to this page
                actionBar.setOnMenuItemClickListener(new ToolbarMenuClickListener(this));
                invalidateMenu();
            }

            if (toolbar != null) {
                if (toolbar.getParent() != null) {
                    ((ViewGroup) toolbar.getParent()).removeView(toolbar);
                }

                dialogLayout.addView(toolbar);

            }

            final View view = getView();
            if (view != null) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }

                // Gives the tablet dialog a minimum width so narrow content does not shrink it.
                view.setMinimumWidth(getContext().getResources()
                        .getDimensionPixelSize(de.talnolor.common.R.dimen.haf_tablet_dialog_min_width));
                dialogLayout.addView(view);
            }

            dialog.setContentView(dialogLayout);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = findViewPager(view);
        if (viewPager != null) {
            final View pageChild = findPagerChild(view);
            // Without a pager child no listener is added and tabsActive stays unchanged.
            if (pageChild == null) {
                return;
            }
            updatePageSelection(viewPager.getCurrentItem(), pageChild,
                    (androidx.fragment.app.FragmentPagerAdapter) viewPager.getAdapter());

            pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updatePageSelection(position, pageChild,
                            (androidx.fragment.app.FragmentPagerAdapter) viewPager.getAdapter());
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
        else {
            // Outside a pager the page counts as always selected; onTabsChanged(true) fires only
            // on the first change.
            if (true != tabsActive) {
                tabsActive = true;
                onTabsChanged(true);
            }
        }
    }

    /**
     * Handles a back press from a key or the navigation toolbar.
     *
     * @return Whether the back press was handled.
     */
    public boolean handleBack() {
        // in tablet mode, outside the dashboard, the map screen may handle it first
        if (AppUtils.enabled && talnolorContext != null &&
                !"dashboard".equals(talnolorContext.getNavigationStack().getTopTag())) {
            // The map screen gets the back press first; if it handled it, the pending action stays
            // untouched.
            if (talnolorContext.getMapScreen().hideMapFragment(true)) {
                return true;
            }
        }

        // if we have a pending action we execute it on back key
        if (pendingAction != null) {
            pendingAction.run();
            return true;
        }
        return false;
    }

    /**
     * Adds the menu actions of this page and its child pages to the given menu. In a tablet
     * dialog, the menu of the dialog toolbar is used instead.
     *
     * @return Whether this page or one of its children provided menu entries.
     */
    public boolean populateMenu(ScreenHost context, Menu menu) {
        boolean modified = false;

        // in a tablet dialog the menu of the dialog toolbar is used
        if (AppUtils.enabled && getShowsDialog()) {
            // Without a dialog toolbar there is no menu to fill, so nothing is added.
            if (toolbar == null || !(toolbar instanceof Toolbar)) {
                return false;
            }
            Toolbar actionBar = (Toolbar) toolbar;
            menu = actionBar.getMenu();
        }

        // let the child pages add their entries
        if (childPages.isEmpty()) {
            // a page on its own starts with an empty menu
            if (isStandalone()) {
                menu.clear();
            }
        }
        else {
            for (BaseFragment page : childPages) {
                // Every child is asked even after one returned true; the flag only turns on.
                if (page.populateMenu(context, menu) || modified) {
                    modified = true;
                }
            }
        }

        if (menuActions.isEmpty()) {
            return modified;
        }

        // Items already in the menu by id are skipped, so a child's entry keeps its settings over
        // this page's.
        for (int i = 0; i < menuActions.size(); i++) {
            boolean existing = false;
            final MenuActionBase item = menuActions.elementAt(i);
            for (int j = 0; j < menu.size(); j++) {
                if (item.getItemId() == menu.getItem(j).getItemId()) {
                    existing = true;
                    break;
                }
            }
            if (!existing) {
                // add menu properties to menu item
                MenuItem menuItem;
                // A nonzero title resource wins over the plain title string.
                if (item.getTitleResId() != 0) {
                    menuItem = menu.add(0, item.getItemId(), item.getPriority(),
                            item.getTitleResId());
                }
                else {
                    menuItem = menu.add(0, item.getItemId(), item.getPriority(), item.getTitle());
                }
                menuItem.setIcon(item.getIconResId());
                menuItem.setVisible(item.isVisible());
                menuItem.setShowAsAction(item.getShowAsActionIfRoom() ?
                        MenuItem.SHOW_AS_ACTION_IF_ROOM :
                        MenuItem.SHOW_AS_ACTION_NEVER);
                menuItem.setEnabled(item.isEnabled());

                final MenuItem copyReference = menuItem;
                // The listener points at the item just created; building the menu again replaces
                // it with the newer item.
                item.changeListener = new Runnable() {
                    @Override
                    public void run() {
                        copyReference.setEnabled(item.isEnabled());
                        copyReference.setVisible(item.isVisible());
                    }
                };

            }
        }
        // True whenever this page has actions, even if all were already in the menu.
        return true;
    }

    /**
     * Runs the given runnable now if the page has a context, otherwise once it is attached.
     *
     * @param runnable The runnable to execute.
     */
    public void runWhenAttached(Runnable runnable) {
        // Checks the fragment's own context, not the host fallback of getContext.
        if (super.getContext() == null) {
            pendingOnAttach.add(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Marks the page as paused.
     */
    public void markPaused() {
        this.resumed = false;
    }

    /**
     * Marks the page as resumed and applies its action bar, status bar and toolbar settings.
     * Pending tooltips are shown after the next layout.
     */
    public void markResumed() {
        this.resumed = true;

        if (subtitleResId != 0) {
            new Handler(Looper.getMainLooper())
                    .post(new ActionBarUpdater(this, subtitleResId));
        }

        if (statusBarColor != 0) {
            setStatusBarColor(statusBarColor);
        }

        if (toolbarIcon != null) {
            AppUtils.runOnMainThread(new ToolbarBackgroundSetter(this, toolbarIcon));
        }

        final View view = getView();
        if (view != null) {
            // Shows the next tooltip after the first layout only; the listener removes itself so
            // it runs once.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (tooltips != null) {
                        tooltips.showNext();
                    }
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Invalidates the options menu of the activity on the main thread, if the fragment is
     * attached to one.
     */
    public final void invalidateMenu() {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.invalidateOptionsMenu();
                }
            }
        });
    }

    /**
     * Sets whether the fragment is shown as a dialog.
     */
    @Override
    public void setShowsDialog(boolean showsDialog) {
        this.showsDialog = showsDialog;
    }

    /**
     * Shows the fragment as a dialog in a new transaction of the given fragment manager.
     */
    @Override
    public void show(FragmentManager supportFragmentManager, String s) {
        show(supportFragmentManager.beginTransaction(), s);
    }

    /**
     * Shows the fragment as a dialog in the given transaction.
     *
     * @param transaction Host transaction.
     * @param tag         Tag to use for it.
     * @return Return value from transaction.commit().
     */
    @Override
    public int show(androidx.fragment.app.FragmentTransaction transaction, String tag) {
        showsDialog = true;

        // The transaction runs this page as a dialog; its return value is passed back from the
        // commit call.
        transaction.disallowAddToBackStack();
        transaction.add(this, tag);
        return transaction.commit();
    }

    /**
     * Returns the activity as the navigator to other screens.
     *
     * @throws IllegalStateException if the fragment is not attached.
     * @throws UnsupportedOperationException if the activity does not support navigation.
     */
    public NavigationStack getNavigator() {
        final androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("fragment is not attached");
        }
        if (!(activity instanceof NavigationStack)) {
            throw new UnsupportedOperationException("the activity does not support view navigation");
        }
        return (NavigationStack) activity;
    }

    /**
     * Returns the activity as the host of the tablet maps.
     *
     * @return The map host.
     * @throws IllegalStateException if the fragment is not attached.
     * @throws UnsupportedOperationException if the activity does not support tablet maps.
     */
    public MapScreenController getMapHost() {
        final androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("fragment is not attached");
        }
        if (!(activity instanceof MapScreenController)) {
            throw new UnsupportedOperationException("the activity does not support tablet maps");
        }
        return (MapScreenController) activity;
    }

    /**
     * Shows the TRM banners of this page, unless it has a title parent or no activity.
     */
    public final void sendTooltip() {
        // A page reporting its title to a title parent shows no banners of its own.
        if (titleParent != null) {
            return;
        }

        final androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        final TrmState trmState = createTooltipInfo();
        if (trmState != null) {
            AppUtils.runOnMainThread(() -> TrmBanners.showBanners(activity, trmState));
        }
    }

    /**
     * Sets the title from a string resource once the page is attached.
     *
     * @param id The ID of the string resource.
     */
    public void setTitleRes(final int id) {
        runWhenAttached(new Runnable() {
            @Override
            public void run() {
                // Runs only once attached, so requireContext does not throw here.
                BaseFragment.this.setTitle(requireContext().getString(id));
            }
        });
    }

    /**
     * Returns the TRM state of the page, used to show and hide its banners.
     *
     * @return The state; {@code null} by default.
     */
    public TrmState createTooltipInfo() {
        return null;
    }

    public void removeChild(BaseFragment child) {
        childPages.remove(child);
        // Clears parent even if the child was not in the list.
        child.parent = null;
    }

    public void addChild(BaseFragment child) {
        childPages.add(child);
        // A child is not removed from an earlier parent; call removeChild there first.
        child.parent = this;
    }

    /** The parts of this screen attached with attachModule. */
    public final List<ScreenModule> modules = new ArrayList<>();

    /** Attaches a part of this screen; a screen without a module (null) attaches none. */
    public void attachModule(ScreenModule module) {
        if (module != null) {
            modules.add(module);
        }
    }

    /**
     * Adds a listener that is called from {@link #onActivityResult}.
     */
    @Override
    public void addResultListener(ActivityResultCallback callback) {
        resultListeners.add(callback);
    }

    /**
     * Adds a listener for permission results.
     */
    @Override
    public void register(PermissionResultCallback callback) {
        permissionListeners.add(callback);
    }

    @Override
    public void requestPermissions2(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    /**
     * Removes a listener for activity results.
     */
    @Override
    public void removeResultListener(ActivityResultCallback callback) {
        resultListeners.remove(callback);
    }

    /**
     * Removes a listener for permission results.
     */
    @Override
    public void unregister(PermissionResultCallback callback) {
        permissionListeners.remove(callback);
    }

    public boolean isOverlay() {
        return false;
    }

    public boolean isNavigationPage() {
        return false;
    }

    public boolean isBackAllowed() {
        return true;
    }

    public boolean handleMapScreen(BasicMapScreen screen) {
        return false;
    }

    public void onTabsChanged(boolean tabsVisible) {
    }

    public void onMapScreenAttached(BasicMapScreen mapScreen) {
    }

    /*
     * Updates whether this page is the selected page of the view pager and reports a change
     * through onTabsChanged.
     */
    public final void updatePageSelection(final int index, View view, androidx.fragment.app.FragmentPagerAdapter mPagerAdapter) {
        if (mPagerAdapter != null && view != null) {
            // The pager adapter's fragment at the given index is compared by view identity with
            // this page's pager child.
            final boolean found = view == mPagerAdapter.getItem(index).getView();

            if (found != tabsActive) {
                tabsActive = found;
                onTabsChanged(tabsActive);
            }
        }
    }

    /**
     * Walks up parents to the nearest ViewPager; null if the view is not in one.
     */
    public final ViewPager findViewPager(final View view) {
        final ViewParent parent = view.getParent();
        if (parent instanceof ViewPager) {
            return (ViewPager) parent;
        }
        else if (parent instanceof View) {
            return findViewPager((View) parent);
        }
        else {
            return null;
        }
    }

    /**
     * Returns the ancestor, or the view itself, that is a direct child of the pager.
     */
    public final View findPagerChild(final View view) {
        final ViewParent parent = view.getParent();
        if (parent instanceof ViewPager) {
            return view;
        }
        else if (parent instanceof View) {
            return findPagerChild((View) parent);
        }
        else {
            return null;
        }
    }

    public Dialog createToolbarDialog(Bundle savedState) {
        dialog = super.onCreateDialog(savedState);

        // On phones the plain dialog title is used; the toolbar below is built only in tablet
        // mode.
        if (!AppUtils.enabled) {
            dialog.setTitle(this.title);
            return dialog;
        }

        Context context = getContext();
        List<View> extraViews = new ArrayList<>();
        ToolbarDialogFactory.CallbackClickListener backListener =
                new ToolbarDialogFactory.CallbackClickListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        String dialogTitle = this.title;
        Toolbar dialogToolbar = (Toolbar) inflater.inflate(de.talnolor.android.R.layout.haf_app_toolbar, null);
        dialogToolbar.setNavigationContentDescription(de.talnolor.android.R.string.haf_back);
        dialogToolbar.setNavigationOnClickListener(backListener);
        dialogToolbar.setTitle(dialogTitle);
        for (View view : extraViews) {
            dialogToolbar.addView(view);
        }
        // Stored for onStart and populateMenu, which put it into the dialog and fill its menu.
        toolbar = dialogToolbar;

        // the toolbar takes the place of the dialog title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

}
