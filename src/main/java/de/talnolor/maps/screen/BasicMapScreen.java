package de.talnolor.maps.screen;

import app.base.ScreenHost;
import app.ui.BaseFragment;

public class BasicMapScreen extends BaseFragment {

    public BasicMapScreen(String mapTag, ScreenHost host, BaseFragment parent) {
        super(host);
    }
}
