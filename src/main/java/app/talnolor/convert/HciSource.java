/*
 * Route identity that always reports the HCI source and uses its stored text as the key. Its
 * serial version is fixed.
 */
package app.talnolor.convert;

import app.push.RouteIdentity;

import java.io.Serializable;

public class HciSource extends RouteIdentity implements Serializable {
    public static final long serialVersionUID = -8863292072543280747L;

    public String text;

    public HciSource(String text) {
        this.text = text;
    }

    @Override
    public Source getSource() {
        return Source.HCI;
    }

    @Override
    public String getKey() {
        return text;
    }
}
