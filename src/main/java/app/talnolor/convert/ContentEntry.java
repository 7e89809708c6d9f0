/*
 * Wraps an HCI content item as a Typed value: it maps the HCI content type to the app's
 * ContentType enum and keeps the content string, which getLabel returns.
 */
package app.talnolor.convert;

import app.push.ContentType;
import app.push.Typed;

import de.talnolor.hci.model.HCIContentType;

public class ContentEntry implements Typed {
    public ContentType contentType;
    public String content;

    /**
     * Each listed HCI type maps to the ContentType of the same name. WITHOUT_CONTENT and any type
     * not listed fall through to WITHOUT_CONTENT, so a non-null type always sets contentType. A
     * null type makes the enum switch throw a NullPointerException.
     */
    public ContentEntry(HCIContentType type, String content) {
        switch (type) {
            case URL_INT:
                this.contentType = ContentType.URL_INT;
                break;
            case URL_APP:
                this.contentType = ContentType.URL_APP;
                break;
            case URL_EXT:
                this.contentType = ContentType.URL_EXT;
                break;
            case URL_UNIVERSAL:
                this.contentType = ContentType.URL_UNIVERSAL;
                break;
            case TARIFF_WITH_WEB:
                this.contentType = ContentType.TARIFF_WITH_WEB;
                break;
            case TARIFF_WITH_LIB:
                this.contentType = ContentType.TARIFF_WITH_LIB;
                break;
            case HTML:
                this.contentType = ContentType.HTML;
                break;
            case APP_CTX:
                this.contentType = ContentType.APP_CTX;
                break;
            case WITHOUT_CONTENT:
            default:
                this.contentType = ContentType.WITHOUT_CONTENT;
                break;
        }
        // The string is stored as given, so a null content stays null and getLabel returns null.
        this.content = content;
    }

    @Override
    public String getLabel() {
        return this.content;
    }

    @Override
    public ContentType getType() {
        return this.contentType;
    }
}
