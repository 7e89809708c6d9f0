/*
 * Hosts an editable options screen for one type of request parameters and copies edits back to a
 * shared result holder only on save. Subclasses supply the UI group, which gives the title and
 * tracking key, and the controller. The controller is made in onAttach, and onCreateView inflates
 * its root group into the layout, so onAttach must run first. The controller's state holder
 * carries the working options and optionsStore the committed ones: save copies the first into the
 * second, reset works on the first, and leaving returns to parentFragment.
 */
package app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.talnolor.android.R;
import app.base.AppConfig;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import app.search.t2.RequestParams;
import app.search.t2.ResultHolder;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import app.ui.BaseFragment;
import app.ui.WebViewFragment;
import app.format.UiHelpers;
import de.talnolor.tracking.Webbug;
import app.connection.details.OptionViewBuilder;
import app.util.ViewUtils;

/**
 * Basic functionality for displaying options in this app.
 *
 * @param <RP> the type of request parameters whose options are provided
 */
public abstract class BaseOptionsFragment<RP extends RequestParams> extends BaseFragment {

    /**
     * Screen pushed back to when this one finishes.
     */
    public BaseFragment parentFragment;
    /**
     * Committed options; read for the change check and overwritten by storeOptions.
     */
    public ResultHolder<RP> optionsStore;
    /**
     * Owns the working options in its state holder and builds the option views; stays null until
     * onAttach.
     */
    public OptionViewBuilder<RP> optionsController;

    public BaseOptionsFragment(BaseFragment parentFragment, ResultHolder<RP> optionsStore) {
        this.parentFragment = parentFragment;
        this.optionsStore = optionsStore;
    }

    /**
     * With DISABLE_ACCEPT_IN_OPTIONS on, which is the default when unset, leaving always saves,
     * because there is no save button then. With it off, pending changes bring up a confirmation:
     * yes leaves without storing, and no keeps the user on the screen. With no changes the screen
     * just closes.
     */
    public final void onSaveClicked() {
        if (AppConfig.instance.settings.getBoolean("DISABLE_ACCEPT_IN_OPTIONS", true)) {
            storeOptions();
            finishWithResult();
        } else if (hasUnsavedChanges()) {
            new AlertDialog.Builder(getContext())
                    .setMessage(de.talnolor.common.R.string.haf_options_confirm_cancel)
                    .setPositiveButton(R.string.haf_yes, (dialog, which) -> {
                        dialog.dismiss();
                        finishWithResult();
                    })
                    .setNegativeButton(R.string.haf_no, null)
                    .show();
        } else {
            finishWithResult();
        }
    }

    public RP getCurrentOptions() {
        return optionsController.stateHolder.getResult();
    }

    public final void finishWithResult() {
        getNavigator().pushScreen(parentFragment, this, 9);
    }

    /**
     * Compares hash codes only, so working options whose hashCode matches the stored one count as
     * unchanged.
     */
    public boolean hasUnsavedChanges() {
        return getCurrentOptions().hashCode() != optionsStore.getResult().hashCode();
    }

    /**
     * The root group is reset onto the current working options object, and that same object is
     * then applied back to the state holder.
     */
    public void resetOptions() {
        OptionViewBuilder<RP> controller = optionsController;
        RP options = controller.stateHolder.getResult();
        controller.resetGroup(controller.rootGroup, options);
        controller.stateHolder.applyResult(options);
    }

    public void storeOptions() {
        optionsStore.applyResult(getCurrentOptions());
    }

    /**
     * The refresh listener is attached even while the layout is disabled. The layout is enabled
     * only when a subclass reports refresh support and pull-to-refresh is allowed. A null layout
     * is ignored.
     */
    public void setupRefreshLayout(SwipeRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            ViewUtils.setAccentColors(refreshLayout);
            refreshLayout.setEnabled(isRefreshSupported() && AppConfig.instance.isPullToRefreshAllowed());
            refreshLayout.setOnRefreshListener(this::refreshOptions);
        }
    }

    /**
     * Subclasses override this together with refreshOptions; the default false turns off both the
     * swipe gesture and the refresh menu entry.
     */
    public boolean isRefreshSupported() {
        return false;
    }

    public void refreshOptions() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        setTitle(UiHelpers.getStringOrDefault(context, createUiGroup(context).getNameId(), de.talnolor.common.R.string.haf_options));

        // Creating the controller only once keeps its working options across a detach and
        // reattach.
        if (optionsController == null) {
            optionsController = createController(context);
            optionsController.host = new OptionsChangeListener();
        }

        // Sends the base fragment's pending action through the same save-or-confirm path as
        // onSaveClicked.
        pendingAction = this::onSaveClicked;

        if (AppConfig.instance.isRequestOptionsResetEnabled()) {
            addMenuAction(de.talnolor.common.R.string.haf_reset, 0, this::resetOptions);
        }
        if (isRefreshSupported() && AppConfig.instance.isButtonRefreshAllowed()) {
            addMenuItem(new RefreshMenuAction(5, this::refreshOptions));
        }
    }

    public abstract OptionUiGroup createUiGroup(@NonNull Context context);

    public abstract OptionViewBuilder<RP> createController(@NonNull Context context);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.haf_screen_options, container, false);

        ViewGroup mainContainer = view.findViewById(de.talnolor.common.R.id.layout_options_container);
        if (mainContainer != null) {
            // Builds the option views for the whole tree under the root group into the container.
            optionsController.addGroup(mainContainer, optionsController.rootGroup);
        }

        Button saveButton = view.findViewById(de.talnolor.common.R.id.button_save);
        if (saveButton != null) {
            // Hidden when saving is implicit, but the click listener below is still attached
            // either way.
            if (AppConfig.instance.settings.getBoolean("DISABLE_ACCEPT_IN_OPTIONS", true)) {
                saveButton.setVisibility(View.GONE);
            }
            saveButton.setOnClickListener((v) -> {
                storeOptions();
                finishWithResult();
            });
        }

        setupRefreshLayout(view.findViewById(de.talnolor.common.R.id.swipe_refresh));

        return view;
    }

    @Override
    public void markResumed() {
        super.markResumed();
        // A fresh UI group is created here only to read its tracking key; nothing is tracked when
        // the key is null.
        String trackArgument = createUiGroup(requireContext()).getTrackingKey();
        if (trackArgument != null) {
            Webbug.trackScreen(requireActivity(), trackArgument);
        }
    }

    @Override
    public boolean isNavigationPage() {
        return true;
    }

    public class OptionsChangeListener implements OptionViewBuilder.OptionHost {

        @Override
        public void onInfoBarClicked(String url, String title) {
            getNavigator().pushScreen(new WebViewFragment(BaseOptionsFragment.this, url, title, false), BaseOptionsFragment.this, 7);
        }
    }
}
