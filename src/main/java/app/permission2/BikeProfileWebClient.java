/*
 * Hides the bike height-profile progress view inside the given product line view once a web page
 * finishes loading. The base client's own finish handling runs first.
 */
package app.permission2;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import app.zalbedor.WebViewClientBase;
import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.ui.view.ProductLineView;

public class BikeProfileWebClient extends WebViewClientBase {
    public final ProductLineView profileView;

    public BikeProfileWebClient(ProductLineView productLineView, Context context) {
        super(context);
        this.profileView = productLineView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Passing false with View.GONE sets the progress view to GONE rather than INVISIBLE, so it
        // gives up its layout space.
        ViewUtils.setVisibilityOr(profileView.findViewById(R.id.progress_bike_height_profile), false, View.GONE);
    }
}
