/*
 * Info screen that offers to open an external app or, failing that, its Play Store page. It is
 * shown over the parent screen once attached. Its one button may first store a do-not-ask flag. It
 * then checks whether the package named by the VMT_FAIRTIQ_APPID setting is installed, tries the
 * VMT_FAIRTIQ_URL link only if it is, falls back to the store page, and closes the screen.
 */
package app.screens;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import app.base.AppConfig;
import app.storage.StorageManager;
import app.ui.BaseFragment;
import app.util.AppUtils;

import de.talnolor.android.R;

/**
 *
 * Screen for showing an info with the option to go to google play and install the app
 * or open fairtiq if already installed.
 */

public final class FairtiqInfoFragment extends BaseFragment {

    public final BaseFragment parentScreen;

    public FairtiqInfoFragment(BaseFragment parent)
    {
        this.parentScreen = parent;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Menu setup is requested and the screen scheduled over parentScreen here, once a context
        // exists, rather than in the constructor.
        requestMenuSetup();

        scheduleShow(parentScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.haf_screen_fairtiq_info, container, false);
        Button button = root.findViewById(R.id.haf_fairtiq_button);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Save info if do not ask checkbox was ticked
                    CheckBox checkBox = root.findViewById(R.id.haf_fairtiq_checkbox);
                    // Only a ticked box writes anything: the value "hide" under key "hide" in the
                    // "FAIRTIQ" store. An unticked box leaves any earlier value in place.
                    if (checkBox.isChecked()) StorageManager.openStore("FAIRTIQ").put("hide", "hide");
                    // Open play store or fairtiq
                    Context context = view.getContext();

                    // Both values come from settings and are null when the setting is missing.
                    String appId = AppConfig.instance.settings.getString("VMT_FAIRTIQ_APPID", null);
                    String url = AppConfig.instance.settings.getString("VMT_FAIRTIQ_URL", null);
                    PackageManager manager = context.getPackageManager();

                    boolean installed;
                    // Installation is judged only by whether getPackageInfo throws
                    // NameNotFoundException for appId.
                    try {
                        manager.getPackageInfo(appId, 1);
                        installed = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        installed = false;
                    }

                    // Short-circuit order: when the app is not installed, openUri is never tried.
                    // When it is installed but openUri returns false, the store page opens as
                    // well. Example: installed and link opens, so no store; not installed, so
                    // store only.
                    if (!installed || !AppUtils.openUri(context, url, 0)) {
                        AppUtils.openPlayStore(context, appId, true, 0);
                    }
                    // close the info screen
                    handleBack();
                }
            });
        }
        return root;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
