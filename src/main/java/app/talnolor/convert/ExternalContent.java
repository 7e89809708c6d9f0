/*
 * Converts an HCI external-content block into a Route. The main content becomes the origin, each
 * alternative content becomes a stop, and the block's text becomes the name. Every content item is
 * wrapped as a ContentEntry, so its type is mapped there.
 */
package app.talnolor.convert;

import app.push.Route;
import app.push.Typed;

import de.talnolor.hci.model.HCIContent;
import de.talnolor.hci.model.HCIExternalContent;

import java.util.ArrayList;
import java.util.List;

public class ExternalContent implements Route {

    public Typed contentMain;
    public List<Typed> alternatives;
    public String text;

    /**
     * Returns null both for a null block and for a block without main content, so an instance
     * built here always has a non-null origin.
     */
    public static ExternalContent of(HCIExternalContent extCont) {
        if (extCont != null && extCont.getContent() != null) {
            return new ExternalContent(extCont);
        }
        return null;
    }

    /**
     * Unlike the factory, this accepts a null block, which leaves every field null. A block
     * without main content leaves only contentMain null.
     */
    public ExternalContent(HCIExternalContent extCont) {
        if (extCont != null) {
            if (extCont.getContent() != null) {
                this.contentMain = new ContentEntry(extCont.getContent().getType(), extCont.getContent().getContent());
            }
            this.text = extCont.getText();
            extCont.getTextS();
            if (extCont.getIconX() != null) {
                extCont.getIconX().intValue();
            }

            ArrayList<Typed> alt = new ArrayList<>();
            // getContentAlt is iterated directly, so it must be non-null. An empty list gives an
            // empty, non-null alternatives list.
            for (HCIContent item : extCont.getContentAlt()) {
                alt.add(new ContentEntry(item.getType(), item.getContent()));
            }
            this.alternatives = alt;
            extCont.getProvider();
            extCont.getProviderName();
        }
    }

    @Override
    public String getName() {
        return text;
    }

    /**
     * Returns the list built by the constructor, not a copy.
     */
    @Override
    public List<Typed> getStops() {
        return alternatives;
    }

    @Override
    public Typed getOrigin() {
        return contentMain;
    }
}
