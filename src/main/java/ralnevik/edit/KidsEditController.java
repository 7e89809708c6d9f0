/*
 * Edit controller variant that offers its icon sources in a bottom sheet and uses its own texts
 * for the leave and delete confirmations. The icon, camera and gallery choices reuse the base
 * class's pickIcon, cameraImporter and pickImage, and report the chosen type to Webbug. Unlike the
 * base popup listener, it handles no initials entry.
 */
package ralnevik.edit;

import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import app.base.ScreenHost;
import app.ui.BaseFragment;

import com.google.android.material.navigation.NavigationView;

import de.talnolor.app.menu.TalnolorBottomSheetMenu;
import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;

public class KidsEditController extends RalneVikEditController {


    public KidsEditController(ScreenHost host, NewItemController state, BaseFragment screen, BaseFragment returnScreen) {
        super(host, state, screen, returnScreen);
    }

    @Override
    public void showIconMenu(View v) {
        TalnolorBottomSheetMenu m = new TalnolorBottomSheetMenu(de.talnolor.android.R.menu.haf_calrotro_edit_favorite_image_menu, new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                String type;
                if (item.getItemId() == R.id.calrotro_action_choose_icon) {
                    pickIcon();
                    type = "icon";
                } else if (item.getItemId() == R.id.calrotro_action_camera) {
                    cameraImporter.startCaptureSafely();
                    type = "camera";
                } else if (item.getItemId() == R.id.calrotro_action_gallery) {
                    pickImage();
                    type = "album";
                } else {
                    // Unknown item ids return false and are not tracked.
                    return false;
                }
                Webbug.trackEvent("ralnevik-icon-changed", new Webbug.Param("type", type));
                return true;
            }
        });
        // The sheet is shown through the screen's child fragment manager under a fixed tag.
        m.show(screen.getChildFragmentManager(), "calroTroRalneVikEditMenu");
    }

    @Override
    public void confirmCancel(Runnable callback) {

        androidx.appcompat.app.AlertDialog.Builder df = new androidx.appcompat.app.AlertDialog.Builder(host.getContext());
        df.setMessage(R.string.haf_kids_favorite_edit_confirm_cancel);
        // The callback runs only after the dialog has been dismissed, in the same order as
        // ConfirmClickListener.
        df.setPositiveButton(R.string.haf_kids_leave, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.run();
            }
        });
        // A null listener makes Stay simply close the dialog.
        df.setNegativeButton(R.string.haf_kids_stay, null);
        df.show();
    }


    @Override
    public void confirmDelete(Runnable callback) {

        androidx.appcompat.app.AlertDialog.Builder df = new androidx.appcompat.app.AlertDialog.Builder(host.getContext());

        // The current name is HTML-escaped before it is wrapped in strong tags, so characters such
        // as < or & in a name show as text. String.valueOf turns a null name into the text null.
        Spanned message = Html.fromHtml(host.getContext().getString(R.string.haf_kids_favorite_edit_confirm_delete, new StringBuilder("<strong>").append(TextUtils.htmlEncode(String.valueOf(state.currentName()))).append("</strong>").toString()));
        df.setMessage(message);
        df.setPositiveButton(R.string.haf_delete, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.run();
            }
        });
        df.setNegativeButton(R.string.haf_cancel, null);
        df.show();
    }
}
