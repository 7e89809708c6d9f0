/*
 * Runs as a task that reads the last stored version check result. If its state is at least the
 * required one, it shows a non-cancelable dialog with the HTML message, extended by a link line
 * when a URL is present. The dialog has a single button wired to okListener.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.TextView;

import c.a.r.client.VersionCheckResult;

import de.talnolor.common.R;

import androidx.appcompat.app.AlertDialog;
import g.y.ScreenHelpers;

/**
 * Runnable that obtains the version state and shows a dialog containing its message,
 * if the state equals or exceeds the given required state.
 */
public final class VersionStatusDialog implements Runnable {

    public final Context context;

    public final DialogInterface.OnClickListener okListener;

    public final VersionCheckResult.VersionState requiredState;

    public VersionStatusDialog( Context context,
            VersionCheckResult.VersionState requiredState, DialogInterface.OnClickListener okListener ) {
        this.context = context;
        this.requiredState = requiredState;
        this.okListener = okListener;
    }

    @Override
    public void run() {
        VersionCheckResult result = ScreenHelpers.lastVersionCheck( context );
        // Enum compareTo follows declaration order, so any state declared at or after
        // requiredState shows the dialog.
        if ( result.versionState.compareTo( requiredState ) >= 0 ) {
            String message = result.message;
            // The URL is added through a formatted string resource only when one is set.
            if ( result.url != null ) {
                message = new StringBuilder( message )
                        .append( context.getString( R.string.haf_versionstate_link, result.url ) )
                        .toString();
            }
            TextView text = (TextView) LayoutInflater.from( context )
                    .inflate( de.talnolor.android.R.layout.haf_layout_versionstatus, null );
            // Parses the HTML links and attaches a link movement method, so links in the message
            // are clickable.
            ViewUtils.setHtmlText( text, message );

            AlertDialog.Builder builder = new AlertDialog.Builder( context );
            // not cancelable
            builder.setCancelable(false);
            // Back presses and outside taps don't dismiss the dialog, so this button is the user's
            // way to close it.
            builder.setPositiveButton( R.string.haf_versionstate_button, okListener );
            builder.setTitle( R.string.haf_versionstate_title );
            builder.setView( text );
            builder.show();
        }
    }
}
