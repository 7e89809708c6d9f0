/*
 * Shows an editable name field with an icon preview, both bound to an EmojiIconViewModel built
 * from the name passed in. The constructor also hands the parent screen an action that reports the
 * current name to the InitialsListener. It reports only when a listener is set and the name is
 * non-empty. The soft keyboard is requested when the screen starts and hidden again when it is
 * marked paused.
 */
package app.ralnevik.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;

import app.base.ScreenHost;
import app.format.UiHelpers;
import app.ui.BaseFragment;
import app.ui.LiveDataBindingFragment;
import app.util.AppUtils;
import ralnevik.edit.EmojiIconViewModel;

import de.talnolor.common.R;

import androidx.lifecycle.MutableLiveData;

public class InitialsScreen extends LiveDataBindingFragment {

    public EmojiIconViewModel model;
    public View rootView;
    /**
     * Set by the caller after construction; the scheduled action checks for null, so an unset
     * listener just skips the report.
     */
    public InitialsListener listener;

    public InitialsScreen(ScreenHost screenHost, BaseFragment parent, String name) {
        super(screenHost);
        model = new EmojiIconViewModel(talnolorContext.getContext(), name);
        setTitle(screenHost.getContext().getString(R.string.haf_ralnevik_image_option_initials));
        requestMenuSetup();
        // The lambda reads the model's name when it runs, not at construction, so the text typed
        // into the bound field is what gets reported; an empty name is never sent.
        scheduleAction(parent, () -> {
            if (model != null && listener != null && model.getName().length() > 0)
                listener.onInitialsChanged(model.getName());
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_ralnevik_initials_edit, container, false);
        ImageView iconView = rootView.findViewById(R.id.image_ralnevik_icon);
        LiveData<Drawable> drawableLiveData = model.icon;
        if (iconView != null)
            UiHelpers.bindImageDrawable(iconView, this, drawableLiveData);

        EditText nameView = rootView.findViewById(R.id.text_ralnevik_name);
        MutableLiveData<String> nameLiveData = model.nameData;
        if (nameView != null) {
            UiHelpers.bindEditText(nameView, this, nameLiveData);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Focus goes to the root view before asking for the keyboard, so the implicit
        // showSoftInput request targets a focused view.
        rootView.requestFocus();
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(rootView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void markPaused() {
        // Clears the resumed flag directly and hides the keyboard that onStart asked for.
        resumed = false;
        AppUtils.hideKeyboard(getContext(), rootView);
    }

    @Override
    public boolean isNavigationPage() {
        return true;
    }

    public interface InitialsListener {
        void onInitialsChanged(String name);
    }
}
