/*
 * Click handler for one More-screen item, dispatching on its action type. For "SCREEN", the target
 * first selects a pushed fragment (settings, privacy web view or network map); if none matched, a
 * second lookup shows the whats-new or tutorial dialog or the imprint. For "WEBVIEW", a configured
 * URL template is filled with device and app values, then opened externally or in an in-app web
 * view. Other action types do nothing.
 */
package app.screens;

import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.AppConfig;
import app.format.UiHelpers;
import app.http.HciUrl;
import app.map.ui.NetworkMapFragment;
import app.tutorial.TutorialDialog;
import app.tutorial.WhatsNewDialog;
import app.ui.BaseFragment;
import app.ui.WebViewFragment;
import app.util.AppUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.more.MoreActionType;
import de.talnolor.data.more.MoreScreenItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * Listens to click events on the items of the more screen.
 */
public final class MoreItemClickListener implements View.OnClickListener {
   public final MoreScreenItem item;
   public final MoreScreenFragment host;

   @Override
   public final void onClick(View view) {
       MoreScreenFragment host = this.host;
       MoreScreenItem item = this.item;
       BaseFragment screen = null;

       String actionType = item.getActionType();
       MoreActionType screenType = MoreActionType.SCREEN;
       boolean isScreen = Intrinsics.areEqual(actionType, "SCREEN");
       int handled = 0;
       if (isScreen) {
           String target = item.getActionTarget();
           // Each target is matched on hashCode first and confirmed with equals, so an unknown
           // target selects nothing.
           int hash = target.hashCode();
           if (hash != -1939891771) {
               if (hash != -314498168) {
                   if (hash == 1434631203 && target.equals("settings")) {
                       screen = new SettingsFragment(host);
                   }
               } else if (target.equals("privacy")) {
                   WebViewFragment scr = new WebViewFragment(host,
                           HciUrl.resolveUrl(host.requireContext(), host.requireContext().getString(R.string.haf_privacy_link_url)),
                           host.requireContext().getString(R.string.haf_nav_title_privacy), false, false);
                   screen = scr;
                   // The privacy web view is the only screen here that gets useSecureSettings set,
                   // after construction.
                   scr.useSecureSettings = true;
               }
           } else if (target.equals("networkmaps")) {
               // The network map gets the NETWORKMAP_GROUP_FILTER_NET setting, which is null when
               // unset.
               String net = AppConfig.instance.settings.getString("NETWORKMAP_GROUP_FILTER_NET", null);
               screen = new NetworkMapFragment(host, net, true, 0, de.talnolor.android.R.drawable.haf_netzplan_preview);
           }

           // handled becomes 1 only when a fragment was built and pushed. Otherwise the dialog
           // targets are tried next.
           if (screen != null) {
               host.getNavigator().pushScreen(screen, host, 7);
               handled = 1;
           }

           if (handled == 0) {
               String otherTarget = item.getActionTarget();
               int otherHash = otherTarget.hashCode();
               if (otherHash != 193276766) {
                   if (otherHash != 1926118409) {
                       if (otherHash == 1934792977 && otherTarget.equals("whatsnew")) {
                           WhatsNewDialog whatsnew = new WhatsNewDialog(host.requireActivity());
                           // Dismissing the whats-new dialog pushes the host screen again through
                           // WhatsNewDismissListener.
                           WhatsNewDismissListener dismissListener = new WhatsNewDismissListener(host);
                           whatsnew.dialog.setOnDismissListener(dismissListener);
                           whatsnew.dialog.show();
                       }
                   } else if (otherTarget.equals("imprint")) {
                       UiHelpers.showImprint(host, host.getContext(), host.getNavigator());
                   }
               } else if (otherTarget.equals("tutorial")) {
                   new TutorialDialog(host.getContext()).show();
               }
           }
       } else {
           String webActionType = item.getActionType();
           MoreActionType webViewType = MoreActionType.WEBVIEW;
           if (Intrinsics.areEqual(webActionType, "WEBVIEW")) {
               Boolean extBrowser = item.getExtBrowser();
               // A missing extBrowser value counts as false, so the page opens in the app.
               boolean external = extBrowser != null ? extBrowser.booleanValue() : false;
               // The item's target is a MainConfig key whose value is the URL template, not a URL
               // itself.
               String configured = MainConfig.instance.getString(item.getActionTarget(), "");
               // Example: "x?m=<PARAM_MODEL>&s=<PARAM_SYST_VER>" becomes the URL-encoded device
               // model and the SDK integer, such as 34. The FLAVOR build field is inserted without
               // encoding.
               String url = HciUrl.resolveUrl(host.requireContext(), configured).replace("<PARAM_MODEL>", Uri.encode(Build.MODEL))
                       .replace("<PARAM_SYST_VER>", String.valueOf(Build.VERSION.SDK_INT))
                       .replace("<PARAM_APP_VER>", Uri.encode(AppUtils.getVersionName(false)))
                       .replace("<PARAM_ENV>", (String) AppUtils.getBuildConfigField("FLAVOR"));
               if (external) {
                   AppUtils.openUri(host.requireContext(), url, 0);
               } else {
                   // The item's title is a string resource name resolved at click time.
                   String title = UiHelpers.getStringByName(host.requireContext(), item.getTitle(), "");
                   WebViewFragment scr = new WebViewFragment(host, url, title, false, false);
                   host.getNavigator().pushScreen(scr, host, 7);
               }
           }
       }
   }


    public MoreItemClickListener(MoreScreenItem item, MoreScreenFragment host, LayoutInflater inflater, ViewGroup group) {
      this.item = item;
      this.host = host;
   }
}
