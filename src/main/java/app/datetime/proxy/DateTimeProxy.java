/*
 * Holds the request's date and time for the widgets that show and edit it.
 */
package app.datetime.proxy;

import app.push.DateTime;

/**
 * Entity providing requestData.
 */
public interface DateTimeProxy {

    void setDateTime(DateTime dateTime);

    DateTime getDateTime();

}
