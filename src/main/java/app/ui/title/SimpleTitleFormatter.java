/*
 * Concrete TitleFormatter that adds nothing of its own, so titles render exactly as the base class
 * renders them.
 */
package app.ui.title;

import android.content.Context;

import app.push.ConnectionSection;

public class SimpleTitleFormatter extends TitleFormatter {

    public SimpleTitleFormatter(Context context, ConnectionSection item) {
        super(context, item);
    }

}
