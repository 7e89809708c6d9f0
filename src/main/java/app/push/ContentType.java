/*
 * Enumerates the kinds of content a request can carry; Request starts out with WITHOUT_CONTENT.
 */
package app.push;

public enum ContentType {
    WITHOUT_CONTENT,
    URL_EXT,
    URL_APP,
    URL_INT,
    URL_INT_EMBEDDED,
    URL_UNIVERSAL,
    HTML,
    APP_CTX,
    TARIFF_WITH_LIB,
    TARIFF_WITH_EOS_MOBILE_SHOP,
    TARIFF_WITH_HANSE_COM_LIB,
    TARIFF_WITH_WEB,
    TARIFF_WITH_BYTEMARK;
}
