/*
 * Supplies a single shared LinkMovementMethod subclass. getInstance creates it on the first call,
 * and every later call returns that same object.
 */
package app.history.expand;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * Movement method for text views whose links are tapped: one shared instance, as with
 * LinkMovementMethod.
 */
public class LinkMovement extends LinkMovementMethod {
    private static LinkMovement instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkMovement();
        }
        return instance;
    }
}
