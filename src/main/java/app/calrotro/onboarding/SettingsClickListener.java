/*
 * Button handler for the permission notice that opens this app's system settings screen through
 * the page's context; the dialog and button index are ignored.
 */
package app.calrotro.onboarding;

import android.content.DialogInterface;

import app.util.AppUtils;

public class SettingsClickListener implements DialogInterface.OnClickListener
{
    public final PermissionPage page;

    public SettingsClickListener(PermissionPage page)
    {
        this.page = page;
    }

    @Override public void onClick(DialogInterface dialog, int which)
    {
        AppUtils.openAppSettings(page.context);
    }
}
