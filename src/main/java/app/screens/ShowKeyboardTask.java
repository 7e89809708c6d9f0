/*
 * Runnable that focuses the location search field and asks the input method to show the soft
 * keyboard for it.
 */
package app.screens;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class ShowKeyboardTask implements Runnable {

    public final LocationSearchFragment owner;

    public ShowKeyboardTask(LocationSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Focus comes first because showSoftInput acts on the view that has input focus.
        owner.searchInput.requestFocus();
        Context context = owner.searchInput.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as one the user did not directly ask for.
            imm.showSoftInput(owner.searchInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

}
