/*
 * Contract for turning an alert intent into a posted notification.
 */
package app.push.alert;

import android.content.Context;
import android.content.Intent;

public interface AlertNotifier {
    void show(Context context, Intent intent);
}
