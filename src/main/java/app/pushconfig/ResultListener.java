/*
 * Receives a DateTime together with a boolean status for a finished operation.
 */
package app.pushconfig;

import app.push.DateTime;

public interface ResultListener {
    void onResult(DateTime time, boolean status);
}
