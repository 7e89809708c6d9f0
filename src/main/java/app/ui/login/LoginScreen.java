/*
 * Shows a login form with username and password fields, checks them when the sign-in button is
 * clicked, and hands the credentials to a LoginTask on a new thread. The view is inflated once and
 * kept in contentView, so later onCreateView calls reuse it with its field contents intact.
 * LoginTask and SnackbarTask read progressDialog and contentView straight from this object. Typing
 * into either field clears the error shown on its layout.
 */
package app.ui.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.base.ScreenHost;
import app.ui.BaseFragment;
import app.util.AppUtils;
import app.util.SimpleTextWatcher;
import app.util.ViewUtils;

import com.google.android.material.textfield.TextInputLayout;

import de.talnolor.common.R;

public class LoginScreen extends BaseFragment implements View.OnClickListener {

    public ViewGroup contentView;

    public EditText usernameField;

    public EditText passwordField;

    public TextInputLayout usernameLayout;

    public TextInputLayout passwordLayout;

    public ProgressDialog progressDialog;

    public LoginScreen(ScreenHost screenHost) {
        super(screenHost);
        requestMenuSetup();
        scheduleShow(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getShowsDialog();
        // The layout is inflated only on the first call, and the lookups and listeners below are
        // set up once along with it.
        if (contentView == null) {
            contentView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_login, container, false);
            usernameField = contentView.findViewById(R.id.input_username);
            usernameLayout = contentView.findViewById(R.id.input_layout_username);
            // The watcher writes to the layout, so it is attached only when both the field and its
            // layout were found.
            if (usernameField != null && usernameLayout != null) {
                usernameField.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        usernameLayout.setError(null);
                    }
                });
            }
            passwordField = contentView.findViewById(R.id.input_password);
            passwordLayout = contentView.findViewById(R.id.input_layout_password);
            if (passwordField != null && passwordLayout != null) {
                passwordField.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        passwordLayout.setError(null);
                    }
                });
            }
            Button signIn = contentView.findViewById(R.id.button_login);
            signIn.setOnClickListener(this);
        } else {
            // A reused view can still be attached to the container from an earlier call, and
            // Android refuses to add a view that already has a parent, so it is detached before
            // being returned.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
        }
        return contentView;
    }

    @Override
    public void onClick(View v) {
        final String username = ViewUtils.getTextOrEmpty(usernameField);
        final String password = passwordField.getText() != null ? passwordField.getText().toString() : "";

        // The keyboard is hidden first so that it does not cover the error text or the progress
        // dialog.
        View currentFocus = this.talnolorContext.getMapDialogs().getCurrentFocus();
        if (currentFocus != null) {
            AppUtils.hideKeyboard(getContext(), currentFocus);
        }

        boolean isValid = true;

        // Only the first empty field gets an error: with both fields empty, only the username
        // error is shown and the password layout is left unchanged.
        if (TextUtils.isEmpty(username)) {
            if (this.usernameLayout != null) {
                this.usernameLayout.setError(getString(R.string.haf_error_username_empty));
            }
            isValid = false;
        } else if (TextUtils.isEmpty(password)) {
            if (this.passwordLayout != null) {
                this.passwordLayout.setError(getString(R.string.haf_error_password_empty));
            }
            isValid = false;
        }

        if (isValid) {
            // The indeterminate dialog, which has an empty title, is created on the first valid
            // attempt and shown again on later ones.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.haf_process_authenticate), true);
            } else {
                progressDialog.show();
            }
            // The network login runs off the main thread, and LoginTask dismisses the dialog and
            // posts the result message.
            new Thread(new LoginTask(this, username, password)).start();
        }
    }

}
