package de.talnolor.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.push.DateTime;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;

/**
 * Base class for the modules shown on the home screen.
 * Concrete modules inflate their content with {@link #inflateLayout(int)}.
 */
public abstract class HomeModuleView extends LinearLayout {
    /**
     * Stays null until inflateLayout is called; methods that use it assume a concrete module
     * inflated its layout in the constructor.
     */
    public View contentView = null;
    public String trackingName;
    public DateTime timestamp;

    /**
     * do some inflation generic to all modules.
     * Please call {@link #inflateLayout(int)} in the constructor of the concrete module.
     *
     * @param context the context to use when creating the view
     */
    public HomeModuleView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // Calls an overridable method from the constructor, so subclass overrides must not rely on
        // their own fields being set yet.
        setBackgroundResource(getBackgroundRes());
    }

    /**
     * inflate the content-view of this module using the specified layout.
     *
     * @param layout the id of the layout to be inflated into this.
     */
    public void inflateLayout(int layout) {
        // The layout is attached to this view, so contentView is this module itself, not the
        // layout's root.
        contentView = LayoutInflater.from(getContext()).inflate(layout, this, true);
    }

    /**
     * hide the progress spinner if it is shown.
     */
    public void hideProgress() {
        // we need to execute this on the UI-Thread, in case this is not the
        // case when hideProgress was called.
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setVisibilityOr(contentView.findViewById(R.id.home_module_progress), false, View.GONE);
            }
        });
    }

    /**
     * track the pressing of a module by sending it's tracking name.
     * This name can be set using {@link #setModuleTrackingName(String)}.
     */
    public final void trackPress() {
        // trackingName may be null if setModuleTrackingName was never called.
        Webbug.trackEvent("homescreen-module-pressed", new Webbug.Param("type", trackingName));
    }

    /**
     * set the text to display in the header of the home screen module.
     *
     * @param text the content of the title to display.
     */
    public void setCaption(CharSequence text) {
        TextView caption = findViewById(R.id.home_module_caption_text);
        // A null text leaves the current caption unchanged.
        if (caption != null && text != null) {
            caption.setText(text);
        }
    }

    /**
     * Set the name of this module which is to be send as the tracking-name.
     *
     * @param trackingName the name of this module to be used in webtrackings
     */
    public void setModuleTrackingName(String trackingName) {
        this.trackingName = trackingName;
    }

    public int getBackgroundRes() {
        return de.talnolor.android.R.drawable.haf_background_card_home;
    }

    /**
     * Hook for concrete modules; does nothing by default.
     */
    public void onModuleShow() {
    }

    /**
     * Hook for concrete modules; does nothing by default.
     */
    public void onModuleHide() {
    }
}
