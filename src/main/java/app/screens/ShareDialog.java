/*
 * Builds a share dialog for one connection with calendar, email and SMS buttons, each shown
 * according to its EXPORT_DIALOG_ setting (default true), with SMS also needing an SMS app. A
 * click wraps the connection in the matching share action, passes it to
 * ScreenHelpers.shareConnection and dismisses the dialog. The AlertDialog is created at the end of
 * the constructor and kept in dialog; in AppUtils.debug mode ToolbarDialogFactory builds it with a
 * toolbar title.
 */
package app.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.base.AppConfig;
import app.base.BaseConfig;
import app.share.CalendarShareAction;
import app.export.EmailShare;
import app.share.SmsShareAction;
import app.push.Connection;
import app.ui.title.ToolbarDialogFactory;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.common.R;

import androidx.appcompat.app.AlertDialog;
import g.y.ScreenHelpers;

/**
 * Container of a dialog which lists options to share the given connection
 */
public class ShareDialog {

    public Context context;
    public Connection connection;
    public ViewGroup contentView;
    public AlertDialog dialog;

    public ShareDialog(Context context, Connection connection) {
        this.context = context;
        this.connection = connection;
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.haf_share_connection);
        BaseConfig config = AppConfig.instance;
        contentView = (ViewGroup) LayoutInflater.from(this.context).inflate(de.talnolor.android.R.layout.haf_share_dialog, null);

        Button calendarButton = contentView.findViewById(R.id.button_calendar);
        ViewUtils.setVisibilityOr(calendarButton, config.settings.getBoolean("EXPORT_DIALOG_CALENDAR", true), View.GONE);
        // The click lambdas read the dialog field at click time; it is assigned at the end of the
        // constructor, before the caller can show the dialog.
        calendarButton.setOnClickListener(v -> {
            ScreenHelpers.shareConnection(this.context, new CalendarShareAction(this.connection));
            dialog.dismiss();
        });

        Button emailButton = contentView.findViewById(R.id.button_email);
        ViewUtils.setVisibilityOr(emailButton, config.settings.getBoolean("EXPORT_DIALOG_EMAIL", true), View.GONE);
        emailButton.setOnClickListener(v -> {
            ScreenHelpers.shareConnection(this.context, new EmailShare(this.connection));
            dialog.dismiss();
        });

        Button smsButton = contentView.findViewById(R.id.button_sms);
        // SMS needs both the setting and an installed SMS app: with the setting on but no app, the
        // condition is false and the button takes the GONE fallback.
        ViewUtils.setVisibilityOr(smsButton, config.settings.getBoolean("EXPORT_DIALOG_SMS", true) && AppUtils.hasSmsApp(this.context), View.GONE);
        smsButton.setOnClickListener(v -> {
            ScreenHelpers.shareConnection(this.context, new SmsShareAction(this.connection));
            dialog.dismiss();
        });

        builder.setView(contentView);
        // Cancel dismisses through the same dialog field.
        builder.setNegativeButton(R.string.haf_cancel, (dialogInterface, which) -> dialog.dismiss());

        if (AppUtils.debug) {
            this.dialog = ToolbarDialogFactory.createToolbarDialog(builder, builder.getContext().getString(R.string.haf_share_connection));
        } else {
            this.dialog = builder.create();
        }
    }

}
