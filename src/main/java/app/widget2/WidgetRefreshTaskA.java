/*
 * Declares a widget provider subclass that adds nothing of its own, so all of its behavior comes
 * from WidgetProvider.
 */
package app.widget2;

import app.widget3.WidgetProvider;

public class WidgetRefreshTaskA extends WidgetProvider {
}
