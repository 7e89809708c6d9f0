package de.talnolor.app.menu.factory;

import android.content.Context;
import android.content.res.XmlResourceParser;

import androidx.annotation.NonNull;

import org.xmlpull.v1.XmlPullParser;

import factory.MenuProviderFactory;

/**
 * The XML based menu factory for creating menu provider tailored to your needs.
 * Parses an XML file and extracts the menu provider specific resources for the requested type.
 */
public class XmlBasedMenuFactory extends MenuProviderFactory
{
    /** This identifies the drawer menu provider. */
    public static final String TYPE_DRAWER = "drawer";

    /** This identifies the bottom navigation menu provider. */
    public static final String TYPE_BOTTOM_NAVIGATION = "bottom";

    /** This specifies the kind of XML element the parser is currently parsing. */
    public enum ElementKind
    {
        /**
         * NONE is outside any element, CONFIG is inside 'config', MENU_PROVIDER is inside
         * 'menu_provider' or one of its children.
         */
        NONE, CONFIG, MENU_PROVIDER
    }

    /**
     * Helper class for handling the state during parsing of the xml file.
     */
    public static class ParseState
    {
        public ElementKind state;
        /**
         * True while inside a menu_provider whose type attribute equals the requested type.
         */
        public boolean matchesType;

        private ParseState()
        {
            this.state = ElementKind.NONE;
            this.matchesType = false;
        }
    }

    /** The type of menu provider */
    public final String type;

    /** It's possible that several menu providers are configured, so this helper stores the current state. */
    public ParseState parseState;

    /** The resource id of the 'tags' element being selected. */
    public int tagsResId;

    /** The resource id of the 'titles' element being selected. */
    public int titlesResId;

    /** The resource id of the 'icons' element being selected. */
    public int iconsResId;

    /**
     * Stays true once any menu_provider matched, unlike matchesType, which is reset for each
     * menu_provider.
     */
    public boolean typeMatched;
    public String menuProviderClass;

