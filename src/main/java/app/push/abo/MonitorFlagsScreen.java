/*
 * Builds a checkbox page for choosing a subscription's monitor flags. The constructor records the
 * parent screen and subscription, sets the title and schedules display above the parent.
 * onCreateView inflates the shared checkbox layout, fills flagBoxes from the subscription and
 * attaches a MonitorFlagsAcceptListener to the accept button. flagBoxes is the state this screen
 * shares with that listener, which reads the boxes to write the choices back, so the view must be
 * created before accept can work.
 */
package app.push.abo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.format.UiHelpers;
import app.push.PushAbo;
import app.ui.BaseFragment;

import de.talnolor.common.R;

import java.util.Vector;

public class MonitorFlagsScreen extends BaseFragment
{
    public ViewGroup   rootView;
    public Button      acceptButton;
    public BaseFragment parentScreen;
    public PushAbo subscription;
    public Vector<CheckBox> flagBoxes;

    public MonitorFlagsScreen(ScreenHost context, BaseFragment screen, PushAbo subscription)
    {
        super(context);
        this.parentScreen = screen;
        this.subscription = subscription;
        // Starts empty and is filled in onCreateView.
        this.flagBoxes = new Vector<CheckBox>();

        setTitle(getContext().getString(R.string.haf_push_monitorflags));

        requestMenuSetup();
        scheduleShow(parentScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_checkboxes, container, false);

        acceptButton = rootView.findViewById(R.id.accept_button);
        // The shared checkbox layout needs its accept button made visible explicitly.
        acceptButton.setVisibility(View.VISIBLE);
        acceptButton.setText(R.string.haf_accept);


        TextView header = rootView.findViewById(R.id.checkboxes_header_text);
        header.setText(getContext().getResources().getString(R.string.haf_push_monitorflags_description));

        LinearLayout frame = rootView.findViewById(R.id.checkboxes_container);

        UiHelpers.fillTypeCheckboxes(getContext(), frame, subscription, flagBoxes, acceptButton);

        // When push flags are disabled in config, accept starts enabled only if the subscription
        // already has at least one checked flag.
        if (AppConfig.instance.isPushFlagsDisabled())
        {
            acceptButton.setEnabled(UiHelpers.hasAnyCheckedFlag(getContext(), subscription));
        }

        acceptButton.setOnClickListener(new MonitorFlagsAcceptListener(this));
        return rootView;
    }

    @Override
    public boolean isNavigationPage()
    {
        return true;
    }

}
