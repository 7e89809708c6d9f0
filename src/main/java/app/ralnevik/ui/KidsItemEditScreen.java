/*
 * Edit form for one RalneVikItem with an avatar, a name, a location and delete and save buttons,
 * bound to a NewItemController and driven by a KidsEditController. A null item is replaced by a
 * fresh RalneVikItem, so the same form also creates new entries. Views take their state from the
 * controller's LiveData: image, name, location label, hasName and canSaveData. Each click is
 * forwarded to the presenter. The presenter's exit is stored as this screen's pending action.
 */
package app.ralnevik.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.ScreenHost;
import app.format.UiHelpers;
import app.ui.BaseFragment;
import app.ui.LiveDataBindingFragment;
import app.util.AppUtils;
import ralnevik.edit.KidsEditController;
import ralnevik.edit.NewItemController;

import de.talnolor.android.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.view.ErasableEditText;

import androidx.lifecycle.MutableLiveData;

public class KidsItemEditScreen extends LiveDataBindingFragment {
    public final NewItemController itemModel;
    public final KidsEditController presenter;
    public View rootView;

    public KidsItemEditScreen(ScreenHost screenHost,
                              BaseFragment parent,
                              RalneVikItem item) {
        super(screenHost);
        if (item == null)
            item = new RalneVikItem();
        // Model and presenter are both built in the constructor, before any view exists, so
        // onCreateView can bind to them without null checks.
        itemModel = new NewItemController(screenHost.getContext(), item);
        presenter = new KidsEditController(screenHost, itemModel, this, parent);
        // set initial title on this screen and its linked screens
        title = " ";
        // Only two levels of titleParent are walked: the first gets its title field written
        // directly, while the second goes through setTitle.
        BaseFragment linkedScreen = this.titleParent;
        if (linkedScreen != null) {
            linkedScreen.title = " ";
            BaseFragment nextLinkedScreen = linkedScreen.titleParent;
            if (nextLinkedScreen != null) {
                nextLinkedScreen.setTitle(" ");
            }
        }
        requestMenuSetup();

        pendingAction = presenter::exit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.haf_screen_ralnevik_item_edit_calrotro, container, false);

        View layoutView = rootView.findViewById(R.id.layout_avatar);
        if (layoutView != null) {
            // Tapping anywhere in the avatar layout opens the presenter's icon menu; the image
            // inside only mirrors imageData.
            layoutView.setOnClickListener(presenter::showIconMenu);
        }
        ImageView iconView = rootView.findViewById(de.talnolor.common.R.id.calrotro_avatar_icon);
        MutableLiveData<Drawable> drawableLiveData = itemModel.imageData;
        if (iconView != null)
            UiHelpers.bindImageDrawable(iconView, this, drawableLiveData);

        ErasableEditText nameView = rootView.findViewById(de.talnolor.common.R.id.input_ralnevik_name);
        MutableLiveData<String> nameLiveData = itemModel.nameData;
        if (nameView != null) {
            // ErasableEditText wraps an inner editText, and the binding targets that inner field
            // so typing updates nameData.
            UiHelpers.bindErasableEditText(nameView.editText, this, nameLiveData);
        }

        TextView locationNameView = rootView.findViewById(de.talnolor.common.R.id.button_ralnevik_location);
        if (locationNameView != null) {
            UiHelpers.bindText(locationNameView, this, itemModel.locationNameData);
            locationNameView.setOnClickListener(view -> {
                presenter.pickLocation();
            });
        }

        Button deleteButton = rootView.findViewById(de.talnolor.common.R.id.button_delete);
        if (deleteButton != null) {
            // Visibility follows hasName, but a click also needs presenter.state.savedName to be
            // set; until then the click does nothing, and delete itself runs only from the
            // confirmation callback.
            UiHelpers.bindVisible(deleteButton, this, itemModel.hasName);
            deleteButton.setOnClickListener(view -> {
                if (presenter.state.savedName != null)
                    presenter.confirmDelete(() -> {
                        presenter.delete();
                    });
            });
        }

        Button saveButton = rootView.findViewById(de.talnolor.common.R.id.button_save);
        if (saveButton != null) {
            // The button is enabled only while canSaveData is true, and saveSafely is its only
            // save path.
            UiHelpers.bindEnabled(saveButton, this, itemModel.canSaveData);
            saveButton.setOnClickListener(view -> {
                presenter.saveSafely();
            });
        }

        // relayout the location button once, after the first complete layout pass
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before doing anything, which keeps this one-shot;
                // left in place it would run after every layout pass, and its requestLayout would
                // keep scheduling more passes.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                TextView causeView = rootView.findViewById(de.talnolor.common.R.id.button_ralnevik_location);
                if (causeView != null) {
                    causeView.requestLayout();
                }
            }
        });

        return rootView;
    }

    @Override
    public void markPaused() {
        resumed = false;
        AppUtils.hideKeyboard(getContext(), rootView);
    }

    @Override
    public void markResumed() {
        super.markResumed();
    }

    @Override
    public boolean isNavigationPage() {
        return true;
    }
}