    public XmlBasedMenuFactory(@NonNull final Context context, final String type)
    {
        super(context);

        this.type = type;

        // Retrieve the menu factory configuration id
        int resId = this.context.getResources().getIdentifier("factory_navigation", "xml", this.context.getPackageName());
        // getIdentifier returns 0 when no XML resource named factory_navigation exists in the app
        // package.
        if (resId == 0)
        {
            // Early exit
            throw new MissingConfigException();
        }

        // Prepare parsing mode, so that only one menu provider is taken from the configured menu providers
        this.parseState = new ParseState();

        // Access the XML parser for parsing the menu configuration
        XmlResourceParser parser = this.context.getResources().getXml(resId);

        try
        {
            // Parse it
            int eventType = parser.next();
            // The loop starts from the event after START_DOCUMENT and runs to END_DOCUMENT, so
            // only start and end tags drive the state machine; text and other events are ignored.
            for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next())
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        onStartElement(parser);
                        break;

                    case XmlPullParser.END_TAG:
                        onEndElement(parser.getName());
                        break;

                    default:
                        // ignore
                }
            }
        }
        catch (Exception ex)
        {
            // Every failure while parsing, including the MenuConfigException thrown by the
            // handlers, ends up wrapped here, so callers always see a MenuConfigException and the
            // inner message is in the cause.
            throw new MenuConfigException(ex);
        }
    }

    /**
     * Walks the nesting config > menu_provider > tags|titles|icons and rejects any of these
     * elements in the wrong place. Unknown element names are skipped without a state change.
     */
    public final void onStartElement(XmlResourceParser parser)
    {
        switch (parser.getName())
        {
            case "config":
                // Additional expectation is, that the 'config' element is at the outspot of the
                // configuration.
                if (parseState.state != ElementKind.NONE)
                {
                    throw new MenuConfigException("Configuration must start with 'config' element", null);
                }
                this.parseState.state = ElementKind.CONFIG;
                break;

            case "menu_provider":
                // Additional expectation is, that the 'menu_provider' element is inside a 'config'
                // element.
                if (parseState.state != ElementKind.CONFIG)
                {
                    throw new MenuConfigException("'menu_provider' element only allowed in 'config' element", null);
                }
                this.parseState.state = ElementKind.MENU_PROVIDER;
                // Several menu_provider elements may be listed; only those whose type attribute
                // equals this.type fill the fields. With more than one match, the later one
                // overwrites the earlier.
                this.parseState.matchesType = this.type.equals(parser.getAttributeValue(null, "type"));
                if (parseState.matchesType)
                {
                    this.menuProviderClass = parser.getAttributeValue(null, "class");
                    this.typeMatched = true;
                }
                break;

            case "tags":
                // Additional expectation is, that the 'tags' element is inside the 'menu_provider'
                // element.
                if (parseState.state != ElementKind.MENU_PROVIDER)
                {
                    throw new MenuConfigException("'tags' element only allowed in 'menu_provider' element", null);
                }
                if (parseState.matchesType)
                {
                    // A src naming no array resource yields 0, which the check at the end of
                    // 'config' reports as missing or invalid.
                    tagsResId = getArrayResourceId(parser.getAttributeValue(null, "src"));
                }
                break;

            case "titles":
                // Additional expectation is, that the 'titles' element is inside the 'menu_provider'
                // element.
                if (parseState.state != ElementKind.MENU_PROVIDER)
                {
                    throw new MenuConfigException("'titles' element only allowed in 'menu_provider' element", null);
                }
                if (parseState.matchesType)
                {
                    titlesResId = getArrayResourceId(parser.getAttributeValue(null, "src"));
                }
                break;

            case "icons":
                // Additional expectation is, that the 'icons' element is inside the 'menu_provider'
                // element.
                if (parseState.state != ElementKind.MENU_PROVIDER)
                {
                    throw new MenuConfigException("'icons' element only allowed in 'menu_provider' element", null);
                }
                if (parseState.matchesType)
                {
                    iconsResId = getArrayResourceId(parser.getAttributeValue(null, "src"));
                }
                break;
        }
    }

    /**
     * Closing tags step the state back one level. Unknown names are ignored, so they never reset
     * the state.
     */
    public final void onEndElement(String elementName)
    {
        switch (elementName)
        {
            case "config":
                // Validation runs only when 'config' closes. A document without a 'config' element
                // therefore gets through the constructor without any of these checks.
                this.parseState.state = ElementKind.NONE;

                // Asserted situations are true, if the type of the menu provider could be
                // found and at least the menu provider class and the menu item information
                // are present.
                if (!this.typeMatched)
                {
                    throw new MenuConfigException(
                            "Configuration for type " + this.type + " is missing!", null);
                }
                else if (this.menuProviderClass == null)
                {
                    throw new MenuConfigException(
                            "No class name defined for type " + this.type + ". "
                                    + "Missing class-attribute in 'menu_provider' element!", null);
                }
                else if (this.tagsResId == 0)
                {
                    throw new MenuConfigException("'tags' element missing or invalid!", null);
                }
                else if (this.titlesResId == 0)
                {
                    throw new MenuConfigException("'titles' element missing or invalid!", null);
                }
                else if (this.iconsResId == 0)
                {
                    throw new MenuConfigException("'icons' element missing or invalid!", null);
                }

                break;

            case "menu_provider":
                this.parseState.state = ElementKind.CONFIG;
                break;

            case "tags":
            case "titles":
            case "icons":
                this.parseState.state = ElementKind.MENU_PROVIDER;
                break;

            default:
                // ignore
        }
    }

    /**
     * Has to determine a resource id of an array from the given resource name.
     *
     * @param name Resource name of the array
     * @return Identifier of the array resource
     */
    public int getArrayResourceId(String name)
    {
        // Returns 0 if no array with this name exists in the app package.
        return this.context.getResources().getIdentifier(name, "array", this.context.getPackageName());
    }

    public static final class MissingConfigException extends RuntimeException
    {
        public MissingConfigException()
        {
            super("Configuration for navigation menu factory is missing!");
        }
    }

    public static final class MenuConfigException extends RuntimeException
    {
        public MenuConfigException(Exception cause)
        {
            super("Could not parse navigation menu factory configuration!", cause);
        }

        public MenuConfigException(String msg, Exception cause)
        {
            super(msg, cause);
        }
    }
}
